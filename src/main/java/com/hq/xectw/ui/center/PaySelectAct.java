/*
 * Checkout screen that loads the user's saved addresses, lets the user pick one, sends an
 * ACCOUNT_ADD request for that address and then hands a signed order string to the Alipay SDK's
 * PayTask. Network work runs on plain threads that write shared fields (status, msg, accountSet,
 * payadsBeans) and then post M_SUCCESS or M_FAILURE to a main-thread Handler for the UI follow-up.
 * The order is fixed: onCreate starts the address request, whose handler fills pay_ads and the
 * picker list; the pay button sends ACCOUNT_ADD with the chosen adid, and only a "200" status
 * leads to pay(), whose out_trade_no is the accountSet that readData just stored. PayTask's result
 * returns through mHandler, which opens OrderAct unless the payment is still being confirmed.
 */
package com.hq.xectw.ui.center;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.com.hq.xectw.R;
import com.hq.xectw.Bean.PayBean;
import com.hq.xectw.Bean.PayadsBean;
import com.hq.xectw.Tools.ConUrl;
import com.hq.xectw.dialog.CustomProgressDialog;
import com.hq.xectw.payTools.PayResult;
import com.hq.xectw.payTools.PayStr;
import com.hq.xectw.payTools.SignUtils;
import com.hq.xectw.ui.main.MainAct;
import com.hq.xectw.util.AdsListViewCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class PaySelectAct extends Activity {
	/**
	 * Session token read from the TokenInfo preferences in onCreate and sent in both server
	 * requests; it is empty if none was saved.
	 */
	private String userToken;
	private PayBean payBean;
	private PayadsBean payadsBean;
	private SharedPreferences sp_user;
	private SharedPreferences sp_shopcar;
	private SharedPreferences sp_ads;
	/**
	 * Order total string from ShopCarInfo, shown on screen and passed unchanged as total_fee in
	 * the order string.
	 */
	private String str_moneys;
	private String str_sermoneys;
	private String str_pay_ads;
	private String ii_pay_ads;
	/**
	 * Address id sent with ACCOUNT_ADD; it starts as the server's defaultAD and is replaced when
	 * the user taps a list row.
	 */
	private String adid;
	private TextView pay_ads;
	private TextView pay_money;
	private ListView pay_list;
	private Button pay,pay1;
	private Thread pay_Thread;
	private LinearLayout payselect_layout2;
	private RelativeLayout pay_list_layout;
	private CustomProgressDialog progressDialog = null;
	private String AD_Id = "", AD_Content = "",AD_Receive="",AD_Phone="",AD_CreatTime="";
	private String AD = "",defaultAD="";
	/**
	 * Written by readData or mreadData on worker threads, or reset to empty when a request throws;
	 * the Runnables compare it with "200" to choose the message they post.
	 */
	private String status = "", msg = "",biz="";
	/**
	 * Filled from the ACCOUNT_ADD reply; accountSet becomes the out_trade_no, so pay() must run
	 * only after readData has succeeded.
	 */
	private String info = "", accountSet = "", totalProductMoney = "",
			totalServiceMoney = "";
	protected View v;
	/**
	 * Addresses parsed by mreadData in server order; list rows and click positions index straight
	 * into it.
	 */
	private ArrayList<PayadsBean> payadsBeans=new ArrayList<PayadsBean>();
	
	String str_ps;
	
	private Thread m_Thread;
	private AdsListViewCompat mListView;
	/**
	 * One connection field shared by submit and msubmit and their readers; each submit call
	 * replaces it before reading the reply.
	 */
	HttpURLConnection mConnection;
	/**
	 * Created on the main thread, so pay() runs there even though pay_Runnable posts from a worker
	 * thread.
	 */
	private Handler pay_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case M_SUCCESS:
				PaySelectAct.this.pay(v);
				break;
			case M_FAILURE:
				Toast.makeText(PaySelectAct.this, "信息不全，请填写完整", Toast.LENGTH_LONG)
						.show();
				break;
			}
		};
	};
	private Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case M_SUCCESS:
				PaySelectAct.this.stopProgressDialog();
				// The server's default address becomes the selection; if no id in the list equals
				// it, pay_ads keeps its earlier text.
				adid=defaultAD;
				System.out.println("adid......"+adid);
		    	for (int i = 0; i < payadsBeans.size(); i++) {
		    		if(adid.equals(payadsBeans.get(i).getPayAD_Id())){
		    			pay_ads.setText(payadsBeans.get(i).getPayAD_Content());
		    		}
				}
		    	// The list is built only after mreadData has filled payadsBeans, so the adapter
		    	// sees every address.
		    	initview();
				
				break;
			case M_FAILURE:
				PaySelectAct.this.stopProgressDialog();
				break;
			}
		};
	};
	Runnable pay_Runnable = new Runnable() {

		@Override
		public void run() {
			try {
				System.out.println("action=ACCOUNT_ADD&token="+userToken+"&adid="+adid);
				// submit blocks until the reply is parsed; a network or JSON error throws and is
				// turned into an empty status, so any failure ends in the M_FAILURE toast.
				PaySelectAct.this.submit("action=ACCOUNT_ADD&token="+userToken+"&adid="+adid);
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			if (status.equals("200")) {
				pay_Handler.obtainMessage(M_SUCCESS).sendToTarget();
			} else {
				pay_Handler.obtainMessage(M_FAILURE).sendToTarget();
			}
		}
	};
	Runnable m_Runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Blocking network work, hence a worker thread; on failure the handler only
				// dismisses the progress dialog and no list is built.
				PaySelectAct.this.msubmit("action=USER_ADDRESS_LIST&token="+userToken);
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			if (status.equals("200")) {
				m_Handler.obtainMessage(M_SUCCESS).sendToTarget();
			} else {
				m_Handler.obtainMessage(M_FAILURE).sendToTarget();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_select);

		payselect_layout2 = (LinearLayout) this
				.findViewById(R.id.payselect_layout2);
		pay_list_layout = (RelativeLayout) this.findViewById(R.id.pay_list_layout);
		pay_money = (TextView) this.findViewById(R.id.pay_money);
		pay_ads = (TextView) this.findViewById(R.id.pay_ads);
		sp_user = this.getSharedPreferences("TokenInfo", MODE_PRIVATE);
		userToken = sp_user.getString("userToken", "");
		sp_ads = this.getSharedPreferences("AdsInfo", MODE_PRIVATE);
		str_pay_ads = sp_user.getString("pay_ads", "");
		sp_shopcar = this.getSharedPreferences("ShopCarInfo", MODE_PRIVATE);
		str_moneys = sp_shopcar.getString("sc_moneys", "");
		str_sermoneys = sp_shopcar.getString("sc_sermoneys", "");
		pay = (Button) this.findViewById(R.id.pay);


		// The dialog stays up until m_Handler receives either message from m_Runnable.
		this.startProgressDialog();
		m_Thread = new Thread(m_Runnable);
		m_Thread.start();
		
		// With sc_moneys "25.00" and sc_sermoneys "3.00" the label reads "25.00(含服务费3.00)";
		// missing values show as empty text.
		pay_money.setText(new StringBuilder(String.valueOf(str_moneys))
				.append("(含服务费").append(str_sermoneys).append(")").toString());
		
		TextView pay_list_no = (TextView) this.findViewById(R.id.pay_list_no);
		pay_list_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pay_list_layout.setVisibility(View.GONE);
			}
		});
		
		TextView pay_list_add = (TextView) this.findViewById(R.id.pay_list_add);
		pay_list_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The transition is applied only when the SDK level parses above 5; AddAdsAct gets
				// "from" so it can tell which screen opened it.
				int version = Integer.valueOf(Build.VERSION.SDK);
				Intent intent = new Intent(PaySelectAct.this, AddAdsAct.class);
				intent.putExtra("from", "PaySelectAct");
				startActivity(intent);
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_right_in,
							R.anim.zoom_right_out);
				}
			}
		});
		
		payselect_layout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pay_list_layout.setVisibility(View.VISIBLE);
			}
		});
		
		pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACCOUNT_ADD goes out with whatever adid is selected at the moment of the tap.
				pay_Thread=new Thread(pay_Runnable);
				pay_Thread.start();
			}
		});

		ImageButton back = (ImageButton) this
				.findViewById(R.id.payselect_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int version = Integer.valueOf(Build.VERSION.SDK);
				// Back opens MainAct and finishes this screen instead of returning to the previous
				// one.
				Intent intent = new Intent(PaySelectAct.this, MainAct.class);
				PaySelectAct.this.startActivity(intent);
				PaySelectAct.this.finish();
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_left_in,
							R.anim.zoom_left_out);
				}
			}
		});
		
	}

	/**
	 * SDK_PAY_FLAG has the same value as M_FAILURE; the values only have to differ within one
	 * Handler, and they go to different Handlers.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
	private static final int SDK_CHECK_FLAG = 2;

	private static final int M_SUCCESS = 0;
	private static final int M_FAILURE = 1;
	private static final int PAY_SUCCESS = 0;
	private static final int PAY_FAILURE = 1;
	/**
	 * Builds the order string, signs it with the RSA key, URL-encodes the signature and runs
	 * PayTask.pay on a new thread; the subject is fixed and the body adds the current time, e.g.
	 * "示例平台外卖订单12:05:30".
	 */
	public void pay(View v) {
		
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String orderInfo = getOrderInfo("示例平台外卖订单",
				"示例平台外卖订单" + sdf.format(new Date()), str_moneys);
		String sign = sign(orderInfo);
		try {
			// UTF-8 is always supported by Java, so the catch is not reached in practice; if it
			// were, the unencoded signature would be sent.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Final form: the order fields, then &sign="<encoded signature>", then &sign_type="RSA".
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PaySelectAct.this);
				// PayTask.pay blocks until the SDK returns a result string, which is why it runs
				// off the main thread and reports back through mHandler.
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Asks the SDK on a worker thread whether an account exists and posts the boolean as
	 * SDK_CHECK_FLAG.
	 */
	public void check(View v) {
		Runnable checkRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(PaySelectAct.this);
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
	 * Runs on the calling thread and shows the SDK's version string as a toast.
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Main-thread receiver for SDK results: SDK_PAY_FLAG carries the raw result string,
	 * SDK_CHECK_FLAG a Boolean.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PaySelectAct.this.stopProgressDialog();
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// Status "9000" is treated as paid and "8000" as pending with no navigation; every
				// other status shows the failure toast and still opens OrderAct.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PaySelectAct.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(PaySelectAct.this,
							OrderAct.class);
					PaySelectAct.this.startActivity(intent);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(PaySelectAct.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(PaySelectAct.this, "支付失败", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(PaySelectAct.this,
							OrderAct.class);
					PaySelectAct.this.startActivity(intent);
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(PaySelectAct.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	public static final String PARTNER = "YOUR_PARTNER_ID";
	public static final String SELLER = "seller@shop.example";
	public static final String RSA_PRIVATE = PayStr.getstr_pkcs8();
	public static final String RSA_PUBLIC = PayStr.getstr_pay();

	/**
	 * Each field is written as key="value" and joined with &, e.g.
	 * partner="…"&seller_id="…"&out_trade_no="<accountSet>"; the values are not escaped, so a
	 * quote inside subject or body would end the value early.
	 */
	public String getOrderInfo(String subject, String body, String price) {

		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

		orderInfo += "&subject=" + "\"" + subject + "\"";

		orderInfo += "&body=" + "\"" + body + "\"";

		orderInfo += "&total_fee=" + "\"" + price + "\"";

		orderInfo += "&notify_url=" + "\""
				+ "http://203.0.113.10:8888/notify_url.php" + "\"";

		orderInfo += "&service=\"mobile.securitypay.pay\"";

		orderInfo += "&payment_type=\"1\"";

		orderInfo += "&_input_charset=\"utf-8\"";

		orderInfo += "&it_b_pay=\"1m\"";

		orderInfo += "&return_url=\"m.alipay.com\"";


		return orderInfo;
	}

	// The trade number is the account id returned by the ACCOUNT_ADD request
	public String getOutTradeNo() {
		String key = accountSet;
		return key;
	}

	public String sign(String content) {
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

		/**
		 * Posts postData to ConUrl's address, asks for gzip or deflate, and parses the reply
		 * through readData; any exception is rethrown to pay_Runnable.
		 */
		public void submit(String postData) throws Exception {
			URL url;
			try {
				url = new URL(ConUrl.getUrl());
				mConnection = (HttpURLConnection) url.openConnection();
				mConnection.setDoInput(true);
				mConnection.setDoOutput(true);
				mConnection.setRequestMethod("POST");
				mConnection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				mConnection.setReadTimeout(15000);
				mConnection.setConnectTimeout(15000);
				mConnection.setRequestProperty("Accept-Encoding",
						"gzip,deflate");

				OutputStream outStream = mConnection.getOutputStream();
				// getBytes uses the platform default charset, so the body is sent in that
				// encoding.
				outStream.write(postData.getBytes());
				outStream.flush();
				outStream.close();

				// This system property applies to the whole process, not only this connection.
				System.setProperty("http.keepAlive", "false");

				mConnection.connect();

				readData();
			} catch (Exception e) {
				throw e;
			}
		}

		/**
		 * Reads the reply as lines joined without separators, then reads status, info and msg; any
		 * missing key throws JSONException before payBean is built.
		 */
		public String readData() throws Exception {
			InputStream stream = getResponseInputStream();
			StringBuilder builder = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(stream));
			String line = bufferedReader.readLine();
			while (line != null) {
				builder.append(line);
				line = bufferedReader.readLine();
			}
			String responseData = builder.toString();
			JSONObject jsonObj = new JSONObject(responseData);
			status = jsonObj.getString("status");
			info = jsonObj.getString("info");
			msg = jsonObj.getString("msg");
			// msg holds a JSON object inside a string, so it is parsed a second time to get
			// accountSet and the two totals.
			JSONObject jsonObjs = new JSONObject(msg);
			accountSet = jsonObjs.getString("accountSet");
			totalProductMoney = jsonObjs.getString("totalProductMoney");
			totalServiceMoney = jsonObjs.getString("totalServiceMoney");
			
			payBean = new PayBean();
			payBean.setAccountSet(accountSet);
			payBean.setTotalProductMoney(totalProductMoney);
			payBean.setTotalServiceMoney(totalServiceMoney);

			if (stream != null) {
				stream.close();
			}
			return responseData;
		}

		/**
		 * Returns a GZIP-decoding stream when the Content-Encoding header equals "gzip" in any
		 * letter case, otherwise the raw stream.
		 */
		public InputStream getResponseInputStream() throws IOException {
			mConnection.setInstanceFollowRedirects(false);
			String str = mConnection.getHeaderField("Content-Encoding");
			if (str != null && str.equalsIgnoreCase("gzip")) {
				return new GZIPInputStream(mConnection.getInputStream());
			} else {
				return mConnection.getInputStream();
			}
		}
		
		
		
		/**
		 * Same request as submit, but the reply goes to mreadData, which fills the address list.
		 */
		public void msubmit(String postData) throws Exception {
			URL url;
			try {
				url = new URL(ConUrl.getUrl());
				mConnection = (HttpURLConnection) url.openConnection();
				mConnection.setDoInput(true);
				mConnection.setDoOutput(true);
				mConnection.setRequestMethod("POST");
				mConnection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				mConnection.setReadTimeout(15000);
				mConnection.setConnectTimeout(15000);
				mConnection.setRequestProperty("Accept-Encoding",
						"gzip,deflate");

				OutputStream outStream = mConnection.getOutputStream();
				outStream.write(postData.getBytes());
				outStream.flush();
				outStream.close();

				System.setProperty("http.keepAlive", "false");

				mConnection.connect();

				mreadData();
			} catch (Exception e) {
				throw e;
			}
		}

		/**
		 * Expects status, biz and msg; msg is a JSON object whose AD field is a string holding an
		 * array of {AD_Id, AD_Content} and whose defaultAD is one id.
		 */
		public String mreadData() throws Exception {
			InputStream stream = getmResponseInputStream();
			StringBuilder builder = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(stream));
			String line = bufferedReader.readLine();
			while (line != null) {
				builder.append(line);
				line = bufferedReader.readLine();
			}
			String responseData = builder.toString();
			System.out.println(responseData);
			JSONObject jsonObj = new JSONObject(responseData);
			status = jsonObj.getString("status");
			biz = jsonObj.getString("biz");
			msg = jsonObj.getString("msg");
			JSONObject jsonObjs = new JSONObject(msg);
			AD = jsonObjs.getString("AD");
			defaultAD = jsonObjs.getString("defaultAD");
			System.out.println("defaultAD----"+defaultAD);
			
			// AD is itself a string, so it is parsed into an array; an empty array leaves
			// payadsBeans unchanged and the picker empty.
			JSONArray jsonObjs_1 = new JSONArray(AD);
			for (int x = 0; x < jsonObjs_1.length(); x++) {
				JSONObject jsonObjarry = (JSONObject)jsonObjs_1.opt(x);
				
				AD_Id = jsonObjarry.getString("AD_Id");
				AD_Content = jsonObjarry.getString("AD_Content");
				
				payadsBean=new PayadsBean();
				payadsBean.setPayAD_Id(AD_Id);
				payadsBean.setPayAD_Content(AD_Content);
				// The list is not cleared here, so each call appends to what is already there.
				payadsBeans.add(payadsBean);
			}

			if (stream != null) {
				stream.close();
			}
			return responseData;
		}

		public InputStream getmResponseInputStream() throws IOException {
			mConnection.setInstanceFollowRedirects(false);
			String str = mConnection.getHeaderField("Content-Encoding");
			if (str != null && str.equalsIgnoreCase("gzip")) {
				return new GZIPInputStream(mConnection.getInputStream());
			} else {
				return mConnection.getInputStream();
			}
		}
		
		/**
		 * Attaches the adapter and the click handler that sets the selection; getDate's return
		 * value is not used here.
		 */
		private void initview() {
			getDate();
			pay_list =(ListView)findViewById(R.id.pay_list);
			AdsAdapter adsAdapter = new AdsAdapter(this);
			pay_list.setAdapter(adsAdapter);
			pay_list.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					Log.v("order_list", "你点击了order_list条目" + position);
					// Row positions match payadsBeans indexes because getDate builds rows in the
					// same order.
					String content =payadsBeans.get(position).getPayAD_Content();
					
					pay_ads.setText(content);
					adid=payadsBeans.get(position).getPayAD_Id();
					pay_list_layout.setVisibility(View.GONE);

				}
			});

		}
		/**
		 * Builds one map per address with its content under "order_item_money", in list order.
		 */
		private ArrayList<HashMap<String, Object>> getDate() {
			ArrayList<HashMap<String, Object>> orderlistItem = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < payadsBeans.size(); i++) {

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("order_item_money", payadsBeans.get(i).getPayAD_Content());
				orderlistItem.add(map);
			}
			return orderlistItem;
		}
		
		/**
		 * Reads its data from getDate on every call, so it always reflects payadsBeans as it
		 * stands.
		 */
		private class AdsAdapter extends BaseAdapter {
			private LayoutInflater mInflater;

			public AdsAdapter(Context context) {
				mInflater = LayoutInflater.from(context);
			}

			@Override
			public int getCount() {
				return getDate().size();
			}

			@Override
			public Object getItem(int position) {
				// getItem returns null and getItemId 0; the click handler reads payadsBeans
				// directly instead.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Only newly inflated rows look up the TextView; recycled rows take it back from
				// the tag.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.pay_list_item, null);
					holder = new ViewHolder();

					holder.order_item_money = (TextView) convertView
							.findViewById(R.id.pay_item_ads);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.order_item_money.setText(getDate().get(position)
						.get("order_item_money").toString());
				return convertView;
			}
		}
		
		public final class ViewHolder {
			public TextView order_item_money;
		}
		/**
		 * Creates the dialog only if none exists, so repeated calls show the same instance.
		 */
		private void startProgressDialog() {
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.setMessage("");
			}

			progressDialog.show();
		}


		private void stopProgressDialog() {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Clearing the field makes the next startProgressDialog create a new dialog.
				progressDialog = null;
			}
		}

}
