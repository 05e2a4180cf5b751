/*
 * Logs a user in by phone number and password. The login button checks that both are non-empty,
 * then a worker thread POSTs them to ConUrl.getUrl() through submit. readData parses the JSON
 * reply into the status, biz and token fields, and the worker posts LOGIN_SUCCESS when status is
 * "200", otherwise LOGIN_FAILURE. On success mHandler stores token as userToken in the TokenInfo
 * preferences and opens CenterAct; on failure it shows an error Toast. The other controls open
 * ForgetAct or RegAct, or close this screen.
 */
package com.hq.xectw.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.com.hq.xectw.R;
import com.hq.xectw.Tools.ConUrl;
import com.hq.xectw.ui.center.CenterAct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class LoginAct extends Activity {


	private TextView login_forget;//忘记密码
	private TextView login_reg;//直接注册
	private EditText login_phonenum;//登录手机号
	private EditText login_password;//登录密码
	private Button login_btn; //登录按钮
	private Thread login_Thread;//登录子线程
	private String biz = "";//登录类型
	private String status = "";//返回状态
	private String msg = "";//返回消息
	private String token = "";//返回token值
	private String str_phonenum = "";//登录手机号
	private String str_password = "";//登录密码
	private SharedPreferences sp_user;//用来储存token
	HttpURLConnection mConnection; //请求对象
	private static final int LOGIN_SUCCESS = 0;// 成功
	private static final int LOGIN_FAILURE = 1;// 失败
	/**
	 * Created on the main thread with the activity, so its Toasts and screen changes run there
	 * even though the worker thread sends the messages.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 当登陆成功的时候，会向handler发送一个消息
			case LOGIN_SUCCESS:
				int version = Integer.valueOf(Build.VERSION.SDK);
				
				Intent intent = new Intent(LoginAct.this, CenterAct.class); // 创建一个Intent
				//把token值保存本地
				sp_user = getSharedPreferences("TokenInfo",
						Activity.MODE_PRIVATE);
				// sp_user now points at TokenInfo, replacing the userTokenchange preferences
				// opened in onCreate. The token is committed before CenterAct starts, and finish
				// closes the login screen.
				Editor tk_editor = sp_user.edit();
				tk_editor.putString("userToken", token);
				tk_editor.commit();
				startActivity(intent);
				finish();
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_right_in,
							R.anim.zoom_right_out);
				}
				break;
			// 当登陆失败的时候，会向handler发送一个消息
			case LOGIN_FAILURE:
				Toast.makeText(LoginAct.this, "账号或密码错误", Toast.LENGTH_LONG).show();
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.activity_login);

		// Only this assignment uses userTokenchange; the success path reassigns sp_user to
		// TokenInfo before it writes anything.
		sp_user = getSharedPreferences("userTokenchange",
				Activity.MODE_PRIVATE);
		login_forget = (TextView) this.findViewById(R.id.login_forget);// 找回密码按钮
		login_reg = (TextView) this.findViewById(R.id.login_reg);// 直接注册按钮
		login_btn = (Button) this.findViewById(R.id.login_btn);// 登录按钮
		login_phonenum = (EditText) this.findViewById(R.id.login_phonenum);// 输入号码
		login_password = (EditText) this.findViewById(R.id.login_password);// 输入密码
		// 点击登录，获取手机号码和密码，通过线程试登录是否正确//网络方面的处理
		login_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 点击登录，获取手机号码和密码，通过线程试登录是否正确
				str_phonenum = login_phonenum.getText().toString();
				str_password = login_password.getText().toString();
				// 输入为空判断
				if (str_phonenum.length() <= 0 && str_password.length() <= 0) {
					// The checks run in this order: both fields empty gives one combined message,
					// and otherwise the first empty field is reported.
					Toast.makeText(LoginAct.this, "用户名或密码为空", Toast.LENGTH_SHORT)
							.show();
				} else if (str_phonenum.length() <= 0) {
					Toast.makeText(LoginAct.this, "用户名不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (str_password.length() <= 0) {
					Toast.makeText(LoginAct.this, "密码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (str_phonenum != null && str_password != null) {
					// The null checks always pass, because length() was already called on both
					// strings, so this branch runs whenever both fields are non-empty.
					login_Thread = new Thread(login_Runnable);// 新建子线程
					login_Thread.start();
				}
			}
		});
		// 点击找回密码，动画效果跳转到找回密码界面
		login_forget.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 系统版本大于5时使用切换动画
				int version = Integer.valueOf(Build.VERSION.SDK);
				Intent intent = new Intent(LoginAct.this, ForgetAct.class); // 创建一个Intent
				startActivity(intent);
				// Closing the login screen means Back from ForgetAct does not land here;
				// ForgetAct's own back button starts a new LoginAct instead.
				finish();				
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_right_in,
							R.anim.zoom_right_out);
				}
			}
		});
		// 点击注册按钮，动画效果跳转到注册界面，方法与上面一样
		login_reg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 系统版本大于5时使用切换动画
				int version = Integer.valueOf(Build.VERSION.SDK);
				Intent intent = new Intent(LoginAct.this, RegAct.class); // 创建一个Intent
				startActivity(intent);
				finish();
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_right_in,
							R.anim.zoom_right_out);
				}
			}
		});
		// 返回按钮
		ImageButton login_back = (ImageButton) this
				.findViewById(R.id.login_back);
		login_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 系统版本大于5时使用切换动画
				int version = Integer.valueOf(Build.VERSION.SDK);
				finish();
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_left_in,
							R.anim.zoom_left_out);
				}
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Any exception during the request empties status, so this shows the failure Toast.
	 */
	Runnable login_Runnable = new Runnable() {
		public void run() {
			try {
				// Both values are URL-encoded as UTF-8, so characters such as & or = in the
				// password cannot split the form fields.
				submit("action=USER_LOGIN_APP&phonenum="
						+ URLEncoder.encode(str_phonenum, "UTF-8")
						+ "&password=" + URLEncoder.encode(str_password, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}

			if (status.equals("200")) {
				mHandler.obtainMessage(LOGIN_SUCCESS).sendToTarget();
			} else {
				mHandler.obtainMessage(LOGIN_FAILURE).sendToTarget();
			}
		}
	};
	/**
	 * Unlike ForgetAct's request methods, this one is not synchronized and uses 30-second
	 * timeouts; readData parses the reply.
	 */
	public void submit(String msg) throws Exception {
		URL url = new URL(ConUrl.getUrl());
		mConnection = (HttpURLConnection) url.openConnection();// 创建一个Http连接
		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);
		mConnection.setReadTimeout(30000);
		mConnection.setConnectTimeout(30000);
		mConnection.setRequestMethod("POST");// 连接服务器请求数据
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		mConnection.getOutputStream().write(msg.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();
		System.setProperty("http.keepAlive", "false");
		mConnection.connect();
		readData();
	}

	public String readData() throws Exception {
		StringBuilder builder = new StringBuilder();

		InputStream is = getResponseInputStream();

		BufferedReader reader = new BufferedReader((new InputStreamReader(is)));

		String line = reader.readLine();
		while (line != null) {
			builder.append(line);
			line = reader.readLine();
		}
		String result = builder.toString();

		JSONObject jsonObj = new JSONObject(result);
		// status is set before biz and token are read. A reply missing either one still throws
		// after status may be "200", and the runnable's catch then empties status, which gives
		// failure.
		status = jsonObj.getString("status");
		biz = jsonObj.getString("biz");
		token = jsonObj.getString("token");

		if (is != null) {
			is.close();
		}

		return result;
	}

	/**
	 * 响应InputStream
	 */
	public InputStream getResponseInputStream() throws IOException {
		// Only gzip is decompressed; deflate or no Content-Encoding header returns the raw stream.
		InputStream is = null;
		mConnection.setInstanceFollowRedirects(false);
		String encoding = mConnection.getHeaderField("Content-Encoding");

		if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
			is = new GZIPInputStream(mConnection.getInputStream());
		} else {
			is = mConnection.getInputStream();
		}
		return is;
	}
}
