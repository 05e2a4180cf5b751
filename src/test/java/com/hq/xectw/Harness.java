package com.hq.xectw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.com.hq.xectw.R;
import com.hq.xectw.ui.login.LoginAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The tests' one helper: the backend stand-in on a free port with xectw.server pointing at it, a
 * wait loop for the app's worker threads and handlers, and an account logged in through the
 * app's own actions.
 */
public class Harness {
	/**
	 * Port 0 lets the system pick a free port; base() gives its address.
	 */
	public static final Backend backend;

	static {
		try {
			// A failed start turns into a RuntimeException, so loading Harness fails and every
			// test that uses it fails too.
			backend = new Backend(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Points the app at the stand-in; each test class calls it before its tests. */
	public static void serve() {
		// The app reads its server address from this property, so it can be switched between
		// requests.
		System.setProperty("xectw.server", backend.base());
	}

	/** Points the app at a port where nothing listens, so its requests fail. */
	public static void cutOff() {
		System.setProperty("xectw.server", "http://127.0.0.1:1");
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier condition) {
		// The condition is checked after each idle and before the deadline, so a condition that
		// holds on the last pass still succeeds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				// The sleep gives the app's worker threads time to reach the server between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until no thread runs the app's code and the main looper has nothing left to do. */
	public static void settle() {
		// Any live thread with a frame from the app's packages counts as busy. Threads running
		// only other code are ignored.
		waitFor(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t != Thread.currentThread() && t.isAlive()) {
					for (StackTraceElement frame : t.getStackTrace()) {
						if (frame.getClassName().startsWith("com.hq.xectw.ui")
								|| frame.getClassName().startsWith("com.example.com.hq.xectw")) {
							return false;
						}
					}
				}
			}
			return shadowOf(Looper.getMainLooper()).isIdle();
		});
	}

	/** Posts one form of the app's protocol to the stand-in and gives the reply. */
	public static String post(String body) {
		// Every action goes to this one path; the action field in the form selects it.
		return post("/index.php/Home/Handle/index", body);
	}

	/** The payment service's notify call that tells the backend the order was paid. */
	public static String notifyPaid(String orderId) {
		return post("/notify_url.php", "out_trade_no=" + orderId + "&trade_status=TRADE_SUCCESS");
	}

	/**
	 * The body is sent as UTF-8 and is not URL-encoded, so values must not contain & or =. Any
	 * failure, including an empty reply, becomes a RuntimeException.
	 */
	static String post(String path, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(backend.base() + path).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			// The \A delimiter reads the whole reply as one token.
			return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers the phone with the app's SMS and registration actions, if it is new. */
	public static void register(String phone, String password) {
		post("action=INDEX_SENDSMS_REG&phonenum=" + phone);
		String code = backend.smsCodes.get(phone);
		// With no code stored for the phone, no registration is posted.
		if (code != null) {
			post("action=USER_REG_APP&phonenum=" + phone + "&password=" + password + "&smscode=" + code);
		}
	}

	/** Registers the phone and logs in through LoginAct; gives the stored token. */
	public static String login(String phone) {
		register(phone, "secret");
		Activity login = Robolectric.buildActivity(LoginAct.class).setup().get();
		type(login, R.id.login_phonenum, phone);
		type(login, R.id.login_password, "secret");
		click(login, R.id.login_btn);
		// Waits for both the stored token and LoginAct finishing, so the caller's next request
		// carries the new token.
		waitFor(() -> !token().isEmpty() && login.isFinishing());
		return token();
	}

	/**
	 * Gives "" when no token is stored, which callers test with isEmpty.
	 */
	public static String token() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("TokenInfo", Context.MODE_PRIVATE)
				.getString("userToken", "");
	}

	/** Puts one of the product into the user's cart with the app's cart action. */
	public static void addToCart(String pid) {
		post("action=USER_CAR_ADD&token=" + token() + "&pid=" + pid);
	}

	/** Orders the products for the logged-in user, as checkout does; gives the order's id. */
	public static String placeOrder(String... pids) {
		for (String pid : pids) {
			addToCart(pid);
		}
		return order(address());
	}

	/** Adds an address for the logged-in user; gives its id. */
	public static String address() {
		// Takes the digits of "msg":"<id>" from the reply; if that shape is missing, the whole
		// reply comes back.
		return post("action=USER_ADDRESS_ADD&token=" + token()
				+ "&content=文三街道学院路小区1幢1单元101室&receive=张三&phone=13900009999")
				.replaceAll(".*\"msg\":\"(\\d+)\".*", "$1");
	}

	/** Orders the cart to the address, as checkout does; gives the order's id. */
	public static String order(String adid) {
		// accountSet sits inside a JSON string with escaped quotes, so accountSet\":\"17 gives
		// "17". Without a match, the whole reply comes back.
		return post("action=ACCOUNT_ADD&token=" + token() + "&adid=" + adid)
				.replaceAll(".*accountSet\\\\\":\\\\\"(\\d+).*", "$1");
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The class name of the activity that a started next, or null. */
	public static String started(Activity a) {
		// getNextStartedActivity removes the intent from the queue, so a second call sees the next
		// one or null.
		Intent i = next(a);
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Forgets the stored token, as a logged-out app has none. */
	public static void logout() {
		// commit writes synchronously, so the next token() read already sees "".
		RuntimeEnvironment.getApplication().getSharedPreferences("TokenInfo", Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Starts the activity of the intent, as the app would have. */
	public static <T extends Activity> T open(Intent intent, Class<T> type) {
		// setup runs the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
