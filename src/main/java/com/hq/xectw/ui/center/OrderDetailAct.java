/*
 * Shows one order's details and lets the user act on it. onCreate reads the order id from the
 * Intent and the token from preferences, then starts a background thread that posts
 * ACCOUNT_GET_ONE through submit and readData. readData parses the reply into string fields and
 * the orderDetBeans list, and order_det_Handler then fills the views and list on the main thread.
 * The action buttons post ACCOUNT_CANCLE or ACCOUNT_FINISH through fsubmit, or start an Alipay
 * payment whose result comes back to mHandler. Every request runs off the main thread and shares
 * the status field and the mConnection field.
 */
package com.hq.xectw.ui.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.com.hq.xectw.R;
import com.hq.xectw.Bean.OrderDetBean;
import com.hq.xectw.Tools.ConUrl;
import com.hq.xectw.Tools.DateUtils;
import com.hq.xectw.dialog.CustomProgressDialog;
import com.hq.xectw.image.AsyncImageView;
import com.hq.xectw.image.SetHeadImg;
import com.hq.xectw.payTools.PayResult;
import com.hq.xectw.payTools.PayStr;
import com.hq.xectw.payTools.SignUtils;
import com.hq.xectw.util.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All request results come back through Handler fields built with the no-argument constructor.
 * These bind to the thread that creates the activity, so their handleMessage bodies run on the
 * main thread and may touch views.
 */
public class OrderDetailAct extends Activity {

	private static final String TAG = "OrderDetailAct";
	private Button order_det_left, order_det_right, order_det_noorder,
			order_det_yesorder, order_det_starorder;
	private TextView order_a_id, order_det_ads, order_det_phone,
			order_det_name, order_det_ordertime, order_det_allmoney,
			order_det_allnums, ord_det_dis;
	private ListView order_det_list;
	private DateUtils dateUtils;
	private SharedPreferences sp_user;
	/**
	 * Each of these is a new Thread built from a shared Runnable field. The cancel and finish
	 * threads are created only when their button is clicked.
	 */
	private Thread order_det_Thread, cancle_Thread, finish_Thread;
	private OrderDetBean orderDetBean;
	private String product_id;

	/**
	 * Receives the Alipay pay result, and the account-check result, from the worker threads
	 * started by pay and check. The result goes to the UI as toasts.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) { 
			case SDK_PAY_FLAG: {
				stopProgressDialog();
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(OrderDetailAct.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					// A confirmed payment ("9000") opens the order list screen; this activity is
					// left on the back stack.
					Intent intent = new Intent(OrderDetailAct.this,
							OrderAct.class);
					startActivity(intent);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败，“8000”
					// 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(OrderDetailAct.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(OrderDetailAct.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			// msg.obj holds the Boolean sent by check, so the toast shows its text form, for
			// example "检查结果为：true".
			case SDK_CHECK_FLAG: {
				Toast.makeText(OrderDetailAct.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * PARTNER and SELLER are put into the partner and seller_id fields of every order string built
	 * by getOrderInfo. RSA_PRIVATE is read once from PayStr when the class initializes, and sign
	 * uses it to sign that string.
	 */
	public static final String PARTNER = "YOUR_PARTNER_ID";
	// 商户收款账号
	public static final String SELLER = "seller@shop.example";
	// 商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = PayStr.getstr_pkcs8();
	// 支付宝公钥
	public static final String RSA_PUBLIC = "";

	/**
	 * These what codes are checked only by mHandler, so their values need to be distinct only from
	 * each other.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	HttpURLConnection mConnection;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Each network call writes its parsed reply into these shared fields, status above all. The
	 * runnable that made the call reads status right after the call returns, so one request's
	 * outcome is judged by whatever value the field holds at that moment.
	 */
	private String status = "", info = "", msg = "", userToken = "", A_Id = "",
			A_Uid = "", A_Type = "", A_TotalPrice = "", A_Address = "",
			A_State = "", A_CreatTime = "", AD_Id = "", AD_Uid = "",
			AD_Content = "", AD_Receive = "", AD_Phone = "", AD_CreatTime = "",
			A_ProductSet = "", P_Name = "", P_Id = "", P_IsComment = "",
			P_Price = "", P_ImgSet = "", P_StoreName = "", P_Count = "",
			order_id = "";

