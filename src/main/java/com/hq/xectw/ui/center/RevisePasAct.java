/*
 * Changes the account password. A click on the confirm button checks that all three fields are
 * non-empty and that the two new entries match. It then starts a worker thread that posts a
 * USER_MODIFY_PASS form with the old password, the repeated new password and the stored token.
 * submit sends the body, readData parses the JSON reply into status, info and msg, and the
 * runnable turns status "200" into a PAS_SUCCESS message; the handler then shows a toast and opens
 * UserAct. user_pwd, new_pwd2 and status are written on one thread and read on another, so the
 * click handler fills them before the thread starts. A checkbox switches all three fields between
 * masked and plain text.
 */
package com.hq.xectw.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

//修改密码
public class RevisePasAct extends Activity {
	private EditText ed_pas_oldpas,ed_pas_newpas,ed_pas_newpas2; 
	/**
	 * Opened by submit and read again by getResponseInputStream, so both calls of one request
	 * share this connection.
	 */
	HttpURLConnection mConnection;
	private CheckBox xianshi;

	private SharedPreferences sp_user;
	// Token值
	private String userToken;
	//数据处理成功
		private static final int PAS_SUCCESS = 0;
		//数据处理失败
		private static final int PAS_FAILURE = 1;
	//处理数据线程
		private Thread mThread;
	private String resultcode = "";
	private String user_pwd = "";
	private String new_pwd = "";
	private String new_pwd2 = "";
	/**
	 * Filled from the "biz" key of the reply by readData.
	 */
	private String info = "";
	private String msg = "";
	//服务器返回的状态码
	private String status = "";
	/**
	 * Built on the main thread when the activity is constructed, so handleMessage runs on the UI
	 * thread and may show toasts and start activities.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			// Build.VERSION.SDK is the API level as a string; the zoom transition is applied only
			// above level 5.
			int version = Integer.valueOf(Build.VERSION.SDK);//转版本类型 
			switch (msg.what) {
			// 数据处理成功
			case PAS_SUCCESS:
				intent.setClass(RevisePasAct.this, UserAct.class);
				Toast.makeText(RevisePasAct.this, "修改密码成功", Toast.LENGTH_LONG)
				.show();
				startActivity(intent);
				if (version > 5) {
					overridePendingTransition(
							R.anim.zoom_left_in,
							R.anim.zoom_left_out);
				}
				break;
		}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_revise_pas);
		 
		 // A missing token reads as an empty string and is still sent.
		 sp_user = getSharedPreferences("TokenInfo", MODE_PRIVATE);
			// Token值
			userToken = sp_user.getString("userToken", "");
			
		 ed_pas_oldpas= (EditText) findViewById(R.id.ed_pas_oldpas);//原密码文本
			ed_pas_newpas= (EditText) findViewById(R.id.ed_pas_newpas);//新密码
		ed_pas_newpas2= (EditText) findViewById(R.id.ed_pas_newpas2);//再次输入新密码
		 ImageButton pas_back= (ImageButton) findViewById(R.id.pas_back);
		Button pas_sure=(Button) findViewById(R.id.pas_sure);
		 pas_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int version = Integer.valueOf(Build.VERSION.SDK);//转版本类型 
					finish();
					if (version > 5) {
						overridePendingTransition(
								R.anim.zoom_left_in,
								R.anim.zoom_left_out);
					}
				}
			});
		 pas_sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // Copied into fields here so the worker thread reads the values as they were
					 // at the moment of the click.
					 user_pwd = ed_pas_oldpas.getText().toString();
					 new_pwd = ed_pas_newpas.getText().toString();
						new_pwd2 = ed_pas_newpas2.getText().toString();
					// For example, old "abc", new "" and repeat "" fails this test and shows the
					// empty-password toast without any request.
					if (user_pwd.length() > 0 && new_pwd.length() > 0 && new_pwd2.length() > 0) {
						
						// New "a1" with repeat "a2" shows the mismatch toast and sends nothing.
						if (new_pwd.equals(new_pwd2)) {
							
			    				// Each valid click starts a fresh thread; submit is synchronized,
			    				// so overlapping requests run one after the other.
			    				mThread = new Thread(mRunnable);
			    				mThread.start();
			    			
						} else {
								Toast.makeText(RevisePasAct.this, "两次新密码不一致",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(RevisePasAct.this, "密码不能为空",
									Toast.LENGTH_SHORT).show();
						}
					}
			});
		 xianshi=(CheckBox) findViewById(R.id.xianshi);
			xianshi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Reads the box directly, which gives the same value as isChecked.
					if(xianshi.isChecked()){
						ed_pas_oldpas.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						ed_pas_newpas.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						ed_pas_newpas2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}else{
						ed_pas_oldpas.setTransformationMethod(PasswordTransformationMethod.getInstance());
						ed_pas_newpas.setTransformationMethod(PasswordTransformationMethod.getInstance());
						ed_pas_newpas2.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					
				}
			});
		
	}
	/**
	 * Any exception in submit empties status, so it counts as a failure. The result is reported
	 * to mHandler.
	 */
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Passwords are URL-encoded as UTF-8, so "a b" is sent as "a+b"; the token is
				// appended unencoded, and new_pwd2 equals new_pwd by the earlier check.
				submit("action=USER_MODIFY_PASS&" + "oldpass="
						+ URLEncoder.encode(user_pwd, "UTF-8") + "&newpass="
						+ URLEncoder.encode(new_pwd2, "UTF-8") + "&token="
						+ userToken);
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}

			// status is a string, so only the exact text "200" counts as success.
			if (status.equals("200")) {
				mHandler.obtainMessage(PAS_SUCCESS).sendToTarget();
			} else {
				mHandler.obtainMessage(PAS_FAILURE).sendToTarget();
			}

		}
	};
	/**
	 * 功能：POST提交数据
	 * 
	 * @throws Exception
	 */
	public synchronized void submit(String url) throws Exception {
		
		// The string from ConUrl.getUrl() is the endpoint; the parameter of this method carries
		// the form body, not an address.
		String urls = ConUrl.getUrl();
		URL url1 = new URL(urls);
		mConnection = (HttpURLConnection) url1.openConnection();
		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);
		mConnection.setReadTimeout(15000);
		mConnection.setConnectTimeout(15000);
		mConnection.setRequestMethod("POST");
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		// getBytes uses the platform default charset; the encoded passwords are ASCII at this
		// point.
		mConnection.getOutputStream().write(url.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();
		// A process-wide system property, so it is not limited to this connection.
		System.setProperty("http.keepAlive", "false");
		// getOutputStream has already opened the connection, so this call has no further effect.
		mConnection.connect();
		// The returned text is discarded; results reach the caller only through the status, info
		// and msg fields.
		readData();
	}
	/**
	 * 读取返回的数据
	 * 
	 * @throws Exception
	 * 
	 */
	public String readData() throws Exception {
		// Lines are joined without separators, so the body must be one JSON object. A missing
		// status, biz or msg key makes getString throw, and the change counts as failed.
		InputStream is = getResponseInputStream();
		StringBuilder builder = new StringBuilder();
		String result = "";
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));

		String inputLine = bufferedReader.readLine();
		while (inputLine != null) {
			builder.append(inputLine);
			inputLine = bufferedReader.readLine();
		}
		result = builder.toString();

		// Text that is not a JSON object makes this throw, which the runnable treats as a failure.
		JSONObject jsonObj = new JSONObject(result);
		System.out.println(jsonObj);
		// getString coerces a numeric value, so a reply of {"status":200} still yields "200".
		status = jsonObj.getString("status");
		info = jsonObj.getString("biz");
		msg = jsonObj.getString("msg");
		if (is != null) {
			is.close();
		}
		return result;
	}
	/**
	 * 得到Http请求返回的数据流
	 * 
	 * @return InputStream
	 * @throws IOException
	 */
	public InputStream getResponseInputStream() throws IOException {

		mConnection.setInstanceFollowRedirects(false);
		// Reading a header makes the connection fetch the response.
		String encoding = mConnection.getHeaderField("Content-Encoding");
		// Only a gzip value, in any letter case, wraps the stream; any other encoding is returned
		// as received.
		boolean find = encoding != null && encoding.equalsIgnoreCase("gzip");

		return find ? new GZIPInputStream(mConnection.getInputStream())
				: mConnection.getInputStream();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
