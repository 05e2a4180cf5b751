/*
 * Checks the favourites screen CollectAct and the reviews screen DisAct against the test backend.
 * A freshly logged-in phone gets favourites or a comment through direct protocol posts; the
 * activity is then built and polled until its list holds the expected rows. Deleting is done by
 * swiping a row open and tapping the view it reveals, first with the server unreachable and then
 * with it back.
 */
package com.hq.xectw;

import static com.hq.xectw.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.com.hq.xectw.R;
import com.hq.xectw.ui.center.CollectAct;
import com.hq.xectw.ui.center.DisAct;
import com.hq.xectw.ui.main.DetailAct;
import com.hq.xectw.util.SlideView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

	/**
	 * Resets the server property, since one test here cuts it off.
	 */
	@Before
	public void serve() {
		Harness.serve();
	}

	static CollectAct favourites(int rows) {
		CollectAct c = Robolectric.buildActivity(CollectAct.class).setup().get();
		ListView list = c.findViewById(R.id.list);
		// Rows are laid out after the adapter is set, so both the adapter count and the child
		// count must reach the exact number.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows);
		return c;
	}

	/**
	 * Star ratings are compared by the drawable resource the background was created from.
	 */
	static int star(View row, int id) {
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void theFavouritesListShowsTheProductsAndOpensTheirDetail() {
		login("13900000601");
		post("action=USER_FAVORITE_ADD&pid=6&token=" + token());
		post("action=USER_FAVORITE_ADD&pid=3&token=" + token());
		CollectAct c = favourites(2);
		// The first favourite added, product 6, is row 0.
		View apple = ((ListView) c.findViewById(R.id.list)).getChildAt(0);
		assertEquals("红富士苹果", text(apple, R.id.collect_item_text1));
		assertEquals("绿野生鲜", text(apple, R.id.collect_item_text2));
		assertEquals("￥8", text(apple, R.id.pro_item_money));
		assertEquals("95", text(apple, R.id.collect_item_text3));
		assertEquals(R.drawable.start_small_4, star(apple, R.id.collect_item_star));
		apple.findViewById(R.id.collect_btn).performClick();
		Intent intent = next(c);
		assertEquals("6", intent.getStringExtra("detId"));
		DetailAct d = open(intent, DetailAct.class);
		waitFor(() -> "红富士苹果".equals(text(d, R.id.det_name)));
	}

	@Test
	public void aSwipedFavouriteIsDeleted() throws Exception {
		login("13900000602");
		post("action=USER_FAVORITE_ADD&pid=2&token=" + token());
		post("action=USER_FAVORITE_ADD&pid=4&token=" + token());
		CollectAct c = favourites(2);
		ListView list = c.findViewById(R.id.list);
		// a delete that can't reach the server shows the list as the server keeps it
		cutOff();
		swipeOpen(list).performClick();
		// The delete runs on the activity's worker thread; joining it makes the failed request
		// finish before the server is restored.
		java.lang.reflect.Field worker = CollectAct.class.getDeclaredField("delete_Thread");
		worker.setAccessible(true);
		((Thread) worker.get(c)).join();
		Harness.serve();
		// After the failed delete the list still holds both rows.
		waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		// This time row 0, product 2, is deleted, leaving product 4.
		swipeOpen(list).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1
				&& "鲜榨豆浆".equals(text(list.getChildAt(0), R.id.collect_item_text1)));
		assertFalse(post("action=USER_FAVORITE_LIST&token=" + token()).contains("小米粥"));
	}

	static View swipeOpen(ListView list) {
		AddressTest.swipe(list);
		SlideView first = (SlideView) list.getChildAt(0);
		View holder = first.findViewById(R.id.holder);
		// The holder must have a real width before the scroll offset can equal it, so a row not
		// yet laid out doesn't count as open.
		waitFor(() -> holder.getWidth() > 0 && first.getScrollX() == holder.getWidth());
		return holder;
	}

	@Test
	public void myReviewsListTheComments() {
		// Orders, pays for and comments on product 5, so DisAct has one review to list.
		DetailTest.comment("13900000603", "5", "很新鲜");
		DisAct dis = Robolectric.buildActivity(DisAct.class).setup().get();
		ListView list = dis.findViewById(R.id.dis_list);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("青菜", text(row, R.id.com_item_name));
		assertEquals("绿野生鲜", text(row, R.id.com_item_name2));
		assertEquals("￥3.5", text(row, R.id.com_item_money));
		assertEquals("销量60份", text(row, R.id.com_item_nums));
		assertEquals("很新鲜", text(row, R.id.com_item_dis));
		assertEquals(R.drawable.start_small_1, star(row, R.id.com_item_star));
		assertTrue(text(row, R.id.com_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}
}
