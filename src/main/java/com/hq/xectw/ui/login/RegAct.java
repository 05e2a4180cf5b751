/*
 * Runs a registration screen: the user asks for an SMS code for an 11-character phone number, then
 * submits the phone, password and code. Each request runs on its own worker thread and posts a
 * form-encoded POST to ConUrl.getUrl(). The response's "status" and "msg" land in the shared
 * fields status and token, which the runnable tests against "200" before posting a message to a
 * main-thread handler. A registration success saves the msg value as "userToken" and opens
 * LoginAct; a failure toasts it. A 60-second countdown locks the code button meanwhile.
 */
package com.hq.xectw.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class RegAct extends Activity {
	private EditText reg_password;
	private EditText reg_password_2;
	private EditText reg_phonenum;
	private EditText reg_text;
	private Button reg_get_msg;
	/**
	 * Countdown that disables and relabels the code button; started on every valid code request,
	 * whether or not the request later succeeds.
	 */
	private TimeCount time;
	private Thread reg_Thread;
	private Thread getmsg_Thread;
	private SharedPreferences sp_user;
	
	/**
	 * Written by readData/readGetData on a worker thread and read there by the runnables; both
	 * requests overwrite the same field, so the last response wins.
	 */
	private String status = "";
	/**
	 * Holds the response's "msg" value, whether that is a token on success or an error text on
	 * failure.
	 */
	private String token = "";
	private String biz = "";
	
	private String str_reg_phonenum = "";
	private String str_reg_password = "";// 密码
	private String str_reg_text = "";// 验证码
	private String str_reg_password_2 = "";// 密码
	
	/**
	 * Set by Getsubmit/submit right after opening and read by the response-stream helpers, so it
	 * must be assigned before either read method runs.
	 */
	HttpURLConnection mConnection;
	
	/**
	 * Same numeric values as GET_SUCCESS/GET_FAILURE; they do not collide because each pair is
	 * sent to a different handler.
	 */
	private static final int REG_SUCCESS = 0;// 注册成功
	private static final int REG_FAILURE = 1;// 注册失败
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		// Runs on the main thread because the handler is built during activity construction, so UI
		// calls and startActivity are allowed here.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REG_SUCCESS:
					// Build.VERSION.SDK is the API level as a string; a value above 5 means API 6
					// or later, where the custom transition is applied.
					int sdkcode = Integer.valueOf(android.os.Build.VERSION.SDK);// android手机底层系统版本
					Intent intent = new Intent(RegAct.this, LoginAct.class);
					// 保存token
					sp_user = getSharedPreferences("TokenInfo", MODE_PRIVATE);
					SharedPreferences.Editor token_prefs = sp_user.edit();
					// Stores the registration response's msg under "userToken" in the private
					// "TokenInfo" preferences before leaving the screen.
					token_prefs.putString("userToken", token);
					token_prefs.commit();
					// 跳转页面
					startActivity(intent);
					if (sdkcode > 5) {
						overridePendingTransition(R.anim.zoom_right_in, R.anim.zoom_right_out);// 如果sdk版本大于5,则调用在xml里定义的动画
					}
				break;
				case REG_FAILURE:
					// If the request threw before the JSON was read, token still holds its earlier
					// value, possibly empty or the code request's message.
					Toast.makeText(RegAct.this, token, Toast.LENGTH_LONG).show();
				break;
			}
		}

	};
	@SuppressLint("HandlerLeak")
	private Handler get_Handler = new Handler() {

		// Both cases do nothing, so the code request's outcome is visible only through status and
		// token.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_SUCCESS:
				break;
				case GET_FAILURE:
				break;
			}
		}

	};

	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reg);

		// 60000 ms total with 1000 ms ticks gives a 60-step seconds countdown on the button.
		time = new TimeCount(60000, 1000);
		reg_get_msg = (Button) findViewById(R.id.reg_get_msg);// 获取验证码
		Button reg_btn = (Button) findViewById(R.id.reg_btn);
		ImageButton reg_back = (ImageButton) findViewById(R.id.reg_back);// 返回
		reg_phonenum = (EditText) findViewById(R.id.reg_phonenum);
		reg_text = (EditText) findViewById(R.id.reg_text);
		reg_password = (EditText) findViewById(R.id.reg_password);// 第一次输入的密码
		reg_password_2 = (EditText) findViewById(R.id.reg_password_2);// 第二次输入的密码
		
		/**
		 * 获取验证码
		 */
		reg_get_msg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				str_reg_phonenum = reg_phonenum.getText().toString();
				// Only the length is checked: any 11 characters, digits or not, pass; 10 or 12
				// characters give the toast and no request.
				if (str_reg_phonenum.length() == 11) {
					time.start();
					getmsg_Thread = new Thread(get_Runnable);
					getmsg_Thread.start();
				} else {
					Toast.makeText(RegAct.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
				}
			}
		});
		/**
		 * 完成注册
		 */
		reg_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				str_reg_phonenum = reg_phonenum.getText().toString();
				str_reg_text = reg_text.getText().toString();
				str_reg_password = reg_password.getText().toString();
				str_reg_password_2 = reg_password_2.getText().toString();
				// Only equality is checked, so two empty password fields also start the request.
				if (str_reg_password.equals(str_reg_password_2)) {
					reg_Thread = new Thread(reg_Runnable);
					reg_Thread.start();
				} else {
					Toast.makeText(RegAct.this, "两次密码不一致", Toast.LENGTH_LONG).show();
				}
			}
		});

		reg_back.setOnClickListener(new OnClickListener() {//返回
			public void onClick(View v) {
				int sdkcode = Integer.valueOf(android.os.Build.VERSION.SDK);// android手机底层系统版本
				finish();
				if (sdkcode > 5) {
					overridePendingTransition(R.anim.zoom_left_in, R.anim.zoom_left_out);// 如果sdk版本大于5,则调用在xml里定义的动画
				}
				
			}
		});
	}
	private static final int GET_SUCCESS = 0;// 获取成功
	private static final int GET_FAILURE = 1;// 获取失败
	/**
	 * 注册线程类
	 */
	Runnable reg_Runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Each value is URL-encoded as UTF-8 so characters like & or = cannot split the
				// form body.
				Getsubmit("action=USER_REG_APP&phonenum="
						+ URLEncoder.encode(str_reg_phonenum, "UTF-8") + "&password="
						+ URLEncoder.encode(str_reg_password, "UTF-8") + "&smscode="
						+ URLEncoder.encode(str_reg_text, "UTF-8"));
				System.out.println("action=USER_REG_APP&phonenum="
						+ str_reg_phonenum);
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			// Any exception above empties status, so it counts as a failure.
			if (status.equals("200")) {
				mHandler.obtainMessage(REG_SUCCESS).sendToTarget();// 发送一条空消息给handle
			} else {
				mHandler.obtainMessage(REG_FAILURE).sendToTarget();
			}
		}
	};
	/**
	 * 获取验证码线程类
	 */
	Runnable get_Runnable = new Runnable() {
		@Override
		public void run() {
			try {
				submit("action=INDEX_SENDSMS_REG&phonenum="
						+ URLEncoder.encode(str_reg_phonenum, "UTF-8"));
				System.out.println("action=INDEX_SENDSMS_REG&phonenum="
						+ str_reg_phonenum);
			} catch (Exception e) {
				e.printStackTrace();
				// Clears status so a thrown request is never mistaken for a stale "200" from the
				// previous call.
				status = "";
			}

			// get_Handler ignores both messages, so this branch has no visible effect beyond the
			// message dispatch.
			if (status.equals("200")) {
				get_Handler.obtainMessage(GET_SUCCESS).sendToTarget();// 发送一条空消息给handle
			} else {
				get_Handler.obtainMessage(GET_FAILURE).sendToTarget();
			}
		}
	};

	/**
	 * 提交 注册 数据 post请求
	 * 
	 * @throws Exception
	 */
	public synchronized void Getsubmit(String postData) throws Exception {
		// HTTP请求
		URL url = new URL(ConUrl.getUrl());
		// Synchronized on the activity, as is submit, so the two requests cannot interleave
		// between assigning mConnection and reading from it.
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		mConnection = connection;
		// 设置连接输入流为true
		connection.setDoInput(true);
		// 设置连接输出流为true,默认false (post 请求是以流的方式隐式的传递参数)
		connection.setDoOutput(true);
		// 设置请求超时时间
		connection.setReadTimeout(15000);
		// Connect and read each give up after 15 seconds; the exception then reaches the
		// runnable's catch and becomes a failure.
		connection.setConnectTimeout(15000);
		// 设置请求方式为POST
		connection.setRequestMethod("POST");
		// 设置请求内容类型
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		// 设置请求的头
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		// 写入请求体
		connection.getOutputStream().write(postData.getBytes());

		// HttpURLConnection hands back the same output stream each time, so flush and close act on
		// the stream just written.
		connection.getOutputStream().flush();

		connection.getOutputStream().close();
		// This system property is process-wide and affects every later HttpURLConnection in the
		// app.
		System.setProperty("http.keepAlive", "false");
		// Writing the body already opened the connection, so this call has no further effect.
		connection.connect();
		// 接收json数据
		String Getresult = readData();
		System.out.println("获取验证码>>>>>>>>" + Getresult);

	}

	/**
	 * 提交 注册 数据 post请求返回数据
	 */
	public String readData() throws Exception {
		// Lines are joined without separators, which is harmless for JSON; a missing "status" or
		// "msg" key throws a JSONException up to the runnable.
		InputStream Getis = getResponseInputStream();
		StringBuilder Getbuilder = new StringBuilder();
		BufferedReader GetbufferedReader = new BufferedReader(
				new InputStreamReader(Getis));
		String s = GetbufferedReader.readLine();
		while (s != null) {
			Getbuilder.append(s);
			s = GetbufferedReader.readLine();
		}
		String data = Getbuilder.toString();
		JSONObject jsonObj = new JSONObject(data);

		status = jsonObj.getString("status");
		token = jsonObj.getString("msg");
		if (Getis != null) {
			Getis.close();
		}
		return data;
	}
	public InputStream getResponseInputStream() throws IOException  {
            mConnection.setInstanceFollowRedirects(false);  
            // Only a Content-Encoding of gzip, matched case-insensitively, is unwrapped; any other
            // value returns the raw stream.
            String contentEncoding = mConnection.getHeaderField("Content-Encoding");
 // 响应经过gzip压缩时解压
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip"))   
                    {    
                //客户端拿到的是解压缩后的源文件数据  
                              return new GZIPInputStream (mConnection.getInputStream());    
                    }else{     
                              return mConnection.getInputStream ();    
                    }    
  }
	/**
	 * 获取 验证码 post请求
	 * 
	 * @throws Exception
	 */
	public synchronized void submit(String postData) throws Exception {
		// HTTP请求

		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		mConnection = connection;
		// 设置连接输入流为true
		connection.setDoInput(true);
		// 设置连接输出流为true,默认false (post 请求是以流的方式隐式的传递参数)
		connection.setDoOutput(true);
		// 设置请求超时时间
		connection.setReadTimeout(15000);
		connection.setConnectTimeout(15000);
		// 设置请求方式为POST
		connection.setRequestMethod("POST");
		// 设置请求内容类型
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		// 设置请求的头
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		connection.getOutputStream().write(postData.getBytes());

		connection.getOutputStream().flush();

		connection.getOutputStream().close();

		System.setProperty("http.keepAlive", "false");
		connection.connect();
		String Getresult = readGetData();
		System.out.println(Getresult);

	}

	/**
	 * 获取 验证码 post请求返回数据
	 */
	public String readGetData() throws Exception {
		// Same parsing as readData, plus logging the parsed JSON; it fills the same status and
		// token fields.
		InputStream Getis = getGetResponseInputStream();
		StringBuilder Getbuilder = new StringBuilder();
		BufferedReader GetbufferedReader = new BufferedReader(
				new InputStreamReader(Getis));
		String s = GetbufferedReader.readLine();
		while (s != null) {
			Getbuilder.append(s);
			s = GetbufferedReader.readLine();
		}
		String data = Getbuilder.toString();
		JSONObject jsonObj = new JSONObject(data);

		status = jsonObj.getString("status");
		token = jsonObj.getString("msg");

		System.out.println(jsonObj);
		if (Getis != null) {
			Getis.close();
		}
		return data;
	}
	public InputStream getGetResponseInputStream() throws IOException  {
            mConnection.setInstanceFollowRedirects(false);  
            String contentEncoding = mConnection.getHeaderField("Content-Encoding");
 // 响应经过gzip压缩时解压
            if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip"))   
                    {    
                //客户端拿到的是解压缩后的源文件数据  
                              return new GZIPInputStream (mConnection.getInputStream());    
                    }else{     
                              return mConnection.getInputStream ();    
                    }    
  }
	/**
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * The first argument is the total duration and the second the tick interval, both in
		 * milliseconds.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button's label, background and clickability once the 60 seconds run
			// out.
			reg_get_msg.setText("重新获取验证码");
			reg_get_msg.setBackgroundResource(R.drawable.b1);
			reg_get_msg.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division truncates, so 59999 ms remaining shows as 59 seconds; clickability
			// is re-disabled on every tick.
			reg_get_msg.setClickable(false);
			reg_get_msg.setBackgroundResource(R.drawable.b2);
			reg_get_msg.setText("重新获取(" + millisUntilFinished / 1000 + "秒)");
		}
	}
}
