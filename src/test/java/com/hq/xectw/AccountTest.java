package com.hq.xectw;

import static com.hq.xectw.Harness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.example.com.hq.xectw.R;
import com.hq.xectw.ui.center.AboutAct;
import com.hq.xectw.ui.center.AdsAct;
import com.hq.xectw.ui.center.CenterAct;
import com.hq.xectw.ui.center.CollectAct;
import com.hq.xectw.ui.center.DisAct;
import com.hq.xectw.ui.center.OrderAct;
import com.hq.xectw.ui.center.TelAct;
import com.hq.xectw.ui.center.UserAct;
import com.hq.xectw.ui.login.ForgetAct;
import com.hq.xectw.ui.login.LoginAct;
import com.hq.xectw.ui.login.NoLoginAct;
import com.hq.xectw.ui.login.RegAct;
import com.hq.xectw.ui.main.MainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void serve() {
		Harness.serve();
		logout();
	}

	static LoginAct tryLogin(String phone, String password) {
		LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
		type(login, R.id.login_phonenum, phone);
		type(login, R.id.login_password, password);
		click(login, R.id.login_btn);
		return login;
	}

	@Test
	public void loginStoresTheTokenAndOpensTheCentre() {
		register("13900000201", "pw201");
		LoginAct login = tryLogin("13900000201", "pw201");
		waitFor(login::isFinishing);
		assertFalse(token().isEmpty());
		assertEquals(CenterAct.class.getName(), started(login));
	}

	@Test
	public void loginChecksItsFieldsAndThePassword() {
		register("13900000202", "pw202");
		tryLogin("", "");
		assertEquals("用户名或密码为空", ShadowToast.getTextOfLatestToast());
		tryLogin("", "x");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		tryLogin("13900000202", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		LoginAct wrong = tryLogin("13900000202", "nope");
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrong.isFinishing());
		assertEquals("", token());
		LoginAct links = Robolectric.buildActivity(LoginAct.class).setup().get();
		click(links, R.id.login_reg);
		assertEquals(RegAct.class.getName(), started(links));
		LoginAct links2 = Robolectric.buildActivity(LoginAct.class).setup().get();
		click(links2, R.id.login_forget);
		assertEquals(ForgetAct.class.getName(), started(links2));
	}

	@Test
	public void registrationSendsACodeCountsDownAndRegisters() {
		RegAct reg = Robolectric.buildActivity(RegAct.class).setup().get();
		type(reg, R.id.reg_phonenum, "1390000");
		click(reg, R.id.reg_get_msg);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.reg_phonenum, "13900000203");
		click(reg, R.id.reg_get_msg);
		waitFor(() -> backend.smsCodes.containsKey("13900000203"));
		assertTrue(text(reg, R.id.reg_get_msg).matches("重新获取\\(\\d+秒\\)"));
		assertFalse(reg.findViewById(R.id.reg_get_msg).isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取验证码", text(reg, R.id.reg_get_msg));
		// a registration that can't reach the server is no success
		type(reg, R.id.reg_password, "pw203");
		type(reg, R.id.reg_password_2, "pw203");
		type(reg, R.id.reg_text, backend.smsCodes.get("13900000203"));
		cutOff();
		click(reg, R.id.reg_btn);
		settle();
		assertTrue(token().isEmpty());
		Harness.serve();

		type(reg, R.id.reg_password, "pw203");
		type(reg, R.id.reg_password_2, "pw204");
		click(reg, R.id.reg_btn);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.reg_password_2, "pw203");
		type(reg, R.id.reg_text, "000000".equals(backend.smsCodes.get("13900000203")) ? "111111" : "000000");
		click(reg, R.id.reg_btn);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(reg, R.id.reg_text, backend.smsCodes.get("13900000203"));
		click(reg, R.id.reg_btn);
		waitFor(() -> !token().isEmpty());
		assertEquals(LoginAct.class.getName(), started(reg));
		LoginAct login = tryLogin("13900000203", "pw203");
		waitFor(login::isFinishing);
	}

	@Test
	public void aResetPasswordReplacesTheOldOne() {
		register("13900000204", "old204");
		ForgetAct forget = Robolectric.buildActivity(ForgetAct.class).setup().get();
		type(forget, R.id.f_phonenum, "13900000204");
		click(forget, R.id.forget_get_msg);
		waitFor(() -> backend.smsCodes.containsKey("13900000204"));
		type(forget, R.id.reg_text, backend.smsCodes.get("13900000204"));
		type(forget, R.id.reg_password, "new204");
		type(forget, R.id.reg_password_2, "new204");
		// a reset that can't reach the server is no success
		cutOff();
		click(forget, R.id.reg_btn);
		settle();
		assertNull(next(forget));
		Harness.serve();
		click(forget, R.id.reg_btn);
		waitFor(() -> !token().isEmpty());
		assertEquals(LoginAct.class.getName(), started(forget));
		logout();
		LoginAct old = tryLogin("13900000204", "old204");
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		LoginAct fresh = tryLogin("13900000204", "new204");
		waitFor(fresh::isFinishing);
	}

	@Test
	public void theNoLoginPromptOpensLoginOrCloses() {
		NoLoginAct yes = Robolectric.buildActivity(NoLoginAct.class).setup().get();
		click(yes, R.id.nologin_textView_yes);
		assertEquals(LoginAct.class.getName(), started(yes));
		assertTrue(yes.isFinishing());
		NoLoginAct no = Robolectric.buildActivity(NoLoginAct.class).setup().get();
		click(no, R.id.nologin_textView_no);
		assertNull(next(no));
		assertTrue(no.isFinishing());
	}

	@Test
	public void theCentreShowsTheUserAndOpensTheRows() {
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		click(main, R.id.pro_set);
		CenterAct out = open(next(main), CenterAct.class);
		assertEquals("未登录", text(out, R.id.center_username));
		click(out, R.id.center_layout_user);
		assertEquals(LoginAct.class.getName(), started(out));
		for (int row : new int[] { R.id.center_order, R.id.center_collect, R.id.center_dis, R.id.center_ads }) {
			click(out, row);
			assertEquals(NoLoginAct.class.getName(), started(out));
		}
		click(out, R.id.center_tel);
		assertEquals(TelAct.class.getName(), started(out));

		login("13900000205");
		CenterAct in = Robolectric.buildActivity(CenterAct.class).setup().get();
		waitFor(() -> "用户0205".equals(text(in, R.id.center_username)));
		assertEquals("13900000205", text(in, R.id.center_usertext));
		click(in, R.id.center_layout_user);
		assertEquals(UserAct.class.getName(), started(in));
		Class<?>[] targets = { OrderAct.class, CollectAct.class, DisAct.class, AdsAct.class, AboutAct.class };
		int[] rows = { R.id.center_order, R.id.center_collect, R.id.center_dis, R.id.center_ads, R.id.center_about };
		for (int i = 0; i < rows.length; i++) {
			click(in, rows[i]);
			assertEquals(targets[i].getName(), started(in));
		}
		click(in, R.id.center_back);
		assertTrue(in.isFinishing());
	}

	@Test
	public void theContactAndAboutPagesComeFromTheBackend() {
		TelAct tel = Robolectric.buildActivity(TelAct.class).setup().get();
		String telUrl = shadowOf((WebView) tel.findViewById(R.id.tel_web)).getLastLoadedUrl();
		assertEquals(backend.base() + "/index.php/Home/Index/contact", telUrl);
		assertTrue(get(telUrl).contains("联系我们"));
		AboutAct about = Robolectric.buildActivity(AboutAct.class).setup().get();
		String aboutUrl = shadowOf((WebView) about.findViewById(R.id.about_web)).getLastLoadedUrl();
		assertEquals(backend.base() + "/index.php/Home/Index/about", aboutUrl);
		assertTrue(get(aboutUrl).contains("关于我们"));
	}

	static String get(String url) {
		try {
			return new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
