package com.hq.xectw;

import static com.hq.xectw.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.com.hq.xectw.R;
import com.hq.xectw.date.DateWheelView;
import com.hq.xectw.ui.center.CenterAct;
import com.hq.xectw.ui.center.RevisePasAct;
import com.hq.xectw.ui.center.UserAct;
import com.hq.xectw.useritem.NameWindow;
import com.hq.xectw.useritem.SelectNameWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void serve() {
		Harness.serve();
	}

	static UserAct profile() {
		UserAct user = Robolectric.buildActivity(UserAct.class).setup().get();
		waitFor(() -> !text(user, R.id.user_phone).isEmpty());
		settle();
		return user;
	}

	static View popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView();
	}

	static void drag(View wheel, int items) {
		long t = SystemClock.uptimeMillis();
		float step = 40 * wheel.getResources().getDisplayMetrics().density;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 - items * step, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100 - items * step, 0));
	}

	@Test
	public void theWindowsAndTheDatePickerChangeTheFieldsAndSubmitStoresThem() throws Exception {
		login("13900000301");
		UserAct user = profile();
		assertEquals("用户0301", text(user, R.id.user_name));
		assertEquals("13900000301", text(user, R.id.user_phone));

		click(user, R.id.user_phone_select);
		((EditText) popup().findViewById(R.id.user_phone_select_edit)).setText("13700000001");
		popup().findViewById(R.id.user_phone_select_yes).performClick();
		assertEquals("13700000001", text(user, R.id.user_phone));
		click(user, R.id.user_email_select);
		((EditText) popup().findViewById(R.id.user_email_select_edit)).setText("me@example.com");
		popup().findViewById(R.id.user_email_select_yes).performClick();
		assertEquals("me@example.com", text(user, R.id.user_email));
		click(user, R.id.user_sex_select);
		popup().findViewById(R.id.user_sex_select_g).performClick();
		assertEquals("女", text(user, R.id.user_sex));

		click(user, R.id.user_date);
		View picker = popup();
		DateWheelView year = picker.findViewById(R.id.year);
		DateWheelView month = picker.findViewById(R.id.hour);
		DateWheelView day = picker.findViewById(R.id.mins);
		int y = year.getCurrentItem();
		// the wheel opens at this year
		assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), 1970 + y);
		drag(year, 2);
		assertEquals(y + 2, year.getCurrentItem());
		drag(month, month.getCurrentItem() > 5 ? -3 : 3);
		drag(day, 40);
		picker.findViewById(R.id.timer_set_bt).performClick();
		String date = String.format("%d-%02d-%02d", 1970 + year.getCurrentItem(), month.getCurrentItem() + 1,
				day.getCurrentItem() + 1);
		assertEquals(date, text(user, R.id.user_date_text));

		click(user, R.id.user_name_select);
		SelectNameWindow names = open(next(user), SelectNameWindow.class);
		type(names, R.id.user_name_select_edit, "小明");
		click(names, R.id.user_name_select_yes);
		// the name comes back to the open profile, which keeps its other edits
		Intent back = next(names);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, user.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
		ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(user, back);
		assertEquals("小明", text(user, R.id.user_name));
		assertEquals("me@example.com", text(user, R.id.user_email));
		// the plain name window hands its name on as well
		NameWindow plain = Robolectric.buildActivity(NameWindow.class).setup().get();
		type(plain, R.id.user_name_select_edit, "小明");
		click(plain, R.id.user_name_select_yes);
		assertEquals("小明", next(plain).getStringExtra("win_name"));
		click(user, R.id.user_tijiao);
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

		UserAct again = profile();
		assertEquals("小明", text(again, R.id.user_name));
		assertEquals("13700000001", text(again, R.id.user_phone));
		assertEquals("me@example.com", text(again, R.id.user_email));
		assertEquals("女", text(again, R.id.user_sex));
		assertEquals(date, text(again, R.id.user_date_text));
		CenterAct centre = Robolectric.buildActivity(CenterAct.class).setup().get();
		waitFor(() -> "小明".equals(text(centre, R.id.center_username)));
		assertEquals("13700000001", text(centre, R.id.center_usertext));
	}

	@Test
	public void aPickedPictureBecomesTheHeadPicture() throws Exception {
		login("13900000302");
		UserAct user = profile();
		click(user, R.id.user_pic);
		popup().findViewById(R.id.pic_window_pic).performClick();
		Intent pick = shadowOf(user).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri uri = Uri.parse("content://media/external/images/1");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(uri, new ByteArrayInputStream(Backend.placeholder("me")));
		shadowOf(user).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertTrue(((ImageView) user.findViewById(R.id.face)).getDrawable() instanceof BitmapDrawable);
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(post("action=USER_INFO&token=" + token()).contains("/img/head13900000302"));
		CenterAct centre = Robolectric.buildActivity(CenterAct.class).setup().get();
		waitFor(() -> ((ImageView) centre.findViewById(R.id.center_img)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void thePasswordChanges() {
		login("13900000303");
		RevisePasAct pas = Robolectric.buildActivity(RevisePasAct.class).setup().get();
		click(pas, R.id.pas_sure);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(pas, R.id.ed_pas_oldpas, "secret");
		type(pas, R.id.ed_pas_newpas, "new303");
		type(pas, R.id.ed_pas_newpas2, "new304");
		click(pas, R.id.pas_sure);
		assertEquals("两次新密码不一致", ShadowToast.getTextOfLatestToast());
		EditText old = pas.findViewById(R.id.ed_pas_oldpas);
		((CheckBox) pas.findViewById(R.id.xianshi)).setChecked(true);
		assertTrue(old.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		((CheckBox) pas.findViewById(R.id.xianshi)).setChecked(false);
		assertTrue(old.getTransformationMethod() instanceof PasswordTransformationMethod);
		type(pas, R.id.ed_pas_newpas2, "new303");
		click(pas, R.id.pas_sure);
		waitFor(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(UserAct.class.getName(), next(pas).getComponent().getClassName());
		// a change that can't reach the server is no success
		while (next(pas) != null) {
		}
		cutOff();
		click(pas, R.id.pas_sure);
		settle();
		assertNull(next(pas));
		Harness.serve();
		assertTrue(post("action=USER_LOGIN_APP&phonenum=13900000303&password=secret").contains("\"status\":\"400\""));
		assertTrue(post("action=USER_LOGIN_APP&phonenum=13900000303&password=new303").contains("\"status\":\"200\""));
	}

	@Test
	public void logOutEndsTheSession() {
		login("13900000304");
		UserAct user = profile();
		click(user, R.id.user_exit);
		assertTrue(user.isFinishing());
		assertEquals("", token());
		CenterAct centre = Robolectric.buildActivity(CenterAct.class).setup().get();
		assertEquals("未登录", text(centre, R.id.center_username));
	}
}
