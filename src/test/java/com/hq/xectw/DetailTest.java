/*
 * Drives DetailAct and the screens it opens under Robolectric against the test backend, checking
 * what each screen shows once the app's background loads have answered. Tests seed carts, orders
 * and comments with direct protocol posts and log phones in through the app's own login screen.
 * They then build an activity from an intent and poll with waitFor until the expected text
 * appears. Cart tests trace the detail's counts and totals tap by tap, and a few end a session by
 * logging the same phone in again with a direct post. FavouriteTest also calls the detail and
 * comment helpers.
 */
package com.hq.xectw;

import static com.hq.xectw.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.example.com.hq.xectw.ProAboutAct2;
import com.example.com.hq.xectw.ProShopAct2;
import com.example.com.hq.xectw.R;
import com.hq.xectw.ui.login.NoLoginAct;
import com.hq.xectw.ui.main.CommentAct;
import com.hq.xectw.ui.main.DetailAct;
import com.hq.xectw.ui.main.MainAct;
import com.hq.xectw.ui.main.ScPayAct;
import com.hq.xectw.ui.main.ShopCarAct2;
import com.hq.xectw.ui.search.SearchAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	/**
	 * Resets the server property before every test, since some tests call cutOff and would
	 * otherwise leave later requests aimed at a closed port.
	 */
	@Before
	public void serve() {
		Harness.serve();
	}

	/**
	 * Callers pass the id under either "detId" or "str_Pposition". The comment link text turns
	 * non-empty only once the detail's loads have answered, and settle then waits out any worker
	 * still in the app's code.
	 */
	static DetailAct detail(String extra, String pid) {
		DetailAct d = open(new Intent(RuntimeEnvironment.getApplication(), DetailAct.class).putExtra(extra, pid),
				DetailAct.class);
		waitFor(() -> !text(d, R.id.chakan).isEmpty());
		settle();
		return d;
	}

	/** A comment on the product, made as a user would: order it, receive it, rate it. */
	static void comment(String phone, String pid, String text) {
		login(phone);
		// Adds the product to the cart, creates an address and orders the cart; the paid, finish
		// and reply steps all use the order id it returns.
		String aid = placeOrder(pid);
		Harness.notifyPaid(aid);
		post("action=ACCOUNT_FINISH&token=" + token() + "&aid=" + aid);
		// The score is fixed at 4, and the text goes into the form body as given.
		post("action=USER_REPLY_ADD&pid=" + pid + "&content=" + text + "&score=4&token=" + token() + "&aid=" + aid);
	}

	@Test
	public void aHomeProductOpensItsDetail() {
		MainAct main = HomeTest.home();
		ListView list = main.findViewById(R.id.lstv);
		// Position 1 is the second row, which the intent below shows to be product 2.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		Intent intent = next(main);
		assertEquals("2", intent.getStringExtra("str_Pposition"));
		DetailAct d = open(intent, DetailAct.class);
		waitFor(() -> !text(d, R.id.chakan).isEmpty());
		assertEquals("小米粥", text(d, R.id.det_name));
		assertEquals("老街早餐店", text(d, R.id.det_storeName));
		assertEquals("3", text(d, R.id.det_price));
		assertEquals("80", text(d, R.id.det_sell));
		assertEquals("2", text(d, R.id.det_total));
		// The star rating is checked through the drawable resource its background was created
		// from.
		assertEquals(R.drawable.start_small_4, shadowOf(d.findViewById(R.id.det_star).getBackground())
				.getCreatedFromResId());
		assertEquals(2, ((Gallery) d.findViewById(R.id.det_img)).getAdapter().getCount());
		assertEquals("暂无评论", text(d, R.id.chakan));
	}

	@Test
	public void theFirstCommentAndTheCountShowAndOpenAllComments() {
		comment("13900000011", "3", "很好吃");
		comment("13900000012", "3", "还不错");
		DetailAct d = detail("detId", "3");
		assertEquals("全麦面包", text(d, R.id.det_name));
		assertEquals("(2)", text(d, R.id.det_com_num));
		assertEquals("还不错", text(d, R.id.det_com_text));
		// The name is built from the phone's last four digits: 13900000012 shows as 用户0012, the
		// second commenter, so the detail shows the newest comment.
		assertEquals("用户0012", text(d, R.id.comment_name));
		assertTrue(text(d, R.id.det_com_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		click(d, R.id.det_comment);
		// The full list puts the newest first, so the earlier comment by 13900000011 is in row 1.
		CommentAct all = open(next(d), CommentAct.class);
		ListView list = all.findViewById(R.id.comment_list);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
		assertEquals("用户0011", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.comment_name)).getText().toString());
		assertEquals("很好吃", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.comment_content)).getText().toString());
	}

	@Test
	public void theRelatedLinkReloadsWithTheOtherProduct() {
		DetailAct d = detail("str_Pposition", "1");
		assertEquals("跳转至本品生鲜", text(d, R.id.det_skip));
		// The link reloads the same DetailAct with the related product, so d itself is polled
		// again.
		click(d, R.id.det_skip);
		waitFor(() -> "猪里脊".equals(text(d, R.id.det_name)));
		waitFor(() -> "跳转至本品早餐".equals(text(d, R.id.det_skip)));
		assertEquals(2, ((Gallery) d.findViewById(R.id.det_img)).getAdapter().getCount());
	}

	@Test
	public void plusAndMinusChangeTheCartUpToTheStock() {
		login("13900000021");
		// The cart starts with one product 6 at 8; product 2 costs 3 and has a stock of 2, as its
		// detail showed in the first test.
		addToCart("6");
		DetailAct d = detail("str_Pposition", "2");
		waitFor(() -> "1".equals(text(d, R.id.det_shopcar_num)));
		// One add gives 8 + 3 = 11, and this product's own count goes to 1.
		click(d, R.id.jia);
		waitFor(() -> "11".equals(text(d, R.id.det_shopcar_money)) && "1".equals(text(d, R.id.det_num)));
		click(d, R.id.jia);
		// A second add gives 11 + 3 = 14, three items in the cart, two of them this product.
		waitFor(() -> "14".equals(text(d, R.id.det_shopcar_money)));
		assertEquals("2", text(d, R.id.det_num));
		assertEquals("3", text(d, R.id.det_shopcar_num));
		assertEquals("4", text(d, R.id.fuwu));
		// A third add would pass the stock of 2, so only a toast appears.
		click(d, R.id.jia);
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		// Each remove takes 3 off again: 14 to 11, then 11 to 8, leaving only the product 6 item.
		click(d, R.id.jian);
		waitFor(() -> "11".equals(text(d, R.id.det_shopcar_money)));
		click(d, R.id.jian);
		waitFor(() -> "8".equals(text(d, R.id.det_shopcar_money)));
		assertEquals("0", text(d, R.id.det_num));
		assertEquals("1", text(d, R.id.det_shopcar_num));
		// a remove that the server refuses, as for a login ended elsewhere, asks for login
		post("action=USER_LOGIN_APP&phonenum=13900000021&password=secret");
		click(d, R.id.jian);
		waitFor(() -> NoLoginAct.class.getName().equals(started(d)));
	}

	@Test
	public void withoutLoginTheCartAndFavouritesAskForLogin() {
		logout();
		DetailAct d = detail("str_Pposition", "1");
		click(d, R.id.jia);
		// Checked with no wait, so add, remove and favourite each start the login screen on the
		// tap itself.
		assertEquals(NoLoginAct.class.getName(), started(d));
		click(d, R.id.jian);
		assertEquals(NoLoginAct.class.getName(), started(d));
		click(d, R.id.det_collect);
		assertEquals(NoLoginAct.class.getName(), started(d));
		click(d, R.id.det_shopcar_buy);
		// With an empty cart, buy shows a toast rather than asking for login.
		assertEquals("购物车没有商品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFavouriteIsAddedOnce() {
		login("13900000031");
		addToCart("6");
		DetailAct d = detail("str_Pposition", "4");
		click(d, R.id.det_collect);
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		click(d, R.id.det_collect);
		waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
		// the refused favourite leaves a failed status behind; an add after it still counts once
		click(d, R.id.jia);
		// Product 6 at 8 plus one product 4 gives 12, so product 4 costs 4.
		waitFor(() -> "12".equals(text(d, R.id.det_shopcar_money)));
		// Settle lets any late reply land before the counts are read, so a second count of the add
		// would show here.
		settle();
		assertEquals("2", text(d, R.id.det_shopcar_num));
		assertEquals("1", text(d, R.id.det_num));
	}

	@Test
	public void theAboutAndShopRowsShowPictures() {
		DetailAct d = detail("str_Pposition", "1");
		click(d, R.id.det_pro_about);
		Intent about = next(d);
		assertEquals("1", about.getStringExtra("about_id"));
		ProAboutAct2 pictures = open(about, ProAboutAct2.class);
		Gallery gallery = pictures.findViewById(R.id.det_img);
		waitFor(() -> gallery.getAdapter() != null && gallery.getChildCount() > 0);
		assertEquals(1, gallery.getAdapter().getCount());
		gallery.getChildAt(0).findViewById(R.id.btn).performClick();
		assertTrue(pictures.isFinishing());

		click(d, R.id.det_pro_shop);
		ProShopAct2 shop = open(next(d), ProShopAct2.class);
		Gallery shopGallery = shop.findViewById(R.id.det_img);
		waitFor(() -> shopGallery.getAdapter() != null);
		assertEquals(2, shopGallery.getAdapter().getCount());

		DetailAct meat = detail("str_Pposition", "7");
		click(meat, R.id.det_pro_shop);
		ProShopAct2 none = open(next(meat), ProShopAct2.class);
		// Product 7's shop has no pictures, so ProShopAct2 toasts and finishes itself.
		waitFor(none::isFinishing);
		assertEquals("无图片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backReturnsTheCartFiguresToTheHomeBar() {
		login("13900000041");
		MainAct main = HomeTest.home();
		ListView list = main.findViewById(R.id.lstv);
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		Intent intent = next(main);
		DetailAct d = open(intent, DetailAct.class);
		waitFor(() -> !text(d, R.id.chakan).isEmpty());
		click(d, R.id.jia);
		waitFor(() -> "2.5".equals(text(d, R.id.det_shopcar_money)));
		click(d, R.id.det_back);
		assertTrue(d.isFinishing());
		// receiveResult hands DetailAct's result code and intent to MainAct as the system would
		// when the detail finishes, so the home bar takes over the detail's figures.
		shadowOf(main).receiveResult(intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertEquals("1", text(main, R.id.main_shopcar_num));
		assertEquals("2.5", text(main, R.id.main_shopcar_money));
		assertEquals("2", text(main, R.id.fuwu));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_shopping_car).getVisibility());
	}

	@Test
	public void theCartBarOpensTheCartAndBuyOpensCheckout() {
		login("13900000051");
		addToCart("5");
		DetailAct d = detail("str_Pposition", "5");
		waitFor(() -> "1".equals(text(d, R.id.det_num)));
		click(d, R.id.det_shopcar_buy);
		// started takes ScPayAct's intent off the queue here, so the next intent read is the
		// cart's.
		assertEquals(ScPayAct.class.getName(), started(d));
		// the cart is emptied in the cart screen; back on the detail, its own counts follow
		click(d, R.id.det_shopping_car);
		// The cart is started for a result, so its intent comes from the for-result queue and its
		// result is fed back below.
		Intent toCart = shadowOf(d).getNextStartedActivityForResult().intent;
		ShopCarAct2 cart = open(toCart, ShopCarAct2.class);
		ListView other = cart.findViewById(R.id.sc_list_other);
		waitFor(() -> other.getChildCount() == 1);
		other.getChildAt(0).findViewById(R.id.sco_item_delete_btn).performClick();
		waitFor(() -> "0".equals(text(cart, R.id.sc_nums)));
		click(cart, R.id.sc_title);
		shadowOf(d).receiveResult(toCart, shadowOf(cart).getResultCode(), shadowOf(cart).getResultIntent());
		waitFor(() -> "0".equals(text(d, R.id.det_num)));
		click(d, R.id.det_shopcar_buy);
		assertEquals("购物车没有商品", ShadowToast.getTextOfLatestToast());
		// a login elsewhere ends this token: the next cart reply says so and buy asks for a login
		post("action=USER_LOGIN_APP&phonenum=13900000051&password=secret");
		click(d, R.id.jia);
		// Settle lets the refused cart reply land before buy is tapped.
		settle();
		click(d, R.id.det_shopcar_buy);
		assertEquals(NoLoginAct.class.getName(), started(d));
	}

	@Test
	public void searchListsMatchesAndOpensTheirDetail() {
		SearchAct s = Robolectric.buildActivity(SearchAct.class).setup().get();
		click(s, R.id.search_srue);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		type(s, R.id.search_text, "包子");
		click(s, R.id.search_srue);
		ListView list = s.findViewById(R.id.search_list);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
		assertEquals("鲜肉包子", text((View) list.getChildAt(0), R.id.search_item_text));
		assertEquals("[老街早餐店]", text((View) list.getChildAt(0), R.id.search_item_shop));
		type(s, R.id.search_text, "面");
		click(s, R.id.search_srue);
		// Both queries give one row, so the name is also checked to tell the new results from the
		// old.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1
				&& "全麦面包".equals(text((View) list.getChildAt(0), R.id.search_item_text)));
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		Intent intent = next(s);
		// Search passes the product id under its own key.
		assertEquals("3", intent.getStringExtra("str_Ssposition"));
		DetailAct d = open(intent, DetailAct.class);
		waitFor(() -> "全麦面包".equals(text(d, R.id.det_name)));
		type(s, R.id.search_text, "咖啡");
		click(s, R.id.search_srue);
		waitFor(() -> "无内容".equals(ShadowToast.getTextOfLatestToast()));
		// A query with no matches toasts and leaves the list with no rows.
		assertEquals(0, list.getChildCount());
	}
}
