/*
 * Exercises the splash, guide and home screens against the test backend. home builds MainAct and
 * waits until its product list has rows and no app thread is still working; DetailTest starts from
 * it too. Category taps go through the left ExpandableListView, whose flat positions count group
 * rows and expanded child rows together. pick switches between breakfast and fresh food through
 * the title's popup menu. Some tests call cutOff partway so the next request fails, then check the
 * toast or dialog that follows.
 */
package com.hq.xectw;

import static com.hq.xectw.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.example.com.hq.xectw.R;
import com.hq.xectw.first.FirstAct;
import com.hq.xectw.first.GuideAct;
import com.hq.xectw.ui.main.MainAct;
import com.hq.xectw.ui.main.SelectAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Resets the server property, since some tests here cut it off.
	 */
	@org.junit.Before
	public void serve() {
		Harness.serve();
	}

	@Test
	public void splashOpensTheGuideFirstAndTheHomeScreenLater() {
		FirstAct first = Robolectric.buildActivity(FirstAct.class).setup().get();
		waitFor(first::isFinishing);
		assertEquals(GuideAct.class.getName(), next(first).getComponent().getClassName());
		// The first build went to the guide and this one to the home screen, so FirstAct decides
		// by something its first run left behind.
		FirstAct again = Robolectric.buildActivity(FirstAct.class).setup().get();
		waitFor(again::isFinishing);
		assertEquals(MainAct.class.getName(), next(again).getComponent().getClassName());
	}

	@Test
	public void theGuidesLastPageOpensTheHomeScreen() {
		GuideAct guide = Robolectric.buildActivity(GuideAct.class).setup().get();
		android.support.v4.view.ViewPager pager = guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		// The last page's button exists only once that page has been built.
		waitFor(() -> guide.findViewById(R.id.iv_start_weibo) != null);
		click(guide, R.id.iv_start_weibo);
		assertEquals(MainAct.class.getName(), next(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	static MainAct home() {
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		ListView list = main.findViewById(R.id.lstv);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		// Settle waits for the home screen's other loads, not just the product list.
		settle();
		return main;
	}

	static String row(ListView list, int i, int id) {
		View row = list.getChildAt(i);
		// A missing row reads as empty text, so waits can poll before rows exist.
		return row == null ? "" : ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsBreakfastCategoriesAndProducts() {
		MainAct main = home();
		ExpandableListView groups = main.findViewById(R.id.pro_grouplist_left);
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		assertEquals("中式早点", groups.getExpandableListAdapter().getGroup(0));
		assertEquals("粥品", groups.getExpandableListAdapter().getChild(0, 1));
		ListView list = main.findViewById(R.id.lstv);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("鲜肉包子", row(list, 0, R.id.pro_item_name));
		assertEquals("老街早餐店", row(list, 0, R.id.pro_item_TypeName));
		assertEquals("￥2.5", row(list, 0, R.id.pro_item_money));
		assertEquals("销量120份", row(list, 0, R.id.pro_item_sell));
		assertEquals(R.drawable.start_small_5, shadowOf(list.getChildAt(0).findViewById(R.id.main_star)
				.getBackground()).getCreatedFromResId());
		assertEquals("全部", text(main, R.id.main_pro_title));
	}

	@Test
	public void aCategoryShowsOnlyItsProducts() {
		MainAct main = home();
		ExpandableListView groups = main.findViewById(R.id.pro_grouplist_left);
		groups.expandGroup(1);
		// With group 0 collapsed, 中式早点 is row 0 and 西式早点 is row 1, and its children start at row
		// 2; the wait needs row 3 laid out.
		waitFor(() -> groups.getChildCount() > 3);
		// the children of 西式早点 follow its group row: 面包, 饮品, 甜点
		groups.performItemClick(groups.getChildAt(3), 3, groups.getItemIdAtPosition(3));
		ListView list = main.findViewById(R.id.lstv);
		waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		assertEquals("鲜榨豆浆", row(list, 0, R.id.pro_item_name));
		assertEquals("饮品", text(main, R.id.main_pro_title));
	}

	@Test
	public void anEmptyCategorySaysSo() {
		MainAct main = home();
		ExpandableListView groups = main.findViewById(R.id.pro_grouplist_left);
		groups.expandGroup(1);
		waitFor(() -> groups.getChildCount() > 4);
		// Position 4 is the third child, 甜点, which has no products.
		groups.performItemClick(groups.getChildAt(4), 4, groups.getItemIdAtPosition(4));
		waitFor(() -> "抱歉，当前分类下暂无相关产品".equals(
				org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theDropDownSwitchesBetweenBreakfastAndFreshFood() {
		MainAct main = home();
		ListView list = main.findViewById(R.id.lstv);
		ExpandableListView groups = main.findViewById(R.id.pro_grouplist_left);
		pick(main, 1);
		// Fresh food also has four products and two groups, with 青菜 first.
		waitFor(() -> list.getAdapter().getCount() == 4 && "青菜".equals(row(list, 0, R.id.pro_item_name)));
		assertEquals("生鲜", text(main, R.id.main_title));
		assertEquals("蔬菜水果", groups.getExpandableListAdapter().getGroup(0));
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		pick(main, 0);
		waitFor(() -> "鲜肉包子".equals(row(list, 0, R.id.pro_item_name)));
		assertEquals("中式早点", groups.getExpandableListAdapter().getGroup(0));
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void failedLoadsAreToldAndTheMenuLoadsAgain() {
		cutOff();
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		// Settle lets the failed start-up loads finish before the server comes back.
		settle();
		Harness.serve();
		pick(main, 1);
		ListView list = main.findViewById(R.id.lstv);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4 && list.getChildCount() > 0);
		// a plain back from the detail brings no result intent
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		Intent toDetail = shadowOf(main).getNextStartedActivityForResult().intent;
		// MainAct's result handler gets RESULT_CANCELED with a null intent, and the screen is used
		// again afterwards.
		shadowOf(main).receiveResult(toDetail, android.app.Activity.RESULT_CANCELED, null);
		ExpandableListView groups = main.findViewById(R.id.pro_grouplist_left);
		groups.expandGroup(0);
		waitFor(() -> groups.getChildCount() > 1);
		// The server is cut off just before the category tap, so that product load fails.
		cutOff();
		groups.performItemClick(groups.getChildAt(1), 1, groups.getItemIdAtPosition(1));
		settle();
		assertEquals("抱歉，当前分类下暂无相关产品", ShadowToast.getTextOfLatestToast());
		// A failed load gives the same toast as an empty category, and the latest dialog is not
		// left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	static void pick(MainAct main, int item) {
		click(main, R.id.main_title);
		// The menu is read from the application's latest popup window, which the title tap just
		// opened.
		ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.drop_down);
		menu.performItemClick(menu.getChildAt(item), item, item);
	}

	@Test
	public void theCartBarShowsTheUsersCart() {
		login("13900000001");
		MainAct empty = home();
		waitFor(() -> empty.findViewById(R.id.main_shopping_car_select).getVisibility() == View.VISIBLE);
		// the empty-cart bar lies over the cart bar and takes its taps
		View bar = empty.findViewById(R.id.main_shopping_car);
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		float x = at[0] + bar.getWidth() / 2f, y = at[1] + bar.getHeight() / 2f;
		View root = empty.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// A real touch at the bar's centre goes to whichever view lies on top there, unlike
		// performClick on the bar.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(SelectAct.class.getName(), started(empty));
		// Product 5 is ￥3.5, as the reviews test shows, so the two of product 1 make up the other
		// 5: three items, 8.5 in all.
		addToCart("1");
		addToCart("1");
		addToCart("5");
		MainAct main = home();
		waitFor(() -> main.findViewById(R.id.main_shopping_car).getVisibility() == View.VISIBLE);
		assertEquals("3", text(main, R.id.main_shopcar_num));
		assertEquals("8.5", text(main, R.id.main_shopcar_money));
		assertEquals("4", text(main, R.id.fuwu));
		// With items in the cart, the empty-cart bar is gone and the cart bar shows.
		assertEquals(View.GONE, main.findViewById(R.id.main_shopping_car_select).getVisibility());
	}
}
