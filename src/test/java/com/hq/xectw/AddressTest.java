package com.hq.xectw;

import static com.hq.xectw.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.com.hq.xectw.R;
import com.hq.xectw.ui.center.AddAdsAct;
import com.hq.xectw.ui.center.AdsAct;
import com.hq.xectw.ui.center.PaySelectAct;
import com.hq.xectw.util.SlideView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Before
	public void serve() {
		Harness.serve();
	}

	static void address(String content, String receiver) {
		post("action=USER_ADDRESS_ADD&token=" + token() + "&content=" + content + "&receive=" + receiver
				+ "&phone=13911112222");
	}

	static AdsAct list(int rows) {
		AdsAct ads = Robolectric.buildActivity(AdsAct.class).setup().get();
		ListView list = ads.findViewById(R.id.ads_listview);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == rows);
		settle();
		return ads;
	}

	static View row(AdsAct ads, int i) {
		return ((ListView) ads.findViewById(R.id.ads_listview)).getChildAt(i);
	}

	static boolean marked(View row) {
		android.graphics.drawable.Drawable marker = row.findViewById(R.id.ads_item_text).getBackground();
		return marker != null && shadowOf(marker).getCreatedFromResId() == R.drawable.ads_btn;
	}

	/** A swipe to the left across the middle of the list's first row. */
	static void swipe(ListView list) {
		View row = list.getChildAt(0);
		float y = row.getTop() + row.getHeight() / 2f;
		float x = list.getWidth() * 0.6f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
	}

	@Test
	public void theListShowsTheAddressesAndTheIconMakesTheDefault() {
		login("13900000401");
		address("文三街道学院路小区1幢1单元101室", "张三");
		address("古荡街道文一小区2幢2单元102室", "李四");
		AdsAct ads = list(2);
		assertEquals("张三", text(row(ads, 0), R.id.ads_item_name));
		assertEquals("13911112222", text(row(ads, 0), R.id.ads_item_phone));
		assertEquals("文三街道学院路小区1幢1单元101室", text(row(ads, 0), R.id.ads_item_ads));
		assertTrue(marked(row(ads, 0)));
		assertFalse(marked(row(ads, 1)));
		row(ads, 1).findViewById(R.id.ads_icon_2).performClick();
		waitFor(() -> ((ListView) ads.findViewById(R.id.ads_listview)).getChildCount() == 2 && marked(row(ads, 1)));
		PaySelectAct pay = Robolectric.buildActivity(PaySelectAct.class).setup().get();
		waitFor(() -> "古荡街道文一小区2幢2单元102室".equals(text(pay, R.id.pay_ads)));
	}

	@Test
	public void aSwipedRowIsDeleted() {
		login("13900000402");
		address("文三街道学院路小区1幢1单元102室", "王五");
		address("文三街道学院路小区1幢2单元101室", "赵六");
		AdsAct ads = list(2);
		ListView list = ads.findViewById(R.id.ads_listview);
		swipe(list);
		SlideView first = (SlideView) list.getChildAt(0);
		View holder = first.findViewById(R.id.holder);
		waitFor(() -> first.getScrollX() == holder.getWidth() && holder.getWidth() > 0);
		holder.performClick();
		waitFor(() -> list.getChildCount() == 1 && "赵六".equals(text(row(ads, 0), R.id.ads_item_name)));
		assertFalse(post("action=USER_ADDRESS_LIST&token=" + token()).contains("王五"));
	}

	@Test
	public void aNewAddressIsPickedLevelByLevelAndStored() {
		login("13900000403");
		AdsAct ads = list(0);
		click(ads, R.id.ads_add);
		Intent intent = next(ads);
		assertEquals("AdsAct", intent.getStringExtra("from"));
		// 小区 before a street asks for the street first, and 幢 before a 小区 fails after the streets loaded
		AddAdsAct early = open(intent, AddAdsAct.class);
		click(early, R.id.add_ads_x);
		waitFor(() -> ShadowToast.showedToast("请先选择上一级地址"));
		click(early, R.id.add_ads_j);
		ListView streets = early.findViewById(R.id.list_jie);
		waitFor(() -> streets.getAdapter() != null && streets.getAdapter().getCount() == 2);
		click(early, R.id.add_ads_d1);
		waitFor(() -> "请先选择上级地址".equals(ShadowToast.getTextOfLatestToast()));
		AddAdsAct add = open(intent, AddAdsAct.class);
		int[][] levels = { { R.id.add_ads_j, R.id.list_jie }, { R.id.add_ads_x, R.id.list_x },
				{ R.id.add_ads_d1, R.id.list_d1 }, { R.id.add_ads_d2, R.id.list_d2 }, { R.id.add_ads_d3, R.id.list_d3 } };
		String[] picked = { "古荡街道", "学院路小区", "2幢", "1单元", "临时户" };
		for (int i = 0; i < levels.length; i++) {
			int rows = i == 4 ? 3 : 2;
			// the street is picked twice, as a user who changes their mind would
			for (int time = 0; time < (i == 0 ? 2 : 1); time++) {
				click(add, levels[i][0]);
				ListView list = add.findViewById(levels[i][1]);
				waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
						&& list.getAdapter().getCount() == rows && list.getChildCount() > 0);
			}
			ListView list = add.findViewById(levels[i][1]);
			int choice = picked[i].startsWith("古荡") || picked[i].startsWith("2") ? 1 : i == 4 ? 2 : 0;
			list.setSelection(choice);
			waitFor(() -> list.getLastVisiblePosition() >= choice);
			list.performItemClick(list.getChildAt(choice - list.getFirstVisiblePosition()), choice, choice);
			assertEquals(picked[i], text(add, levels[i][0]));
		}
		// a temporary household lists its rooms below it when 室 is opened again
		click(add, R.id.add_ads_d3);
		ListView households = add.findViewById(R.id.list_lin);
		waitFor(() -> households.getVisibility() == View.VISIBLE && households.getChildCount() == 2);
		assertEquals(View.GONE, add.findViewById(R.id.list_d3).getVisibility());
		households.performItemClick(households.getChildAt(1), 1, 1);
		assertEquals("2户", text(add, R.id.add_ads_d3));
		click(add, R.id.add_ads_yes);
		assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
		type(add, R.id.add_ads_name, "孙七");
		type(add, R.id.add_ads_phone, "13933334444");
		click(add, R.id.add_ads_yes);
		Intent back = next(add);
		assertEquals(AdsAct.class.getName(), back.getComponent().getClassName());
		waitFor(() -> post("action=USER_ADDRESS_LIST&token=" + token()).contains("孙七"));
		AdsAct shown = open(back, AdsAct.class);
		ListView list = shown.findViewById(R.id.ads_listview);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
		assertEquals("浙江省杭州市西湖区古荡街道学院路小区2幢1单元2户", text(row(shown, 0), R.id.ads_item_ads));
		assertEquals("13933334444", text(row(shown, 0), R.id.ads_item_phone));
	}

	@Test
	public void backReturnsToTheScreenNamedByFrom() {
		login("13900000404");
		for (String from : new String[] { "AdsAct", "PaySelectAct" }) {
			AddAdsAct add = open(new Intent(RuntimeEnvironment.getApplication(), AddAdsAct.class).putExtra("from", from),
					AddAdsAct.class);
			click(add, R.id.add_ads_back);
			assertEquals("com.hq.xectw.ui.center." + from, next(add).getComponent().getClassName());
		}
	}
}