	/**
	 * Filled only by readData, one bean per element of A_ProductSet. It is appended to and never
	 * cleared, so a second load would list the products twice.
	 */
	private ArrayList<OrderDetBean> orderDetBeans = new ArrayList<OrderDetBean>();
	ArrayList<HashMap<String, Object>> orderdetlistItem;
	/**
	 * The detail, finish and cancel codes reuse the values 0 and 1, because each set goes to its
	 * own Handler.
	 */
	private static final int ORDER_DET_SUCCESS = 0;
	private static final int ORDER_DET_FAILURE = 1;
	private static final int FINISH_SUCCESS = 0;
	private static final int FINISH_FAILURE = 1;
	private static final int CANCLE_SUCCESS = 0;
	private static final int CANCLE_FAILURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_detail);

		// If the extra is missing, order_id is null and the request body then carries the literal
		// text "aid=null".
		order_id = getIntent().getStringExtra("order_id");
		System.out.println("订单详情id>>>>>" + order_id);
		order_a_id = (TextView) findViewById(R.id.order_a_id);
		order_det_ads = (TextView) findViewById(R.id.order_det_ads);
		order_det_phone = (TextView) findViewById(R.id.order_det_phone);
		order_det_name = (TextView) findViewById(R.id.order_det_name);
		order_det_ordertime = (TextView) findViewById(R.id.order_det_ordertime);
		order_det_allmoney = (TextView) findViewById(R.id.order_det_allmoney);
		order_det_allnums = (TextView) findViewById(R.id.order_det_allnums);
		order_det_right = (Button) findViewById(R.id.order_det_right);
		order_det_left = (Button) findViewById(R.id.order_det_left);
		order_det_yesorder = (Button) findViewById(R.id.order_det_yesorder);
		order_det_noorder = (Button) findViewById(R.id.order_det_noorder);
		order_det_starorder = (Button) findViewById(R.id.order_det_starorder);

		// A missing token reads as "", and the request is still sent with an empty token value.
		sp_user = getSharedPreferences("TokenInfo", MODE_PRIVATE);
		userToken = sp_user.getString("userToken", "");
		// The dialog is shown before the load thread starts. order_det_Handler dismisses it on
		// success or failure.
		startProgressDialog();
		order_det_Thread = new Thread(order_det_Runnable);
		order_det_Thread.start();

		ImageButton orderdet_back = (ImageButton) findViewById(R.id.orderdet_back);
		orderdet_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Build.VERSION.SDK is the API level as a string. The custom transition is applied
				// only when the parsed level is above 5.
				int version = Integer.valueOf(Build.VERSION.SDK);
				finish();
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_left_in,
							R.anim.zoom_left_out);
				}
			}
		});

		order_det_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int version = Integer.valueOf(Build.VERSION.SDK);
				Intent intent = new Intent(OrderDetailAct.this, OrderAct.class);
				// The cancel request runs on its own thread while OrderAct is started at once,
				// without waiting for it. cancle_handler ignores both outcomes, so the user gets
				// no feedback on whether the cancel worked.
				cancle_Thread = new Thread(cancle_Runnable);
				cancle_Thread.start();
				startActivity(intent);
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_right_in,
							R.anim.zoom_right_out);
				}
			}
		});
		order_det_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pay(v);
			}
		});
		order_det_yesorder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog stays up until finish_handler gets FINISH_SUCCESS or FINISH_FAILURE
				// from finish_Runnable.
				startProgressDialog();
				finish_Thread = new Thread(finish_Runnable);
				finish_Thread.start();
			}
		});

	}

	/**
	 * Runs only from the ORDER_DET_SUCCESS branch, so orderDetBeans is already filled when the
	 * adapter is attached.
	 */
	private void initview() {
		getDate();
		order_det_list = (ListView) findViewById(R.id.order_det_list);
		OrderDetAdapter orderdetadapter = new OrderDetAdapter(this);
		order_det_list.setAdapter(orderdetadapter);
		Utility.setListViewHeightBasedOnChildren(order_det_list);
		order_det_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Log.v("order_list", "你点击了order_list条目" + position);
			}

		});
	}

	/**
	 * Builds a new list of row maps from orderDetBeans on each call, keyed by the row view names.
	 * The price gets a "￥  " prefix, so a P_Price of "12.5" becomes "￥  12.5". The adapter calls
	 * this for its count and for every field it binds.
	 */
	private ArrayList<HashMap<String, Object>> getDate() {
		ArrayList<HashMap<String, Object>> orderlistItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < orderDetBeans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("order_det_item_nums", orderDetBeans.get(i).getP_Count());
			map.put("order_det_item_name", orderDetBeans.get(i).getP_Name());
			map.put("order_det_item_sname",
					orderDetBeans.get(i).getP_StoreName());
			map.put("order_det_item_money", "￥  " + orderDetBeans.get(i).getP_Price());
			map.put("order_det_item_img", orderDetBeans.get(i).getP_ImgSet());
			map.put("order_det_item_id", orderDetBeans.get(i).getP_Id());
			map.put("order_det_item_P_IsComment", orderDetBeans.get(i)
					.getP_IsComment());
			orderlistItem.add(map);
		}
		return orderlistItem;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Sends a form-encoded POST to ConUrl.getUrl() with 15-second connect and read timeouts, then
	 * parses the reply through readData. The connection is kept in mConnection because
	 * getResponseInputStream reads from that field and not from a parameter.
	 */
	public void submit(String postData) throws Exception {
		// Post请求
		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection conn = null;
		conn = (HttpURLConnection) url.openConnection();
		mConnection = conn;
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setReadTimeout(15000);
		conn.setConnectTimeout(15000);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
		OutputStream out = conn.getOutputStream();
		// getBytes() with no argument uses the platform default charset. The values in postData
		// are concatenated as they are, without URL encoding.
		out.write(postData.getBytes());
		out.flush();
		out.close(); // flush and close
		System.setProperty("http.keepAlive", "false");
		conn.connect();

		// The returned text is dropped. The parsed results reach the caller only through the
		// status, order and orderDetBeans fields that readData sets.
		readData();
	}

	/**
	 * Reads the whole body line by line and joins the lines without separators. It then expects a
	 * JSON object with string fields status, info and msg. Any missing key, or a body that is not
	 * JSON, throws a JSONException, which order_det_Runnable turns into a failure.
	 */
	public String readData() throws Exception {
		InputStream is = getResponseInputStream();

		StringBuilder builder = new StringBuilder();
		String line;

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		line = reader.readLine();
		while (line != null) {
			builder.append(line);
			line = reader.readLine();
		}
		String content = builder.toString();
		System.out.println("订单详情请求>>>>>>>" + content);
		JSONObject jsonObj = new JSONObject(content);
		status = jsonObj.getString("status");
		info = jsonObj.getString("info");
		msg = jsonObj.getString("msg");
		// msg is itself a JSON object encoded as a string, so it is parsed a second time to get
		// the order fields.
		JSONObject jsonObg = new JSONObject(msg);
		A_Id = jsonObg.getString("A_Id");
		A_Uid = jsonObg.getString("A_Uid");
		A_Type = jsonObg.getString("A_Type");
		// The total shown on screen comes from the A_ProductPrice key.
		A_TotalPrice = jsonObg.getString("A_ProductPrice");
		A_Address = jsonObg.getString("A_Address");
		A_State = jsonObg.getString("A_State");
		A_CreatTime = jsonObg.getString("A_CreatTime");
		AD_Id = jsonObg.getString("AD_Id");
		AD_Uid = jsonObg.getString("AD_Uid");
		AD_Content = jsonObg.getString("AD_Content");
		AD_Receive = jsonObg.getString("AD_Receive");
		AD_Phone = jsonObg.getString("AD_Phone");
		AD_CreatTime = jsonObg.getString("AD_CreatTime");
		A_ProductSet = jsonObg.getString("A_ProductSet");
		// A_ProductSet is another JSON string, holding an array with one object per product. Each
		// object's fields are copied into a new OrderDetBean.
		JSONArray jsonAry = new JSONArray(A_ProductSet);
		for (int x = 0; x < jsonAry.length(); x++) {
			JSONObject jsonObjarry = (JSONObject) jsonAry.opt(x);
			P_IsComment = jsonObjarry.getString("P_IsComment");
			P_Id = jsonObjarry.getString("P_Id");
			P_Name = jsonObjarry.getString("P_Name");
			P_Price = jsonObjarry.getString("P_Price");
			P_ImgSet = jsonObjarry.getString("P_ImgSet");
			P_StoreName = jsonObjarry.getString("P_StoreName");
			P_Count = jsonObjarry.getString("P_Count");
			orderDetBean = new OrderDetBean();
			orderDetBean.setP_IsComment(P_IsComment);
			orderDetBean.setP_Name(P_Name);
			orderDetBean.setP_Id(P_Id);
			orderDetBean.setP_Price(P_Price);
			orderDetBean.setP_ImgSet(P_ImgSet);
			orderDetBean.setP_StoreName(P_StoreName);
			orderDetBean.setP_Count(P_Count);
			orderDetBeans.add(orderDetBean);
		}

		// The stream is closed only after parsing succeeds. If parsing throws, this line is
		// skipped.
		if (is != null) {
			is.close();
		}

		return content;
	}

	/**
	 * Uses whatever connection submit last stored in mConnection. A response sent with a gzip
	 * Content-Encoding is unwrapped; any other encoding is returned as is.
	 */
	public InputStream getResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		String msg = mConnection.getHeaderField("Content-Encoding");

		if (msg != null && msg.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else {
			return mConnection.getInputStream();
		}
	}

	/**
	 * Runs on the main thread after the detail load. On success it fills the totals, time,
	 * address, id and the visible action buttons. In both cases it dismisses the progress dialog.
	 */
	private Handler order_det_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ORDER_DET_SUCCESS:
				initview();
				// Sums P_Count over all beans, so counts "2" and "3" show "5". str_nums2 is set
				// only inside the loop: with no products it keeps its old value, which is null on
				// the first load. A count that is not an integer throws NumberFormatException
				// here.
				int nums2 = 0;
				for (int i = 0; i < orderDetBeans.size(); i++) {
					int nums1 = Integer.parseInt(orderDetBeans.get(i)
							.getP_Count());
					nums2 = nums2 + nums1;
					str_nums2 = String.valueOf(nums2);
				}
				order_det_allnums.setText(str_nums2);
				order_det_allmoney.setText(A_TotalPrice);
				// A_CreatTime is the order's time in seconds.
				long k = Long.valueOf(A_CreatTime) * 1000;
				Date date = new Date(k);
				// Formats in the device's default time zone and locale, so the same order time can
				// display differently on different devices.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String time = sdf.format(date);
				order_det_ordertime.setText(time);
				order_det_name.setText(AD_Receive);
				order_det_phone.setText(AD_Phone);
				order_det_ads.setText(AD_Content);
				order_a_id.setText(A_Id);
				String state = A_State;
				// "0" reveals the pay button (right) and the cancel button (left). "1" reveals the
				// button that sends ACCOUNT_FINISH. "2" and "-1" reveal buttons that have no click
				// listener here. Any other state leaves all of them hidden.
				if (state.equals("0")) {
					order_det_right.setVisibility(View.VISIBLE);
					order_det_left.setVisibility(View.VISIBLE);
				} else if (state.equals("1")) {
					order_det_yesorder.setVisibility(View.VISIBLE);
				} else if (state.equals("2")) {
					order_det_starorder.setVisibility(View.VISIBLE);
				} else if (state.equals("-1")) {
					order_det_noorder.setVisibility(View.VISIBLE);
				}
				stopProgressDialog();
				break;
			case ORDER_DET_FAILURE:
				stopProgressDialog();
				break;
			}
		}
	};

	/**
	 * On a successful finish request the activity closes before the toast is shown. The toast is
	 * tied to the application window, so it still appears after finish().
	 */
	private Handler finish_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINISH_SUCCESS:
				stopProgressDialog();
				int version = Integer.valueOf(Build.VERSION.SDK);
				finish();
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_right_in,
							R.anim.zoom_right_out);
				}
				Toast.makeText(OrderDetailAct.this, "已确认订单", Toast.LENGTH_LONG)
						.show();
				break;
			case FINISH_FAILURE:
				stopProgressDialog();
				Toast.makeText(OrderDetailAct.this, "确认订单失败", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};

	/**
	 * Both outcomes are ignored; the cancel button has already navigated away.
	 */
	private Handler cancle_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CANCLE_SUCCESS:
				break;
			case CANCLE_FAILURE:
				break;
			}
		}
	};
	int j;
	Timer timer = new Timer();
	/**
	 * Loads the order on a worker thread. Any exception from submit resets status to "", so only a
	 * parsed status of "200" counts as success.
	 */
	Runnable order_det_Runnable = new Runnable() {

		@Override
		public void run() {

			try {
				// 得到请求参数
				String postData = "action=ACCOUNT_GET_ONE" + "&" + "token="
						+ userToken + "&" + "aid=" + order_id;

				// 发送请求
				submit(postData);
				System.out.println("订单详情>>>>>>>" + "action=ACCOUNT_GET_ONE"
						+ "&" + "token=" + userToken + "&" + "aid=" + order_id);
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			String str_status = status;
			if (str_status.equals("200")) {
				order_det_Handler.obtainMessage(ORDER_DET_SUCCESS)
						.sendToTarget();
			} else {
				order_det_Handler.obtainMessage(ORDER_DET_FAILURE)
						.sendToTarget();
			}
		}
	};

	/**
	 * Sends ACCOUNT_FINISH for this order through fsubmit. readfData sets status, and that value
	 * picks the message sent to finish_handler.
	 */
	Runnable finish_Runnable = new Runnable() {

		@Override
		public void run() {

			try {
				// 得到请求参数
				String postData = "action=ACCOUNT_FINISH" + "&" + "token="
						+ userToken + "&" + "aid=" + order_id;

				// 发送请求
				fsubmit(postData);

			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			String str_status = status;
			if (str_status.equals("200")) {
				finish_handler.obtainMessage(FINISH_SUCCESS).sendToTarget();
			} else {
				finish_handler.obtainMessage(FINISH_FAILURE).sendToTarget();
			}
		}
	};
	/**
	 * Sends ACCOUNT_CANCLE for this order with the same request path and status rule as
	 * finish_Runnable.
	 */
	Runnable cancle_Runnable = new Runnable() {

		@Override
		public void run() {

			try {
				// 得到请求参数
				String postData = "action=ACCOUNT_CANCLE" + "&" + "token="
						+ userToken + "&" + "aid=" + order_id;

				// 发送请求
				fsubmit(postData);

			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			String str_status = status;
			if (str_status.equals("200")) {
				cancle_handler.obtainMessage(CANCLE_SUCCESS).sendToTarget();
			} else {
				cancle_handler.obtainMessage(CANCLE_FAILURE).sendToTarget();
			}
		}
	};

	// 确认或取消订单
	public void fsubmit(String postData) throws Exception {
		// Post请求
		URL url = new URL(ConUrl.getUrl());
		// Does the same POST as submit, but reads the reply through readfData, which takes only
		// status, info and msg and leaves the order fields and the list untouched.
		HttpURLConnection conn = null;
		conn = (HttpURLConnection) url.openConnection();
		mConnection = conn;
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setReadTimeout(15000);
		conn.setConnectTimeout(15000);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
		OutputStream out = conn.getOutputStream();
		out.write(postData.getBytes());
		out.flush();
		out.close(); // flush and close
		System.setProperty("http.keepAlive", "false");
		conn.connect();

		readfData();
	}

	/**
	 * The reply is parsed only for its top-level status, info and msg. The msg value is kept as
	 * raw text and is not parsed as JSON.
	 */
	public String readfData() throws Exception {
		InputStream is = getfResponseInputStream();

		StringBuilder builder = new StringBuilder();
		String line;

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		line = reader.readLine();
		while (line != null) {
			builder.append(line);
			line = reader.readLine();
		}
		String content = builder.toString();
		JSONObject jsonObj = new JSONObject(content);
		status = jsonObj.getString("status");
		info = jsonObj.getString("info");
		msg = jsonObj.getString("msg");

		if (is != null) {
			is.close();
		}

		return content;
	}

	/**
	 * Reads from mConnection as fsubmit left it, and unwraps the body only when the
	 * Content-Encoding is gzip.
	 */
	public InputStream getfResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		String msg = mConnection.getHeaderField("Content-Encoding");

		if (msg != null && msg.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else {
			return mConnection.getInputStream();
		}
	}

	public void csubmit(String postData) throws Exception {
		// Post请求
		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection conn = null;
		conn = (HttpURLConnection) url.openConnection();
		mConnection = conn;
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setReadTimeout(15000);
		conn.setConnectTimeout(15000);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
		OutputStream out = conn.getOutputStream();
		out.write(postData.getBytes());
		out.flush();
		out.close(); // flush and close
		System.setProperty("http.keepAlive", "false");
		conn.connect();

		readcData();
	}

	public String readcData() throws Exception {
		InputStream is = getcResponseInputStream();

		StringBuilder builder = new StringBuilder();
		String line;

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		line = reader.readLine();
		while (line != null) {
			builder.append(line);
			line = reader.readLine();
		}
		String content = builder.toString();
		JSONObject jsonObj = new JSONObject(content);
		status = jsonObj.getString("status");
		info = jsonObj.getString("info");
		msg = jsonObj.getString("msg");

		if (is != null) {
			is.close();
		}

		return content;
	}

	public InputStream getcResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		String msg = mConnection.getHeaderField("Content-Encoding");

		if (msg != null && msg.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else {
			return mConnection.getInputStream();
		}
	}

	/**
	 * Builds the dialog lazily. Because stopProgressDialog sets the field to null, each start
	 * after a stop creates a new dialog.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("");
		}
		progressDialog.show();
	}

	/**
	 * Calling this when no dialog is showing does nothing, so the handlers can call it on every
	 * path.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Holds the item total as text between the summing loop and setText, in order_det_Handler.
	 */
	String str_nums2;

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(View v) {
		// 订单
		String orderInfo = getOrderInfo("小二网商品", "该测试商品的详细描述", "0.01");

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// The final string is the order fields, then &sign="…", then &sign_type="RSA". The
		// signature covers only orderInfo, which is why it is computed before these two fields are
		// appended.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// The pay result string is handed to mHandler with what set to SDK_PAY_FLAG, so the result
		// toasts and the navigation run on the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderDetailAct.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				System.out.println("result:" + result);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * check whether the device has authentication alipay account.
	 * 查询终端设备是否存在支付宝认证账户
	 * 
	 */
	public void check(View v) {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(OrderDetailAct.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		// Every value is wrapped in double quotes, and the fields are joined with &. The subject,
		// body and price arguments are inserted without escaping.
		System.out.println("orderInfo:   " + orderInfo);
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\""
				+ "http://notify.msp.hk/notify.htm" + "\"";

		// 接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"1m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		// The same string goes through sign and then gets the signature appended in pay, so any
		// change to the fields changes what is signed.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 * 
	 */
	public String getOutTradeNo() {
		// The order number is a ten-digit MMddHHmmss timestamp plus the first five characters of a
		// random int's decimal text. The int may start with a minus sign. For example,
		// "0101120000" plus "-12345678" gives "0101120000-1234".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		// substring(0, 15) needs the random part to have at least five characters. A short int
		// such as 42 makes the key only 12 long, and the call throws
		// StringIndexOutOfBoundsException.
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Delegates to SignUtils with the key loaded into RSA_PRIVATE.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended after the signature in pay. It is not part of the signed content.
		return "sign_type=\"RSA\"";
	}

	/**
	 * Caches one row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public final class ViewHolder {
		public TextView order_det_item_nums,
				order_det_item_name, order_det_item_money, order_det_item_sname, ord_det_dis;
		public AsyncImageView order_det_item_img;
	}

	/**
	 * Binds one row per product. getCount and getView each rebuild the full list of maps through
	 * getDate.
	 */
	private class OrderDetAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public OrderDetAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count follows orderDetBeans directly, since getDate rebuilds the maps on every
			// call.
			return getDate().size();
		}

		@Override
		public Object getItem(int position) {
			// Returns placeholders; the list's item click handler uses only the position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when there is no view to reuse. Otherwise the holder
			// saved in the tag is used.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.order_det_item, null);
				holder = new ViewHolder();
				holder.ord_det_dis = (TextView) convertView.findViewById(R.id.ord_det_dis);
				holder.order_det_item_img = (AsyncImageView) convertView
						.findViewById(R.id.order_det_item_img);
				holder.order_det_item_nums = (TextView) convertView
						.findViewById(R.id.order_det_item_nums);
				holder.order_det_item_name = (TextView) convertView
						.findViewById(R.id.order_det_item_name);
				holder.order_det_item_sname = (TextView) convertView
						.findViewById(R.id.order_det_item_sname);
				holder.order_det_item_money = (TextView) convertView
						.findViewById(R.id.order_det_item_money);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each field is read from a freshly built getDate() list, and toString() fails on a
			// null value copied from a bean.
			holder.order_det_item_nums.setText(getDate().get(position)
					.get("order_det_item_nums").toString());
			holder.order_det_item_name.setText(getDate()
					.get(position).get("order_det_item_name").toString());
			holder.order_det_item_sname.setText(getDate()
					.get(position).get("order_det_item_sname").toString());
			holder.order_det_item_money.setText(getDate()
					.get(position).get("order_det_item_money").toString());
			String img = getDate().get(position).get(
					"order_det_item_img").toString();
			// A new SetHeadImg is created for every bound row and loads the P_ImgSet value into
			// the row's AsyncImageView.
			SetHeadImg setimg = new SetHeadImg();
			setimg.loadHeadDrawable(holder.order_det_item_img, img);
			String str_P_IsComment = getDate().get(position)
					.get("order_det_item_P_IsComment").toString();
			// "0" makes the status text a link to StarOrderAct for this product, and "1" shows the
			// commented label. Other values leave the row's text as it was.
			if (str_P_IsComment.equals("0")){
				holder.ord_det_dis.setText("点击评论");
				// 每个条目保留自己的商品id，避免点击时取到最后绑定的条目
				final String itemId = getDate().get(position).get("order_det_item_id").toString();
				product_id = itemId;
				holder.ord_det_dis.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// The product id is sent under the "order_id" key, and "comFrom" tells
						// StarOrderAct that it was opened from this screen.
						int version = Integer.valueOf(Build.VERSION.SDK);
						 Intent intent = new Intent(OrderDetailAct.this,
						 StarOrderAct.class); 
						 intent.putExtra("order_id", itemId);
						 intent.putExtra("comFrom", "OrderDet");
						 startActivity(intent);
						 if(version >5){
								overridePendingTransition(R.anim.zoom_right_in,
										R.anim.zoom_right_out);
								}
						}
				});
			}else if (str_P_IsComment.equals("1")){
				// No click listener is set in this branch.
				holder.ord_det_dis.setText("已评论");
			}
			return convertView;
		}
	}

}
