package com.hq.xectw;

import static com.hq.xectw.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.com.hq.xectw.R;
import com.hq.xectw.ui.center.AddAdsAct;
import com.hq.xectw.ui.center.OrderAct;
import com.hq.xectw.ui.center.PaySelectAct;
import com.hq.xectw.ui.login.NoLoginAct;
import com.hq.xectw.ui.main.DetailAct;
import com.hq.xectw.ui.main.MainAct;
import com.hq.xectw.ui.main.ScPayAct;
import com.hq.xectw.ui.main.SelectAct;
import com.hq.xectw.ui.main.ShopCarAct;
import com.hq.xectw.ui.main.ShopCarAct2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

	@Before
	public void serve() {
		Harness.serve();
	}

	@After
	public void unpaid() {
		PayTask.setAnswer("4000");
	}

	static <T extends android.app.Activity> T cart(Class<T> type) {
		T cart = Robolectric.buildActivity(type).setup().get();
		ListView other = cart.findViewById(R.id.sc_list_other);
		waitFor(() -> other.getAdapter() != null);
		settle();
		return cart;
	}

	static View row(android.app.Activity a, int list, int i) {
		return ((ListView) a.findViewById(list)).getAdapter().getView(i, null, null);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bothCartsListBothKindsWithTheirTotals() {
		login("13900000101");
		addToCart("1");
		addToCart("1");
		addToCart("6");
		for (Class<? extends android.app.Activity> type : java.util.List.of(ShopCarAct.class, ShopCarAct2.class)) {
			android.app.Activity cart = cart(type);
			assertEquals(1, ((ListView) cart.findViewById(R.id.sc_list_breakfast)).getAdapter().getCount());
			View bun = row(cart, R.id.sc_list_breakfast, 0);
			assertEquals("鲜肉包子", text(bun, R.id.sc_item_name));
			assertEquals("老街早餐店", text(bun, R.id.sc_item_ads));
			assertEquals("2", text(bun, R.id.det_num));
			assertTrue(text(bun, R.id.sc_item_money).contains("2.5"));
			View apple = row(cart, R.id.sc_list_other, 0);
			assertEquals("红富士苹果", text(apple, R.id.sco_item_name));
			assertEquals("1", text(apple, R.id.deto_num));
			assertEquals("3", text(cart, R.id.sc_nums));
			assertEquals("13", text(cart, R.id.sc_moneys));
			assertEquals("4", text(cart, R.id.fuwu));
			for (int list : new int[] { R.id.sc_list_breakfast, R.id.sc_list_other }) {
				ListView shown = cart.findViewById(list);
				waitFor(() -> shown.getChildCount() == 1);
				whole(shown.getChildAt(0));
			}
		}
	}

	/** Each text of a shown row stands on one line. */
	static void whole(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				whole(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView) {
			assertEquals(((TextView) view).getText().toString(), 1, ((TextView) view).getLineCount());
		}
	}

	@Test
	public void plusMinusAndDeleteChangeTheRows() {
		login("13900000102");
		addToCart("2");
		addToCart("5");
		ShopCarAct cart = cart(ShopCarAct.class);
		ListView breakfast = cart.findViewById(R.id.sc_list_breakfast);
		ListView other = cart.findViewById(R.id.sc_list_other);
		waitFor(() -> breakfast.getChildCount() == 1 && other.getChildCount() == 1);
		breakfast.getChildAt(0).findViewById(R.id.sc_jia).performClick();
		// the other list is emptied and told so at once, as the clicked one: no stale row stays
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, other.getChildCount());
		waitFor(() -> "9.5".equals(text(cart, R.id.sc_moneys)));
		assertEquals("3", text(cart, R.id.sc_nums));
		waitFor(() -> other.getChildCount() == 1);
		other.getChildAt(0).findViewById(R.id.sco_jian).performClick();
		waitFor(() -> "6".equals(text(cart, R.id.sc_moneys)));
		assertEquals(0, other.getAdapter().getCount());
		// past the stock the add is refused, and the cart shows as it is again
		waitFor(() -> breakfast.getChildCount() == 1);
		breakfast.getChildAt(0).findViewById(R.id.sc_jia).performClick();
		waitFor(() -> breakfast.getAdapter().getCount() == 1);
		assertEquals("6", text(cart, R.id.sc_moneys));
		waitFor(() -> breakfast.getChildCount() == 1);
		breakfast.getChildAt(0).findViewById(R.id.sc_item_delete_btn).performClick();
		waitFor(() -> "0".equals(text(cart, R.id.sc_moneys)));
		assertEquals(0, breakfast.getAdapter().getCount());
		assertEquals("0", text(cart, R.id.sc_nums));
		click(cart, R.id.sc_shopcar_buy);
		assertEquals("购物车没有商品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedRequestShowsNoStaleCartAndBackAsksTwice() {
		login("13900000107");
		addToCart("3");
		for (Class<? extends android.app.Activity> type : java.util.List.of(ShopCarAct.class, ShopCarAct2.class)) {
			android.app.Activity cart = cart(type);
			ListView breakfast = cart.findViewById(R.id.sc_list_breakfast);
			waitFor(() -> breakfast.getChildCount() == 1);
			cutOff();
			breakfast.getChildAt(0).findViewById(R.id.sc_jia).performClick();
			settle();
			assertEquals("0", text(cart, R.id.sc_moneys));
			assertEquals(0, breakfast.getAdapter().getCount());
			Harness.serve();
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			cart.dispatchKeyEvent(back);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次返回键退出"));
			assertFalse(cart.isFinishing());
			cart.dispatchKeyEvent(back);
			assertTrue(cart.isFinishing());
		}
	}

	@Test
	public void anEndedLoginEmptiesTheCart() {
		login("13900000103");
		addToCart("3");
		ShopCarAct2 cart = cart(ShopCarAct2.class);
		ListView breakfast = cart.findViewById(R.id.sc_list_breakfast);
		waitFor(() -> breakfast.getChildCount() == 1);
		// a login elsewhere ends this token
		post("action=USER_LOGIN_APP&phonenum=13900000103&password=secret");
		breakfast.getChildAt(0).findViewById(R.id.sc_jian).performClick();
		waitFor(() -> "0".equals(text(cart, R.id.sc_moneys)) && "0".equals(text(cart, R.id.sc_nums)));
		assertEquals(0, breakfast.getAdapter().getCount());
	}

	@Test
	public void leavingTheCartReturnsItsFigures() {
		login("13900000104");
		addToCart("4");
		MainAct main = HomeTest.home();
		waitFor(() -> main.findViewById(R.id.main_shopping_car).getVisibility() == View.VISIBLE);
		click(main, R.id.main_shopping_car);
		Intent toCart = shadowOf(main).getNextStartedActivityForResult().intent;
		ShopCarAct cart = open(toCart, ShopCarAct.class);
		ListView breakfast = cart.findViewById(R.id.sc_list_breakfast);
		waitFor(() -> breakfast.getAdapter() != null && breakfast.getChildCount() == 1);
		breakfast.getChildAt(0).findViewById(R.id.sc_jia).performClick();
		waitFor(() -> "8".equals(text(cart, R.id.sc_moneys)));
		click(cart, R.id.sc_title);
		shadowOf(main).receiveResult(toCart, shadowOf(cart).getResultCode(), shadowOf(cart).getResultIntent());
		assertEquals("2", text(main, R.id.main_shopcar_num));
		assertEquals("8", text(main, R.id.main_shopcar_money));
		assertEquals("2", text(main, R.id.fuwu));

		DetailAct d = DetailTest.detail("str_Pposition", "4");
		waitFor(() -> "2".equals(text(d, R.id.det_shopcar_num)));
		click(d, R.id.det_shopping_car);
		Intent toCart2 = shadowOf(d).getNextStartedActivityForResult().intent;
		ShopCarAct2 cart2 = open(toCart2, ShopCarAct2.class);
		ListView breakfast2 = cart2.findViewById(R.id.sc_list_breakfast);
		waitFor(() -> breakfast2.getAdapter() != null && breakfast2.getChildCount() == 1);
		breakfast2.getChildAt(0).findViewById(R.id.sc_jian).performClick();
		waitFor(() -> "4".equals(text(cart2, R.id.sc_moneys)));
		click(cart2, R.id.sc_shopping_car);
		assertEquals(2000, shadowOf(cart2).getResultCode());
		shadowOf(d).receiveResult(toCart2, 2000, shadowOf(cart2).getResultIntent());
		assertEquals("1", text(d, R.id.det_shopcar_num));
		assertEquals("4", text(d, R.id.det_shopcar_money));
	}

	@Test
	public void buyConfirmsTheAmountAndPays() {
		login("13900000105");
		addToCart("3");
		String home = post("action=USER_ADDRESS_ADD&token=" + token() + "&content=文三街道学院路小区1幢1单元101室&receive=张三&phone=13900000105");
		post("action=USER_ADDRESS_ADD&token=" + token() + "&content=古荡街道文一小区2幢2单元102室&receive=李四&phone=13900000106");
		ShopCarAct cart = cart(ShopCarAct.class);
		waitFor(() -> "6.5".equals(text(cart, R.id.sc_moneys)));
		click(cart, R.id.sc_shopcar_buy);
		ScPayAct confirm = open(next(cart), ScPayAct.class);
		assertEquals("8.5", text(confirm, R.id.scpay_textView1));
		assertEquals("2.0", text(confirm, R.id.scpay_textView2));
		click(confirm, R.id.scpay_textView_yes);
		PaySelectAct pay = open(next(confirm), PaySelectAct.class);
		assertEquals("8.5(含服务费2.0)", text(pay, R.id.pay_money));
		waitFor(() -> text(pay, R.id.pay_ads).contains("文三街道"));
		click(pay, R.id.payselect_layout2);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_list_layout).getVisibility());
		ListView list = pay.findViewById(R.id.pay_list);
		waitFor(() -> list.getChildCount() == 2);
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		assertEquals("古荡街道文一小区2幢2单元102室", text(pay, R.id.pay_ads));
		assertEquals(View.GONE, pay.findViewById(R.id.pay_list_layout).getVisibility());
		click(pay, R.id.pay_list_add);
		Intent add = next(pay);
		assertEquals(AddAdsAct.class.getName(), add.getComponent().getClassName());
		assertEquals("PaySelectAct", add.getStringExtra("from"));

		click(pay, R.id.pay);
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(OrderAct.class.getName(), next(pay).getComponent().getClassName());
		assertTrue(post("action=ACCOUNT_GET_LIST&token=" + token()).contains("李四") == false);
		assertTrue(post("action=USER_CAR_LIST&token=" + token()).contains("\\\"pmoney\\\":\\\"0\\\""));

		addToCart("3");
		PayTask.setAnswer("9000");
		PaySelectAct paid = open(new Intent(RuntimeEnvironment.getApplication(), PaySelectAct.class), PaySelectAct.class);
		waitFor(() -> !text(paid, R.id.pay_ads).equals("请选择收货地址"));
		click(paid, R.id.pay);
		waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void checkoutTellsOfFailedRequests() {
		logout();
		open(new Intent(RuntimeEnvironment.getApplication(), PaySelectAct.class), PaySelectAct.class);
		settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		login("13900000108");
		addToCart("3");
		address();
		PaySelectAct pay = open(new Intent(RuntimeEnvironment.getApplication(), PaySelectAct.class), PaySelectAct.class);
		waitFor(() -> text(pay, R.id.pay_ads).contains("文三街道"));
		cutOff();
		click(pay, R.id.pay);
		settle();
		assertEquals("信息不全，请填写完整", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theEmptyCartBarSuggestsAProduct() {
		logout();
		MainAct main = HomeTest.home();
		click(main, R.id.main_shopping_car_select1);
		SelectAct select = open(next(main), SelectAct.class);
		waitFor(() -> !text(select, R.id.mmmm).isEmpty());
		String first = text(select, R.id.mmmm);
		click(select, R.id.sel_change);
		assertNotEquals(first, text(select, R.id.mmmm));
		String shown = text(select, R.id.mmmm);
		click(select, R.id.sel_go);
		DetailAct d = open(next(select), DetailAct.class);
		waitFor(() -> shown.equals(text(d, R.id.det_name)));
		click(select, R.id.sel_no);
		assertTrue(select.isFinishing());
	}
}
