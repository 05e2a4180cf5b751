/*
 * Resets a password by phone in two steps: one button sends the phone number to request an SMS
 * code and starts a 60-second lockout on that button, and a second button posts the phone number,
 * new password and code. Each request runs on its own worker thread, which calls submit or
 * Getsubmit to POST to ConUrl.getUrl() and parse the JSON reply into the shared status field. The
 * worker then posts a message to f_handler or mHandler. Both run on the main thread. They either
 * show a Toast or, after a successful reset, save the reply's msg value as userToken and open
 * LoginAct.
 */
package com.hq.xectw.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class ForgetAct extends Activity {

	/**
	 * Assigned in onCreate and updated by TimeCount; the click listener is set on a separate local
	 * Button looked up by the same id, so both names refer to one view.
	 */
	private TextView forget_get_msg;// 获取验证码

	private EditText f_phonenum;//手机号码输入框

	ImageButton forget_back;// 返回按钮

	private Thread f_Thread;// 忘记密码子线程

	private String str_phonenum = "";// 忘记密码中手机号码

	private String msg = ""; //返回消息

	/**
	 * Shared by submit, Getsubmit and getResponseInputStream; the request methods are
	 * synchronized, so one worker cannot replace it while another is still reading its reply.
	 */
	HttpURLConnection mConnection; //请求对象
	
	private static final int F_SUCCESS = 0;// 验证码发送成功

	private static final int F_FAILURE = 1;// 忘记密码中验证码错误或者失效
	
	/**
	 * These codes reuse the values 0 and 1 of the F_ codes, but they go to mHandler rather than
	 * f_handler, so the two never clash.
	 */
	private static final int REG_SUCCESS = 0;// 修改成功
	
	private static final int REG_FAILURE = 1;// 修改失败

	private Button reg_btn;// 修改按钮

	private EditText reg_phonenum;// 注册手机号码输入框

	private EditText reg_text;// 注册验证码

	private EditText reg_password;// 注册密码输入框

	private EditText reg_password_2;// 注册密码确认输入框


	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may show
	 * Toasts; success needs no action because the countdown already started on click.
	 */
	private Handler f_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 验证码发送成功时不做处理
			case F_SUCCESS:
				break;
			case F_FAILURE:
				Toast.makeText(ForgetAct.this, "短信验证码错误或者失效", Toast.LENGTH_LONG).show();
				break;
			}

		}
	};
	/**
	 * Written by readData or getreadData from the reply's status field and emptied when a request
	 * throws; the workers treat only "200" as success.
	 */
	private String status = "";// 状态

	private String biz = "";// 类型

	/**
	 * Filled by getreadData from the reply's msg field, not from a field named token, and saved as
	 * userToken after a successful reset.
	 */
	private String token = "";// 传来的值

	private String str_reg_phonenum = "";// 忘记密码中输入的修改手机号码

	private String str_reg_password = "";// 忘记密码中输入的修改密码

	private String str_reg_text = "";// 忘记密码中输入的修改验证码

	private String str_reg_password_2 = "";// 忘记密码中输入的修改密码2

	private SharedPreferences sp_user;// 数据的保存同步

	private Thread reg_Thread;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 当修改成功的时候，会向handler发送一个消息
			case REG_SUCCESS:
				// Build.VERSION.SDK holds the API level as a string, for example "8" parses to 8;
				// only above 5 is the custom transition applied.
				int version = Integer.valueOf(Build.VERSION.SDK);
				Intent intent = new Intent(ForgetAct.this, LoginAct.class); // 创建一个Intent
				sp_user = getSharedPreferences("TokenInfo",
						Activity.MODE_PRIVATE);
				// The token is committed to the TokenInfo preferences before LoginAct starts, and
				// commit writes it synchronously.
				Editor tk_editor = sp_user.edit();
				tk_editor.putString("userToken", token);
				tk_editor.commit();
				startActivity(intent);
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_right_in,
							R.anim.zoom_right_out);
				}
				break;
			// 当修改失败的时候，会向handler发送一个消息
			case REG_FAILURE:
				Toast.makeText(ForgetAct.this, "修改失败", Toast.LENGTH_LONG).show();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.activity_forget);

		// 计时器，60秒
		time = new TimeCount(60000, 1000);

		// 修改按钮
		reg_btn = (Button) findViewById(R.id.reg_btn);
		// 注册手机号码输入框
		reg_phonenum = (EditText) findViewById(R.id.reg_phonenum);
		// 注册验证码输入框
		reg_text = (EditText) findViewById(R.id.reg_text);
		// 注册密码输入框
		reg_password = (EditText) findViewById(R.id.reg_password);
		// 注册密码确认输入框
		reg_password_2 = (EditText) findViewById(R.id.reg_password_2);
		// 获取验证码
		forget_get_msg = (TextView) findViewById(R.id.forget_get_msg);
		// 手机号码输入框
		f_phonenum = (EditText) findViewById(R.id.f_phonenum);
		// 返回按钮
		forget_back = (ImageButton) findViewById(R.id.forget_back);
		forget_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 系统版本大于5时使用切换动画
				int version = Integer.valueOf(Build.VERSION.SDK);
				Intent intent = new Intent(ForgetAct.this, LoginAct.class); // 创建一个Intent
				startActivity(intent);
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_left_in,
							R.anim.zoom_left_out);
				}
			}
		});
		
		// 获取提交手机短信
		Button forget_get_msg = (Button) findViewById(R.id.forget_get_msg);
		forget_get_msg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				str_phonenum = f_phonenum.getText().toString();// 获取输入的手机号码
				// Only exactly 11 characters pass, and 10 or 12 show the Toast. The countdown
				// starts before the request, so the button stays disabled for the full minute
				// whether or not sending succeeds.
				if (str_phonenum.length() == 11) {
					time.start();
					f_Thread = new Thread(f_Runnable);
					f_Thread.start();
				} else {
					Toast.makeText(ForgetAct.this, "请输入正确的手机号", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
		
		
		reg_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 提交修改密码
				str_reg_phonenum = f_phonenum.getText().toString();// 获取输入的手机号码
				str_reg_text = reg_text.getText().toString();// 获取输入的短信验证码
				str_reg_password = reg_password.getText().toString();// 获取输入的密码
				str_reg_password_2 = reg_password_2.getText().toString();// 获取输入的确认密码
				// The phone number comes from f_phonenum, the box used to request the code. Only
				// the two password entries are compared, so two empty entries also pass.
				if (str_reg_password.equals(str_reg_password_2)) {
					reg_Thread = new Thread(reg_Runnable);// 新建子线程
					reg_Thread.start();
				} else {
					Toast.makeText(ForgetAct.this, "两次密码不一致", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		
	}

	/**
	 * Requests the SMS code. readData sets status before it reads msg, so a reply without msg
	 * throws after status may already be "200". The catch then empties status, and the failure
	 * Toast still shows.
	 */
	Runnable f_Runnable = new Runnable() {
		public void run() {
			try {
				submit("&action=INDEX_SENDSMS_FIND&phonenum="
						+ URLEncoder.encode(str_phonenum, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			if (status.equals("200")) {
				f_handler.obtainMessage(F_SUCCESS).sendToTarget();
			} else {
				f_handler.obtainMessage(F_FAILURE).sendToTarget();
			}
		}
	};
	Runnable reg_Runnable = new Runnable() {
		public void run() {
			try {
				// Each value is URL-encoded as UTF-8, so characters such as & in the password
				// cannot split the form fields; success needs status "200" and a msg string in the
				// reply.
				Getsubmit("action=USER_RESET_PASS&phonenum="
						+ URLEncoder.encode(str_reg_phonenum, "UTF-8")
						+ "&newpass=" + URLEncoder.encode(str_reg_password, "UTF-8")
						+ "&smscode=" + URLEncoder.encode(str_reg_text, "UTF-8"));
				System.out.println("action=USER_RESET_PASS&phonenum="
						+ str_reg_phonenum + "&newpass=***"
						+ "&smscode=" + str_reg_text);
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			if (status.equals("200")) {
				mHandler.obtainMessage(REG_SUCCESS).sendToTarget();
			} else {
				mHandler.obtainMessage(REG_FAILURE).sendToTarget();
			}

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * The body is already URL-encoded, so getBytes yields plain ASCII. The reply goes through
	 * readData, which sets status and msg. Being synchronized keeps the shared mConnection to one
	 * request at a time.
	 */
	public synchronized void submit(String msg) throws Exception {
		URL url = new URL(ConUrl.getUrl());
		mConnection = (HttpURLConnection) url.openConnection();// 创建一个Http连接
		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);
		mConnection.setReadTimeout(15000);
		mConnection.setConnectTimeout(15000);
		mConnection.setRequestMethod("POST");// 连接服务器请求数据
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		mConnection.getOutputStream().write(msg.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();
		// Sets the process-wide http.keepAlive property, which affects every later connection, not
		// only this one.
		System.setProperty("http.keepAlive", "false");
		mConnection.connect();
		readData();
	}

	/**
	 * Joins the lines without separators, which leaves a JSON body intact, then parses it;
	 * getString throws if status or msg is absent, and the caller's catch turns that into failure.
	 */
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
		status = jsonObj.getString("status");
		msg = jsonObj.getString("msg");
		

		if (is != null) {
			is.close();
		}

		return result;
	}

	/**
	 * 响应InputStream
	 */
	public InputStream getResponseInputStream() throws IOException {
		// A GZIPInputStream is used only when Content-Encoding is gzip, matched
		// case-insensitively; any other value, or no header, returns the raw stream.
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

	/**
	 * Sends the same kind of request as submit, but parses the reply with getreadData, which
	 * stores msg into token rather than into msg.
	 */
	public synchronized void Getsubmit(String msg) throws Exception {
		URL url = new URL(ConUrl.getUrl());
		mConnection = (HttpURLConnection) url.openConnection();// 创建一个Http连接
		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);
		mConnection.setReadTimeout(15000);
		mConnection.setConnectTimeout(15000);
		mConnection.setRequestMethod("POST");// 连接服务器请求数据
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		mConnection.getOutputStream().write(msg.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();
		System.setProperty("http.keepAlive", "false");
		mConnection.connect();
		String result = getreadData();
		System.out.println("获取验证码>>>>>>>>"+result);
	}

	public String getreadData() throws Exception {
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
		status = jsonObj.getString("status");
		// This value becomes the token that mHandler saves as userToken.
		token = jsonObj.getString("msg");

		if (is != null) {
			is.close();
		}

		return result;
	}
	
	
	
	/**
	 * Set in onCreate with a 60,000 ms total and a 1,000 ms interval.
	 */
	private TimeCount time;

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the request button and restores its text and background, so another code
			// can be requested.
			forget_get_msg.setText("重新获取验证码");
			forget_get_msg.setBackgroundResource(R.drawable.b1);
			forget_get_msg.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			forget_get_msg.setClickable(false);
			forget_get_msg.setBackgroundResource(R.drawable.b2);
			// Integer division drops the fraction: with 45,600 ms left the button shows 45
			// seconds.
			forget_get_msg.setText("重新获取(" + millisUntilFinished / 1000 + "秒)");
		}
	}
}
