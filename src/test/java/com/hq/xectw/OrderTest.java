package com.hq.xectw;

import static com.hq.xectw.Harness.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.example.com.hq.xectw.PayDemoAct;
import com.example.com.hq.xectw.R;
import com.hq.xectw.ui.center.OrderAct;
import com.hq.xectw.ui.center.OrderDetailAct;
import com.hq.xectw.ui.center.StarOrderAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Before
	public void serve() {
		Harness.serve();
	}

	static OrderAct orders(int rows) {
		OrderAct list = Robolectric.buildActivity(OrderAct.class).setup().get();
		ListView view = list.findViewById(R.id.order_list);
		waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows && view.getChildCount() == rows);
		return list;
	}

	static View row(OrderAct list, int i) {
		return ((ListView) list.findViewById(R.id.order_list)).getChildAt(i);
	}

	static PayDemoAct detail(String aid) {
		PayDemoAct d = open(new Intent(RuntimeEnvironment.getApplication(), PayDemoAct.class).putExtra("order_id", aid),
				PayDemoAct.class);
		waitFor(() -> aid.equals(text(d, R.id.order_a_id)));
		settle();
		return d;
	}

	static int shown(android.app.Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void theListShowsTheOrdersAndDeletesACancelledOne() {
		login("13900000501");
		String first = placeOrder("1", "1", "5");
		String second = placeOrder("3");
		post("action=ACCOUNT_CANCLE&token=" + token() + "&aid=" + second);
		OrderAct list = orders(2);
		View cancelled = row(list, 0);
		assertEquals(second, text(cancelled, R.id.order_item_nums));
		assertEquals("1", text(cancelled, R.id.order_item_goodsnum));
		assertEquals("8.5", text(cancelled, R.id.order_item_money));
		assertEquals("已取消", text(cancelled, R.id.order_item_finish));
		assertTrue(text(cancelled, R.id.order_item_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		View unpaid = row(list, 1);
		assertEquals("3", text(unpaid, R.id.order_item_goodsnum));
		assertEquals("12.5", text(unpaid, R.id.order_item_money));
		assertEquals("去支付", text(unpaid, R.id.order_item_finish));
		assertEquals(View.GONE, unpaid.findViewById(R.id.order_item_det_btn).getVisibility());
		cancelled.findViewById(R.id.order_item_det_btn).performClick();
		ListView view = list.findViewById(R.id.order_list);
		waitFor(() -> view.getAdapter().getCount() == 1 && view.getChildCount() == 1
				&& first.equals(text(row(list, 0), R.id.order_item_nums)));
		row(list, 0).findViewById(R.id.all).performClick();
		assertEquals(first, next(list).getStringExtra("order_id"));
	}

	@Test
	public void aRowReusedAfterACancelledOrderShowsNoDeleteButton() {
		login("13900000505");
		for (int i = 0; i < 7; i++) {
			placeOrder("4");
		}
		post("action=ACCOUNT_CANCLE&token=" + token() + "&aid=" + placeOrder("4"));
		OrderAct list = Robolectric.buildActivity(OrderAct.class).setup().get();
		ListView view = list.findViewById(R.id.order_list);
		waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == 8 && view.getChildCount() > 0);
		assertTrue(view.getChildCount() < 8);
		while (view.getLastVisiblePosition() < 7) {
			view.scrollListBy(view.getChildAt(0).getHeight() / 2);
			settle();
		}
		for (int i = 0; i < view.getChildCount(); i++) {
			assertEquals(View.GONE, view.getChildAt(i).findViewById(R.id.order_item_det_btn).getVisibility());
		}
	}

	@Test
	public void anUnpaidOrderShowsItsDetailFailsToPayAndCancels() {
		login("13900000502");
		String aid = placeOrder("1", "1", "6");
		PayDemoAct d = detail(aid);
		ListView items = d.findViewById(R.id.order_det_list);
		waitFor(() -> items.getChildCount() == 2);
		assertEquals("鲜肉包子", text(items.getChildAt(0), R.id.order_det_item_name));
		assertEquals("老街早餐店", text(items.getChildAt(0), R.id.order_det_item_sname));
		assertEquals("2", text(items.getChildAt(0), R.id.order_det_item_nums));
		assertEquals("5.0", text(items.getChildAt(0), R.id.order_det_item_money));
		assertEquals("3", text(d, R.id.order_det_allnums));
		assertEquals("总金额: ￥17.0(含服务费4)", text(d, R.id.order_det_allmoney));
		assertEquals("张三", text(d, R.id.order_det_name));
		assertEquals("13900009999", text(d, R.id.order_det_phone));
		assertEquals("文三街道学院路小区1幢1单元101室", text(d, R.id.order_det_ads));
		assertEquals(View.VISIBLE, shown(d, R.id.order_det_right));
		assertEquals(View.VISIBLE, shown(d, R.id.order_det_left));
		assertEquals(View.GONE, shown(d, R.id.order_det_yesorder));
		click(d, R.id.order_det_right);
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		click(d, R.id.order_det_left);
		assertEquals(OrderAct.class.getName(), next(d).getComponent().getClassName());
		waitFor(() -> post("action=ACCOUNT_GET_ONE&token=" + token() + "&aid=" + aid).contains("A_State\\\":\\\"-1"));
		PayDemoAct cancelled = detail(aid);
		assertEquals(View.VISIBLE, shown(cancelled, R.id.order_det_noorder));
		assertEquals("已取消", text(cancelled, R.id.order_det_noorder));
		assertEquals(View.GONE, shown(cancelled, R.id.order_det_right));
	}

	@Test
	public void aPaidOrderIsReceivedAndItsProductsRated() {
		login("13900000503");
		String aid = placeOrder("8");
		notifyPaid(aid);
		PayDemoAct paid = detail(aid);
		assertEquals(View.VISIBLE, shown(paid, R.id.order_det_yesorder));
		assertEquals(View.GONE, shown(paid, R.id.order_det_right));
		// a confirm that can't reach the server says so
		cutOff();
		click(paid, R.id.order_det_yesorder);
		settle();
		assertEquals("确认订单失败", ShadowToast.getTextOfLatestToast());
		Harness.serve();
		next(paid);
		click(paid, R.id.order_det_yesorder);
		assertEquals(OrderAct.class.getName(), next(paid).getComponent().getClassName());
		waitFor(() -> post("action=ACCOUNT_GET_ONE&token=" + token() + "&aid=" + aid).contains("A_State\\\":\\\"2"));

		PayDemoAct done = detail(aid);
		ListView items = done.findViewById(R.id.order_det_list);
		waitFor(() -> items.getChildCount() == 1);
		assertEquals("点击评论", text(items.getChildAt(0), R.id.ord_det_dis));
		items.performItemClick(items.getChildAt(0), 0, 0);
		Intent rate = next(done);
		assertEquals("8", rate.getStringExtra("order_id"));
		assertEquals(aid, rate.getStringExtra("order_all_id"));
		StarOrderAct star = open(rate, StarOrderAct.class);
		((RatingBar) star.findViewById(R.id.room_ratingbar)).setRating(3);
		type(star, R.id.s_ed, "新鲜");
		click(star, R.id.star_btn);
		waitFor(star::isFinishing);
		PayDemoAct back = open(next(star), PayDemoAct.class);
		ListView rated = back.findViewById(R.id.order_det_list);
		waitFor(() -> rated.getChildCount() == 1 && "已评论".equals(text(rated.getChildAt(0), R.id.ord_det_dis)));
		String mine = post("action=USER_REPLY_LIST&token=" + token() + "&startid=0&count=1000");
		assertTrue(mine.contains("新鲜") && mine.contains("R_Score\\\":\\\"3"));
	}

	@Test
	public void theOlderOrderDetailOpens() {
		login("13900000504");
		addToCart("2");
		String adid = address();
		// the order is placed a second after its address, and its own time shows
		try {
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		String aid = order(adid);
		notifyPaid(aid);
		post("action=ACCOUNT_FINISH&token=" + token() + "&aid=" + aid);
		OrderDetailAct d = open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailAct.class)
				.putExtra("order_id", aid), OrderDetailAct.class);
		waitFor(() -> aid.equals(text(d, R.id.order_a_id)));
		assertEquals(View.VISIBLE, shown(d, R.id.order_det_starorder));
		assertEquals(text(detail(aid), R.id.order_det_ordertime), text(d, R.id.order_det_ordertime));
	}
}
