/*
 * Sends a star rating and text review for an order, then moves on to PayDemoAct. The order ids
 * come from the launching intent and the score from a RatingBar cut to a whole number. A worker
 * thread posts USER_REPLY_ADD with pid, content, score, token and aid. readData stores status, biz
 * and msg from the JSON reply. On status "200" the UI-thread handler starts PayDemoAct with the
 * all-order id, finishes this screen and shows biz as a toast.
 */
package com.hq.xectw.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.Toast;

import com.example.com.hq.xectw.PayDemoAct;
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

public class StarOrderAct extends Activity {

	private RatingBar roomRatingBar;
	private EditText s_ed;
	private int int_star; //星级
	private SharedPreferences sp_user;
	HttpURLConnection mConnection;
	// Token值
	private String userToken;
	private String str_s_ed = "";
	private String str_star = "";

	/**
	 * From the "order_id" extra; if the extra is absent this is null and the request carries the
	 * text "null".
	 */
	private String sorder_id = "";
	/**
	 * From the "order_all_id" extra, and sent both as aid and to PayDemoAct.
	 */
	private String allorder_id = "";
	/**
	 * Filled by readData and shown as the success toast.
	 */
	private String biz = "";
	private String status = "";
	private String msg = "";
	private Thread mThread;
	// 数据处理成功
	private static final int S_SUCCESS = 0;
	// 数据处理失败
	private static final int S_FAILURE = 1;
	/**
	 * Created on the main thread, so its messages are handled where UI calls are allowed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int version = Integer.valueOf(Build.VERSION.SDK);// 转版本类型
			switch (msg.what) {
			// 数据处理成功
			case S_SUCCESS:
				
				Intent intent=new Intent(StarOrderAct.this,PayDemoAct.class);
				// The all-order id is handed on under the key "order_id".
				intent.putExtra("order_id", allorder_id);
				startActivity(intent);
				// The animation override is made right after finish, so it applies to this closing
				// transition.
				finish();
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_left_in,
							R.anim.zoom_left_out);
				}
				// biz still holds the reply from the finished request, since readData set it
				// before the message was sent.
				Toast.makeText(StarOrderAct.this, biz, Toast.LENGTH_LONG).show();
				break;

			}
		}
	};
	/**
	 * Runs off the UI thread; the click handler fills str_s_ed and str_star before starting it.
	 */
	Runnable s_Runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// POST提交订单评价
				submit("action=USER_REPLY_ADD&pid=" + sorder_id + "&content="
						+ URLEncoder.encode(str_s_ed, "UTF-8") + "&score=" + str_star + "&token="
						+ userToken + "&aid=" + allorder_id);

			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}

			// status is empty if submit threw, which sends S_FAILURE.
			if (status.equals("200")) {
				mHandler.obtainMessage(S_SUCCESS).sendToTarget();
			} else {
				mHandler.obtainMessage(S_FAILURE).sendToTarget();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_star_order);

		sp_user = getSharedPreferences("TokenInfo", MODE_PRIVATE);
		// Token值
		userToken = sp_user.getString("userToken", "");

		Intent intent = getIntent();
		sorder_id = intent.getStringExtra("order_id");
		allorder_id = intent.getStringExtra("order_all_id");
		s_ed = (EditText) findViewById(R.id.s_ed);
roomRatingBar=(RatingBar) findViewById(R.id.room_ratingbar);
		ImageButton p_back = (ImageButton) findViewById(R.id.p_back);// 返回
		p_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int version = Integer.valueOf(Build.VERSION.SDK);// 转版本类型
				finish();
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_left_in,
							R.anim.zoom_left_out);
				}
			}
		});
		Button star_btn=(Button) findViewById(R.id.star_btn);
		star_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				 str_s_ed = s_ed.getText().toString();
				 // The float rating is truncated, so 3.5 stars is sent as score 3.
				 int_star=(int) roomRatingBar.getRating();
				str_star = String.valueOf(int_star);
				System.out.println("str_star>>>>"+str_star);
				// A new thread per click; repeated clicks can post the review more than once.
				mThread = new Thread(s_Runnable);
				mThread.start();
			}
		});
	}

	/**
	 * 功能：POST提交数据
	 * 
	 * @throws Exception
	 */
	public synchronized void submit(String url) throws Exception {
		
		// The endpoint comes from ConUrl.getUrl(); the parameter is the form body.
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
		// Writing the body opens the connection, so the connect call below adds nothing.
		mConnection.getOutputStream().write(url.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();
		// Sets a property for the whole process, not only this request.
		System.setProperty("http.keepAlive", "false");
		mConnection.connect();
		readData();
	}

	/**
	 * 读取返回的数据
	 * 
	 * @throws Exception
	 * 
	 */
	public String readData() throws Exception {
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

		// A body that is not one JSON object throws here, and status is then emptied by the
		// runnable.
		JSONObject jsonObj = new JSONObject(result);
		System.out.println("评价订单>>>>>>>" + result);
		// A missing key makes getString throw; a numeric status is coerced to its text form.
		status = jsonObj.getString("status");
		biz = jsonObj.getString("biz");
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
		String encoding = mConnection.getHeaderField("Content-Encoding");
		// Only a gzip value, matched in any letter case, adds decompression.
		boolean find = encoding != null && encoding.equalsIgnoreCase("gzip");

		return find ? new GZIPInputStream(mConnection.getInputStream())
				: mConnection.getInputStream();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
