/*
 * Lets the user enter a recipient name and phone and pick an address one level at a time from
 * lists loaded from the server, then posts the assembled address and opens the screen named by the
 * "from" extra. Each level pairs a Runnable, run on a new worker thread, with a Handler on the UI
 * thread. The Runnable POSTs a form to ConUrl.getUrl(), its read method decodes the JSON reply
 * into beans, and on a "200" status the Handler binds them to that level's ListView through a
 * BaseAdapter. A row click stores the row's AT_Id, which the next level's request sends as atid,
 * and copies the row's name into that level's TextView. All requests share mConnection, and the
 * level reads share status, info, msg, AT_Id and AT_Name, so each submit must be followed by its
 * own read before another submit replaces them.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.com.hq.xectw.R;
import com.hq.xectw.Bean.ads.D1Bean;
import com.hq.xectw.Bean.ads.D2Bean;
import com.hq.xectw.Bean.ads.D3Bean;
import com.hq.xectw.Bean.ads.JBean;
import com.hq.xectw.Bean.ads.LBean;
import com.hq.xectw.Bean.ads.S1Bean;
import com.hq.xectw.Bean.ads.S2Bean;
import com.hq.xectw.Bean.ads.S3Bean;
import com.hq.xectw.Bean.ads.XBean;
import com.hq.xectw.Tools.ConUrl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

// 地址设置（添加地址）界面
public class AddAdsAct extends Activity {
/**
 * Only wires views and listeners; no request is sent here, so a level's list fills only after its
 * fetch thread is started by a later click.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the framework rejects window features requested
		// after the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_ads);
		// The private "TokenInfo" preferences are read once per instance; if no "userToken" was
		// saved, the default "" is what yes_Runnable later sends as the token parameter.
		sp_user = (SharedPreferences) getSharedPreferences("TokenInfo",
				MODE_PRIVATE);
		userToken = sp_user.getString("userToken", "");
		Intent intent = getIntent();
		// The caller's name picks where the back and confirm buttons go. Both handlers call
		// from.equals, so callers must put a "from" extra, or those clicks throw a
		// NullPointerException.
		from = intent.getStringExtra("from");
		add_ads_name = (EditText) findViewById(R.id.add_ads_name);
		add_ads_phone = (EditText) findViewById(R.id.add_ads_phone);
		add_ads_s1 = (TextView) findViewById(R.id.add_ads_s1);
		add_ads_s2 = (TextView) findViewById(R.id.add_ads_s2);
		add_ads_q = (TextView) findViewById(R.id.add_ads_q);
		add_ads_j = (TextView) findViewById(R.id.add_ads_j);
		add_ads_x = (TextView) findViewById(R.id.add_ads_x);
		add_ads_d1 = (TextView) findViewById(R.id.add_ads_d1);
		add_ads_d2 = (TextView) findViewById(R.id.add_ads_d2);
		add_ads_d3 = (TextView) findViewById(R.id.add_ads_d3);
		list_s1 = (ListView) findViewById(R.id.list_s1);
		list_s2 = (ListView) findViewById(R.id.list_s2);
		list_s3 = (ListView) findViewById(R.id.list_s3);
		list_jie = (ListView) findViewById(R.id.list_jie);
		list_x = (ListView) findViewById(R.id.list_x);
		list_d1 = (ListView) findViewById(R.id.list_d1);
		list_d2 = (ListView) findViewById(R.id.list_d2);
		list_d3 = (ListView) findViewById(R.id.list_d3);
		list_lin = (ListView) findViewById(R.id.list_lin);
		ImageButton add_ads_back = (ImageButton) findViewById(R.id.add_ads_back);
		LinearLayout layout = (LinearLayout) findViewById(R.id.add_ads_one);
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.add_ads_two);
		LinearLayout layout2 = (LinearLayout) findViewById(R.id.add_ads_three);
		LinearLayout layout3 = (LinearLayout) findViewById(R.id.add_ads_four);
		add_ads_s1.setOnClickListener(new OnClickListener() { // 省
					public void onClick(View v) {

					}
				});

		add_ads_s2.setOnClickListener(new OnClickListener() { // 市
						public void onClick(View v) {

						}
					});

		add_ads_q.setOnClickListener(new OnClickListener() { // 区

					public void onClick(View v) {

					}
				});

		// The street, community, building, unit and room handlers all follow the same order. First
		// they clear all five bean lists, then they notify any adapter whose list held rows, then
		// they start the fetch thread. Its handler puts the fetched rows into the level's list.
		add_ads_j.setOnClickListener(new OnClickListener() { // 街道
					public void onClick(View v) {
						// The sizes are read before clear() sets them to zero. A list holds rows
						// only after its handler ran the matching initview method, which also
						// builds the adapter, so a non-zero count here also means the adapter used
						// below is not null.
						int ListD1 = AddAdsAct.this.d1Beans.size();
						int ListD2 = AddAdsAct.this.d2Beans.size();
						int ListD3 = AddAdsAct.this.d3Beans.size();
						int ListJ = AddAdsAct.this.jBeans.size();
						int ListX = AddAdsAct.this.xBeans.size();

						// Clearing all five lists empties the street, community, building, unit
						// and room views at once, including the level about to be reloaded, until
						// its handler refills it. The ids picked earlier (j_id, x_id, d1_id,
						// d2_id, d3_id) keep their values.
						d1Beans.clear();
						d2Beans.clear();
						d3Beans.clear();
						jBeans.clear();
						xBeans.clear();
						if (ListJ > 0) {
							// An adapter is told only when its list changed; notifyDataSetChanged
							// makes the ListView ask getCount again, which now returns zero.
							jAdapter.notifyDataSetChanged();
						}
						if (ListX > 0) {
							xAdapter.notifyDataSetChanged();
						}
						if (ListD1 > 0) {
							d1Adapter.notifyDataSetChanged();
						}
						if (ListD2 > 0) {
							d2Adapter.notifyDataSetChanged();
						}
						if (ListD3 > 0) {
							d3Adapter.notifyDataSetChanged();
						}

						System.out.println("点击街道");
						// A new Thread is built on each click because a Thread can be started only
						// once. An earlier fetch that is still running also posts to jHandler when
						// it ends.
						jThread = new Thread(jRunnable);
						jThread.start();

						// Only the lists above the street level are hidden and list_jie is shown;
						// list_x, list_d1, list_d2, list_d3 and list_lin keep whatever visibility
						// they had.
						list_s1.setVisibility(View.GONE);
						list_s2.setVisibility(View.GONE);
						list_s3.setVisibility(View.GONE);
						list_jie.setVisibility(View.VISIBLE);

					}
				});

		// Community level, same order as the street handler. xRunnable sends no request until a
		// street row has set j_id.
		add_ads_x.setOnClickListener(new OnClickListener() { // 小区
					public void onClick(View v) {
						int ListD1 = AddAdsAct.this.d1Beans.size();
						int ListD2 = AddAdsAct.this.d2Beans.size();
						int ListD3 = AddAdsAct.this.d3Beans.size();
						int ListJ = AddAdsAct.this.jBeans.size();
						int ListX = AddAdsAct.this.xBeans.size();

						d1Beans.clear();
						d2Beans.clear();
						d3Beans.clear();
						jBeans.clear();
						xBeans.clear();
						if (ListJ > 0) {
							jAdapter.notifyDataSetChanged();
						}
						if (ListX > 0) {
							xAdapter.notifyDataSetChanged();
						}
						if (ListD1 > 0) {
							d1Adapter.notifyDataSetChanged();
						}
						if (ListD2 > 0) {
							d2Adapter.notifyDataSetChanged();
						}
						if (ListD3 > 0) {
							d3Adapter.notifyDataSetChanged();
						}

						System.out.println("点击小区");
						// Fresh thread for xRunnable; its handler refills xBeans, which the clear
						// above has just emptied.
						xThread = new Thread(xRunnable);
						xThread.start();

						// The street list is hidden as well now, so only the community list among
						// the upper levels stays visible; the lists below it are not touched.
						list_s1.setVisibility(View.GONE);
						list_s2.setVisibility(View.GONE);
						list_s3.setVisibility(View.GONE);
						list_jie.setVisibility(View.GONE);
						list_x.setVisibility(View.VISIBLE);
					}
				});

		// Building level. d1Runnable needs x_id, which only a click in list_x sets.
		add_ads_d1.setOnClickListener(new OnClickListener() { // 幢/栋

					public void onClick(View arg0) {
						int ListD1 = AddAdsAct.this.d1Beans.size();
						int ListD2 = AddAdsAct.this.d2Beans.size();
						int ListD3 = AddAdsAct.this.d3Beans.size();
						int ListJ = AddAdsAct.this.jBeans.size();
						int ListX = AddAdsAct.this.xBeans.size();

						d1Beans.clear();
						d2Beans.clear();
						d3Beans.clear();
						jBeans.clear();
						xBeans.clear();
						if (ListJ > 0) {
							jAdapter.notifyDataSetChanged();
						}
						if (ListX > 0) {
							xAdapter.notifyDataSetChanged();
						}
						if (ListD1 > 0) {
							d1Adapter.notifyDataSetChanged();
						}
						if (ListD2 > 0) {
							d2Adapter.notifyDataSetChanged();
						}
						if (ListD3 > 0) {
							d3Adapter.notifyDataSetChanged();
						}

						System.out.println("点击幢/栋");
						// Fresh thread for d1Runnable; a successful reply refills d1Beans and
						// rebuilds d1Adapter on the UI thread.
						d1Thread = new Thread(d1Runnable);
						d1Thread.start();

						list_s1.setVisibility(View.GONE);
						list_s2.setVisibility(View.GONE);
						list_s3.setVisibility(View.GONE);
						list_jie.setVisibility(View.GONE);
						list_x.setVisibility(View.GONE);
						list_d1.setVisibility(View.VISIBLE);

					}
				});

		// Unit level. d2Runnable sends d1_id from a click in list_d1, or shows the warning and
		// fails when it is still "".
		add_ads_d2.setOnClickListener(new OnClickListener() { // 单元
					public void onClick(View v) {
						int ListD1 = AddAdsAct.this.d1Beans.size();
						int ListD2 = AddAdsAct.this.d2Beans.size();
						int ListD3 = AddAdsAct.this.d3Beans.size();
						int ListJ = AddAdsAct.this.jBeans.size();
						int ListX = AddAdsAct.this.xBeans.size();

						d1Beans.clear();
						d2Beans.clear();
						d3Beans.clear();
						jBeans.clear();
						xBeans.clear();
						if (ListJ > 0) {
							jAdapter.notifyDataSetChanged();
						}
						if (ListX > 0) {
							xAdapter.notifyDataSetChanged();
						}
						if (ListD1 > 0) {
							d1Adapter.notifyDataSetChanged();
						}
						if (ListD2 > 0) {
							d2Adapter.notifyDataSetChanged();
						}
						if (ListD3 > 0) {
							d3Adapter.notifyDataSetChanged();
						}

						System.out.println("点击单元");
						// Fresh thread for d2Runnable; until its handler runs, list_d2 shows the
						// emptied d2Beans.
						d2Thread = new Thread(d2Runnable);
						d2Thread.start();

						list_s1.setVisibility(View.GONE);
						list_s2.setVisibility(View.GONE);
						list_s3.setVisibility(View.GONE);
						list_jie.setVisibility(View.GONE);
						list_x.setVisibility(View.GONE);
						list_d1.setVisibility(View.GONE);
						list_d2.setVisibility(View.VISIBLE);
					}
				});

		// Room level. d3Runnable sends d2_id; once its rows are bound, the adapter may also start
		// the household fetch, see getDated3.
		add_ads_d3.setOnClickListener(new OnClickListener() { // 室

					public void onClick(View v) {
						int ListD1 = AddAdsAct.this.d1Beans.size();
						int ListD2 = AddAdsAct.this.d2Beans.size();
						int ListD3 = AddAdsAct.this.d3Beans.size();
						int ListJ = AddAdsAct.this.jBeans.size();
						int ListX = AddAdsAct.this.xBeans.size();


						d1Beans.clear();
						d2Beans.clear();
						d3Beans.clear();
						jBeans.clear();
						xBeans.clear();
						if (ListJ > 0) {
							jAdapter.notifyDataSetChanged();
						}
						if (ListX > 0) {
							xAdapter.notifyDataSetChanged();
						}
						if (ListD1 > 0) {
							d1Adapter.notifyDataSetChanged();
						}
						if (ListD2 > 0) {
							d2Adapter.notifyDataSetChanged();
						}
						if (ListD3 > 0) {
							d3Adapter.notifyDataSetChanged();
						}

						System.out.println("点击室");
						// Fresh thread for d3Runnable; if the room text still shows 临时户 from an
						// earlier pick, binding the new rows can start lThread again.
						d3Thread = new Thread(d3Runnable);
						d3Thread.start();

						list_s1.setVisibility(View.GONE);
						list_s2.setVisibility(View.GONE);
						list_s3.setVisibility(View.GONE);
						list_jie.setVisibility(View.GONE);
						list_x.setVisibility(View.GONE);
						list_d1.setVisibility(View.GONE);
						list_d2.setVisibility(View.GONE);
						// list_lin keeps its visibility here; only lHandler changes it.
						list_d3.setVisibility(View.VISIBLE);
					}
				});

		// Opens PaySelectAct or AdsAct by the value of from and does not call finish, so this
		// screen stays on the back stack. For any other from value no activity is started, yet the
		// transition is still applied.
		add_ads_back.setOnClickListener(new OnClickListener() { // 返回键
					public void onClick(View v) {
						// Build.VERSION.SDK holds the API level as a string; Integer.valueOf
						// parses it, e.g. "8" gives 8.
						int version = Integer.valueOf(Build.VERSION.SDK);// 获取版本号
						if (from.equals("PaySelectAct")) {
							Intent intent = new Intent();
							intent.setClass(AddAdsAct.this, PaySelectAct.class);
							AddAdsAct.this.startActivity(intent);
							
						}else if(from.equals("AdsAct")){
							Intent intent = new Intent();
							intent.setClass(AddAdsAct.this, AdsAct.class);
							AddAdsAct.this.startActivity(intent);
						}
						// The zoom animation is used only when the parsed level is above 5;
						// overridePendingTransition has to follow startActivity to apply to that
						// start.
						if (version > 5) {
							overridePendingTransition(R.anim.zoom_left_in,
									R.anim.zoom_left_out);
						}
					}
				});

		add_ads_yes = (Button) findViewById(R.id.add_ads_yes);
		add_ads_yes.setOnClickListener(new OnClickListener() { // 确定提交

					public void onClick(View v) {
						// These fields are written on the UI thread and read by yes_Runnable on
						// its own thread; they are all set before yes_Thread.start(), which makes
						// the writes visible to that thread.
						str_add_ads_name = add_ads_name.getText().toString();
						str_add_ads_phone = add_ads_phone.getText().toString();
						str_add_ads_s1 = add_ads_s1.getText().toString();
						str_add_ads_s2 = add_ads_s2.getText().toString();
						str_add_ads_q = add_ads_q.getText().toString();
						str_add_ads_x = add_ads_x.getText().toString();
						str_add_ads_j = add_ads_j.getText().toString();
						str_add_ads_d1 = add_ads_d1.getText().toString();
						str_add_ads_d2 = add_ads_d2.getText().toString();
						str_add_ads_d3 = add_ads_d3.getText().toString();

						// Only name, phone and the street, community, building, unit and room
						// texts must be non-empty; province, city and district may be blank. Any
						// text already in a TextView counts as filled.
						if (!str_add_ads_name.equals("")
								&& !str_add_ads_phone.equals("")
								&& !str_add_ads_j.equals("")
								&& !str_add_ads_x.equals("")
								&& !str_add_ads_d1.equals("")
								&& !str_add_ads_d2.equals("")
								&& !str_add_ads_d3.equals("")) {
							// The upload runs on yes_Thread while the next screen starts at once;
							// nothing waits for the reply, and yes_Handler ignores both outcomes.
							if (from.equals("PaySelectAct")) {
								int version = Integer.valueOf(Build.VERSION.SDK);// 获取版本号

								Intent intent = new Intent();
								intent.setClass(AddAdsAct.this, PaySelectAct.class);
								yes_Thread = new Thread(
										yes_Runnable);
								yes_Thread.start();
								startActivity(intent);
								if (version > 5) {
									overridePendingTransition(
											R.anim.zoom_left_in,
											R.anim.zoom_left_out);
								}
							}else if(from.equals("AdsAct")){
								int version = Integer.valueOf(Build.VERSION.SDK);// 获取版本号
								
								// intent first names PaySelectAct, then the second setClass
								// replaces it with AdsAct, so this branch opens AdsAct.
								Intent intent = new Intent();
								intent.setClass(AddAdsAct.this, PaySelectAct.class);
								yes_Thread = new Thread(
										yes_Runnable);
								yes_Thread.start();
								intent.setClass(AddAdsAct.this, AdsAct.class);
								startActivity(intent);
								if (version > 5) {
									overridePendingTransition(
											R.anim.zoom_left_in,
											R.anim.zoom_left_out);
								}
							}
						} else {
							// Shown when any required text is empty; nothing is sent and the
							// screen stays open.
							Toast.makeText(AddAdsAct.this, "请填写完整",
									Toast.LENGTH_LONG).show();
						}
					}
				});

	}

	private SharedPreferences sp_user;
	private TextView add_ads_s1;
	private TextView add_ads_s2;
	private TextView add_ads_q;
	private TextView add_ads_j;
	private TextView add_ads_x;
	private TextView add_ads_d1;
	private TextView add_ads_d2;
	private TextView add_ads_d3;
	private EditText add_ads_name;
	private EditText add_ads_phone;
	/**
	 * Holds the connection of the most recent submit, and every get*ResponseInputStream method
	 * reads from it. A submit and its read run on one thread, but fetch threads of different
	 * levels can overlap, and a later submit then replaces this field before the earlier read.
	 */
	HttpURLConnection mConnection;
	private Button add_ads_yes;
	/**
	 * msg.what codes that yes_Runnable posts to yes_Handler.
	 */
	private static final int ADD_SUCCESS = 0;
	private static final int ADD_FAILURE = 1;
	private LinearLayout add_ads_select;

	private String userToken;
	private String from;
	/**
	 * Copies of the form taken when confirm is clicked. The level defaults are overwritten from
	 * the TextViews before yes_Runnable reads them, so they matter only if yes_Runnable ran
	 * without a confirm click.
	 */
	String str_add_ads_name = "";
	String str_add_ads_phone = "";
	String str_add_ads_s1 = "";
	String str_add_ads_s2 = "";
	String str_add_ads_q = "";
	String str_add_ads_x = "小区";
	String str_add_ads_j = "街道";
	String str_add_ads_d1 = "幢/栋";
	String str_add_ads_d2 = "单元";
	String str_add_ads_d3 = "室";
	private Thread yes_Thread;

	/**
	 * Both outcomes end in break, so the result of the upload is never shown to the user.
	 */
	private Handler yes_Handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_SUCCESS:
				break;

			case ADD_FAILURE:
				break;
			default:
				break;
			}
		}

	};

	Runnable yes_Runnable = new Runnable() {
		public void run() {

			// content joins the eight address parts with no separator, e.g.
			// "A","B","C","D","E","F","G","H" give "ABCDEFGH", and URL-encodes the whole string as
			// UTF-8. The token is appended without encoding.
			try {
				// 用户输入的内容需编码，避免 & 或 = 破坏参数
				Addsubmit("action=USER_ADDRESS_ADD&token=" + userToken
						+ "&content="
						+ URLEncoder.encode(str_add_ads_s1 + str_add_ads_s2 + str_add_ads_q
								+ str_add_ads_j + str_add_ads_x + str_add_ads_d1
								+ str_add_ads_d2 + str_add_ads_d3, "UTF-8")
						+ "&receive=" + URLEncoder.encode(str_add_ads_name, "UTF-8")
						+ "&phone=" + URLEncoder.encode(str_add_ads_phone, "UTF-8"));

			} catch (Exception e) {
				// A failure is only printed; status is not reset here.
				e.printStackTrace();
			}
			// Addsubmit does not write status, so this test reads whatever the last level fetch
			// left there, or "" if none has run.
			if (status.equals("200")) {
				yes_Handler.obtainMessage(ADD_SUCCESS).sendToTarget();
			} else {
				yes_Handler.obtainMessage(ADD_FAILURE).sendToTarget();
			}
		}
	};

	// 添加地址
	public void Addsubmit(String postData) throws Exception {
		// Request properties are set before getOutputStream because that call opens the
		// connection, and HttpURLConnection no longer accepts them once connected.
		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		mConnection = connection;

		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setReadTimeout(15000);
		connection.setConnectTimeout(15000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		OutputStream out = connection.getOutputStream();
		// getBytes uses the platform default charset; the URL-encoded parts are plain ASCII, so
		// their bytes do not depend on it.
		out.write(postData.getBytes());
		out.flush();
		out.close();

		// http.keepAlive is a process-wide system property, so setting it here affects every
		// HttpURLConnection opened afterwards, including the next level fetch.
		System.setProperty("http.keepAlive", "false");

		// getOutputStream has already connected, and connect() on a connected HttpURLConnection is
		// ignored; the reply is read below through mConnection.
		connection.connect();
		// The reply body is only printed. Unlike the level reads it is not parsed, so status, info
		// and msg keep their previous values.
		String Addresult = readAddData();

		System.out.println(Addresult);

	}

	/**
	 * Lines are appended without their line breaks, so a reply of "{" and "}" on two lines becomes
	 * "{}". Bytes are decoded with the platform default charset.
	 */
	public String readAddData() throws Exception {
		InputStream Addis = getAddResponseInputStream();
		StringBuilder Addbuilder = new StringBuilder();
		BufferedReader AddbufferedReader = new BufferedReader(
				new InputStreamReader(Addis));
		String s = AddbufferedReader.readLine();
		while (s != null) {
			Addbuilder.append(s);
			s = AddbufferedReader.readLine();
		}
		String data = Addbuilder.toString();

		// The stream is closed only on the normal path; an exception from readLine leaves it open.
		if (Addis != null)
			Addis.close();
		return data;
	}

	// 得到响应流，如果是gzip压缩的数据，需使用GZIPInputStream解压缩
	public InputStream getAddResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		// Only a Content-Encoding of gzip, in any letter case, is unwrapped. The request also
		// offers deflate, and any other encoding, or no header at all, gives the raw stream.
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else
			return mConnection.getInputStream();
	}

	/**
	 * reads1Data appends to this list and nothing in the class clears it, so a second top-level
	 * load adds its rows after the first.
	 */
	private ArrayList<S1Bean> s1Beans = new ArrayList<S1Bean>(); // arrayList数据数组
	S1Adapter s1Adapter; // adapter适配器
	private ListView list_s1;
	private S1Bean s1Bean;
	private S2Bean s2Bean;
	private S3Bean s3Bean;
	S2Adapter s2Adapter;
	/**
	 * Each id starts as "" and is set by a row click; the next request sends it as atid: s1_id for
	 * the s2 level, s2_id for s3, j_id for the community, x_id for the building, d1_id for the
	 * unit, d2_id for the room and d3_id for the households.
	 */
	private String s2_id = "";
	private String s1_id = "";
	private String j_id = "";
	private String x_id = "";
	private String d1_id = "";
	private String d2_id = "";
	private String d3_id = "";
	private ListView list_s2;
	private ListView list_s3;
	private ListView list_jie;
	private ListView list_x;
	private ListView list_d1;
	private ListView list_d2;
	private ListView list_d3;
	private ListView list_lin;
	private LBean lBean;

	private D3Bean d3Bean;
	private D2Bean d2Bean;
	private D1Bean d1Bean;
	private XBean xBean;
	private JBean jBean;

	/**
	 * Reply fields written by every level read method on its worker thread and tested by the
	 * runnables. The j, x, d1, d2, d3 and l runnables reset status to "" on an exception; the s1,
	 * s2 and s3 runnables do not, so for them an older "200" can survive a failed request.
	 */
	private String status = "";
	private String biz = "";
	private String info = "";
	private String msg = "";
	/**
	 * AT_Id and AT_Name hold the current row while a read loop copies it into a bean; every level
	 * read method writes them.
	 */
	private String AT_Id = "";
	private String AT_Name = "";
	private Thread s1Thread = new Thread();
	/**
	 * All *_SUCCESS codes are 0 and all *_FAILURE codes 1; they only need to differ within one
	 * Handler, since each Handler tests the what values posted to it.
	 */
	private static final int S1_SUCCESS = 0;
	private static final int S1_FAILURE = 1;

	/**
	 * Created while the activity is constructed on the main thread, so it runs there and initview
	 * may touch list_s1; a failure shows the 暂无数据 toast.
	 */
	private Handler s1Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case S1_SUCCESS:
				initview();// 数据加载完毕后，生成视图
				break;
			case S1_FAILURE:
				Toast.makeText(AddAdsAct.this, "暂无数据", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};
	Runnable s1Runnable = new Runnable() {
		public void run() {

			try {
				// Asks for the top level with no atid; an exception is only printed, and the
				// status left by the previous reply decides which message is posted.
				s1submit("action=ADDRESS_GET_TOP");

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (status.equals("200")) {
				s1Handler.obtainMessage(S1_SUCCESS).sendToTarget();
			} else {
				s1Handler.obtainMessage(S1_FAILURE).sendToTarget();
			}
		}
	};
	// 获取省/市/区地址
	public void s1submit(String postData) throws Exception {
		// Same request sequence as Addsubmit; here the reply is parsed by reads1Data, which fills
		// s1Beans and status.
		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		mConnection = connection;

		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setReadTimeout(15000);
		connection.setConnectTimeout(15000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		OutputStream out = connection.getOutputStream();
		out.write(postData.getBytes());
		out.flush();
		out.close();

		System.setProperty("http.keepAlive", "false");

		connection.connect();
		// The returned text is discarded; what matters are the fields reads1Data sets.
		reads1Data();
	}

	/**
	 * status, info and msg must all be present, because getString throws on a missing key, and the
	 * exception reaches s1Runnable.
	 */
	public String reads1Data() throws Exception {
		InputStream is = gets1ResponseInputStream();
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		String s = bufferedReader.readLine();
		while (s != null) {
			builder.append(s);
			s = bufferedReader.readLine();
		}
		String data = builder.toString();
		JSONObject jsonObj;
		jsonObj = new JSONObject(data);

		// status is set before msg is parsed, so a reply with status "200" and a msg that is not
		// array text leaves "200" behind; s1Runnable then posts success over whatever rows earlier
		// loads left.
		status = jsonObj.getString("status");
		info = jsonObj.getString("info");
		msg = jsonObj.getString("msg");

		// msg is read as a string and parsed again; getString turns an array value into its JSON
		// text, e.g. [{"AT_Id":"1","AT_Name":"X"}], so both an array and a string holding one are
		// accepted.
		JSONArray jsonObjs = new JSONArray(msg);
		for (int x = 0; x < jsonObjs.length(); x++) {

			// opt returns the element at x; a non-object element makes the cast throw
			// ClassCastException, and rows added before it stay in s1Beans.
			JSONObject jsonObjarry = (JSONObject) jsonObjs

			.opt(x);
			AT_Id = jsonObjarry.getString("AT_Id");
			AT_Name = jsonObjarry.getString("AT_Name");

			s1Bean = new S1Bean();
			s1Bean.setAT_Id(AT_Id);
			s1Bean.setAT_Name(AT_Name);
			s1Beans.add(s1Bean);
		}

		if (is != null)
			is.close();
		return data;
	}

	// 得到响应流，如果是gzip压缩的数据，需使用GZIPInputStream解压缩
	public InputStream gets1ResponseInputStream() throws IOException {
		// Same body as getAddResponseInputStream, reading whichever connection mConnection holds
		// at this moment.
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else
			return mConnection.getInputStream();
	}

	/**
	 * The list returned by getDate is dropped, because the adapter calls getDate itself. Each
	 * success replaces the adapter and the click listener.
	 */
	private void initview() {
		getDate();
		s1Adapter = new S1Adapter(this); // 构造adapter
		list_s1.setAdapter(s1Adapter);
		list_s1.setOnItemClickListener(new OnItemClickListener() { // list_s的点击事件
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						Log.v("order_list", "你点击了order_list条目" + position);
						// position indexes s1Beans directly because getDate
						// builds its rows in the same order as s1Beans.
						s1_id = s1Beans.get(position).getAT_Id();
						add_ads_s1.setText(s1Beans.get(position).getAT_Name());
					}
				});
	}

	/**
	 * Builds a fresh list of maps under the key "s1_name" from s1Beans on every call; the adapter
	 * calls it from getCount and from each getView, so binding a row costs a full pass over
	 * s1Beans.
	 */
	private ArrayList<HashMap<String, Object>> getDate() { // 构造适配器的数据字符串数组
		ArrayList<HashMap<String, Object>> s1listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < s1Beans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("s1_name", s1Beans.get(i).getAT_Name());
			s1listItem.add(map);
		}
		return s1listItem;
	}

	/**
	 * getItem returns null and getItemId returns 0 for every row, so the click listener looks
	 * beans up by position in s1Beans instead of through the adapter.
	 */
	private class S1Adapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public S1Adapter(Context context) {
			this.mInflater = LayoutInflater.from(context); // 构造函数中 初始化
		}

		/**
		 * The count is read live from s1Beans, so rows added to it show on the next layout pass.
		 */
		public int getCount() {
			return getDate().size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A row view is inflated only when the ListView has none to recycle; a recycled view
		 * carries its ViewHolder in its tag, which saves the findViewById call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_s1_item, null);

				holder = new ViewHolder();
				// 得到各个控件的对象
				holder.s1_name = (TextView) convertView
						.findViewById(R.id.s1_name);

				convertView.setTag(holder); // 绑定ViewHolder对象
			} else {
				holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
			}
			// position lies in 0..getCount()-1, which is a valid index into a map list built from
			// the same s1Beans.
			holder.s1_name.setText(getDate().get(position)
					.get("s1_name").toString());
			return convertView;
		}

	}

	/**
	 * Caches the row's TextView in the view tag for S1Adapter.
	 */
	public final class ViewHolder {
		public TextView s1_name;
	}

	// 获取省/市地址
	public void s2submit(String postData) throws Exception {
		// Same request sequence as s1submit; reads2Data fills s2Beans and status.
		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		mConnection = connection;

		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setReadTimeout(15000);
		connection.setConnectTimeout(15000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		OutputStream out = connection.getOutputStream();
		out.write(postData.getBytes());
		out.flush();
		out.close();

		System.setProperty("http.keepAlive", "false");

		connection.connect();
		reads2Data();
	}

	public String reads2Data() throws Exception {
		// gets1ResponseInputStream has the same body as gets2ResponseInputStream, so this still
		// reads the reply of the connection s2submit just stored.
		InputStream is = gets1ResponseInputStream();
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		String s = bufferedReader.readLine();
		while (s != null) {
			builder.append(s);
			s = bufferedReader.readLine();
		}
		String data = builder.toString();
		JSONObject jsonObj;
		jsonObj = new JSONObject(data);

		status = jsonObj.getString("status");
		info = jsonObj.getString("info");
		msg = jsonObj.getString("msg");

		JSONArray jsonObjs = new JSONArray(msg);
		for (int x = 0; x < jsonObjs.length(); x++) {

			JSONObject jsonObjarry = (JSONObject) jsonObjs

			.opt(x);
			AT_Id = jsonObjarry.getString("AT_Id");
			AT_Name = jsonObjarry.getString("AT_Name");

			s2Bean = new S2Bean();
			s2Bean.setS2AT_Id(AT_Id);
			s2Bean.setS2AT_Name(AT_Name);
			// Rows are appended and s2Beans is not cleared in this class, so each load adds to the
			// rows already there.
			s2Beans.add(s2Bean);
		}

		if (is != null)
			is.close();
		return data;
	}

	// 得到响应流，如果是gzip压缩的数据，需使用GZIPInputStream解压缩
	public InputStream gets2ResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else
			return mConnection.getInputStream();
	}

	// 获取arrayList数据数组
	private ArrayList<S2Bean> s2Beans = new ArrayList<S2Bean>();
	private static final int S2_SUCCESS = 0;
	private static final int S2_FAILURE = 1;
	private Thread s2Thread = new Thread();

	/**
	 * Success rebuilds the list_s2 adapter; failure shows the toast asking for the level above.
	 */
	private Handler s2Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case S2_SUCCESS:
				initview2();
				break;
			case S2_FAILURE:
				Toast.makeText(AddAdsAct.this, "请先选择上级地址", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};

	Runnable s2Runnable = new Runnable() {
		public void run() {

			try {
				// Sends s1_id with no check, so before a top-level row is clicked the request
				// carries an empty atid.
				s2submit("action=ADDRESS_GET_CHILD&atid=" + s1_id);
				// Prints the same body that was sent.
				System.out.println("action=ADDRESS_GET_CHILD&atid=" + s1_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (status.equals("200")) {
				s2Handler.obtainMessage(S2_SUCCESS).sendToTarget();
			} else {
				s2Handler.obtainMessage(S2_FAILURE).sendToTarget();
			}
		}
	};

	/**
	 * Like initview over s2Beans; a click stores s2_id, which s3Runnable sends, and shows the name
	 * in add_ads_s2.
	 */
	private void initview2() {
		getDate2();
		s2Adapter = new S2Adapter(this); // 构造adapter
		list_s2.setAdapter(s2Adapter);
		list_s2.setOnItemClickListener(new OnItemClickListener() { // list_s的点击事件
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						s2_id = s2Beans.get(position).getS2AT_Id();
						add_ads_s2.setText(s2Beans.get(position).getS2AT_Name());
					}
				});
	}

	/**
	 * Same as getDate, with key "s2_name" over s2Beans.
	 */
	private ArrayList<HashMap<String, Object>> getDate2() { // 构造适配器的数据字符串数组
		ArrayList<HashMap<String, Object>> s2listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < s2Beans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("s2_name", s2Beans.get(i).getS2AT_Name());
			s2listItem.add(map);
		}
		return s2listItem;
	}

	/**
	 * Same pattern as S1Adapter over getDate2, inflating list_s2_item rows.
	 */
	private class S2Adapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public S2Adapter(Context context) {
			this.mInflater = LayoutInflater.from(context); // 构造函数中 初始化
		}

		public int getCount() {
			return getDate2().size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ViewHolder2 holder2 = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_s2_item, null);

				holder2 = new ViewHolder2();
				// 得到各个控件的对象
				holder2.s2_name = (TextView) convertView
						.findViewById(R.id.s2_name);

				convertView.setTag(holder2); // 绑定ViewHolder对象
			} else {
				holder2 = (ViewHolder2) convertView.getTag(); // 取出ViewHolder对象
			}
			holder2.s2_name.setText(getDate2().get(position)
					.get("s2_name").toString());
			return convertView;
		}

	}

	public final class ViewHolder2 {
		public TextView s2_name;
	}

	// 获取区地址
	public void s3submit(String postData) throws Exception {
		// Same request sequence; reads3Data fills s3Beans and status.
		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		mConnection = connection;

		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setReadTimeout(15000);
		connection.setConnectTimeout(15000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		OutputStream out = connection.getOutputStream();
		out.write(postData.getBytes());
		out.flush();
		out.close();

		System.setProperty("http.keepAlive", "false");

		connection.connect();
		reads3Data();
	}

	public String reads3Data() throws Exception {
		// Reads through gets1ResponseInputStream, which has the same body, so it gets the reply of
		// s3submit's connection.
		InputStream is = gets1ResponseInputStream();
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		String s = bufferedReader.readLine();
		while (s != null) {
			builder.append(s);
			s = bufferedReader.readLine();
		}
		String data = builder.toString();
		JSONObject jsonObj;
		jsonObj = new JSONObject(data);

		status = jsonObj.getString("status");
		info = jsonObj.getString("info");
		msg = jsonObj.getString("msg");

		JSONArray jsonObjs = new JSONArray(msg);
		for (int x = 0; x < jsonObjs.length(); x++) {

			JSONObject jsonObjarry = (JSONObject) jsonObjs

			.opt(x);
			AT_Id = jsonObjarry.getString("AT_Id");
			AT_Name = jsonObjarry.getString("AT_Name");

			s3Bean = new S3Bean();
			s3Bean.setS3AT_Id(AT_Id);
			s3Bean.setS3AT_Name(AT_Name);
			// Appended; s3Beans is not cleared in this class.
			s3Beans.add(s3Bean);
		}

		if (is != null)
			is.close();
		return data;
	}

	// 得到响应流，如果是gzip压缩的数据，需使用GZIPInputStream解压缩
	public InputStream gets3ResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else
			return mConnection.getInputStream();
	}

	private ArrayList<S3Bean> s3Beans = new ArrayList<S3Bean>();

	private static final int S3_SUCCESS = 0;
	private static final int S3_FAILURE = 1;
	private Thread s3Thread = new Thread();

	/**
	 * Success would build list_s3 through initview3; failure shows the toast asking for the level
	 * above.
	 */
	private Handler s3Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case S3_SUCCESS:
				initview3();
				break;
			case S3_FAILURE:
				Toast.makeText(AddAdsAct.this, "请先选择上级地址", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};

	Runnable s3Runnable = new Runnable() {
		public void run() {

			try {
				// Sends s2_id, which stays "" until a list_s2 row is clicked.
				s3submit("action=ADDRESS_GET_CHILD&atid=" + s2_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (status.equals("200")) {
				// This runnable reports through s2Handler with the S2 codes, so a "200" runs
				// initview2 over s2Beans rather than initview3.
				s2Handler.obtainMessage(S2_SUCCESS).sendToTarget();
			} else {
				s2Handler.obtainMessage(S2_FAILURE).sendToTarget();
			}
		}
	};

	private void initview3() {
		getDate3();
		// The adapter is kept only in a local here, unlike the other levels, and a click sets only
		// the district text; no id is stored for a lower level.
		S3Adapter s3Adapter = new S3Adapter(this); // 构造adapter
		list_s3.setAdapter(s3Adapter);
		list_s3.setOnItemClickListener(new OnItemClickListener() { // list_s的点击事件
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						add_ads_q.setText(s3Beans.get(position).getS3AT_Name());
					}
				});
	}

	/**
	 * Same as getDate, with key "s3_name" over s3Beans.
	 */
	private ArrayList<HashMap<String, Object>> getDate3() { // 构造适配器的数据字符串数组
		ArrayList<HashMap<String, Object>> s3listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < s3Beans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("s3_name", s3Beans.get(i).getS3AT_Name());
			s3listItem.add(map);
		}
		return s3listItem;
	}

	/**
	 * Same pattern as S1Adapter over getDate3, inflating list_s3_item rows.
	 */
	private class S3Adapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public S3Adapter(Context context) {
			this.mInflater = LayoutInflater.from(context); // 构造函数中 初始化
		}

		public int getCount() {
			return getDate3().size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ViewHolder3 holder3 = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_s3_item, null);

				holder3 = new ViewHolder3();
				// 得到各个控件的对象
				holder3.s3_name = (TextView) convertView
						.findViewById(R.id.s3_name);

				convertView.setTag(holder3); // 绑定ViewHolder对象
			} else {
				holder3 = (ViewHolder3) convertView.getTag(); // 取出ViewHolder对象
			}
			holder3.s3_name.setText(getDate3().get(position)
					.get("s3_name").toString());
			return convertView;
		}

	}

	public final class ViewHolder3 {
		public TextView s3_name;
	}

	/**
	 * Unstarted placeholder; the street click replaces it with a running thread each time.
	 */
	private Thread jThread = new Thread();
	private static final int J_SUCCESS = 0;
	private static final int J_FAILURE = 1;
	jAdapter jAdapter;

	Runnable jRunnable = new Runnable() {
		public void run() {

			try {
				// The street request uses the fixed atid 3 rather than an id picked above, so it
				// needs no earlier choice.
				jsubmit("action=ADDRESS_GET_CHILD&atid=3");

			} catch (Exception e) {
				e.printStackTrace();
				// Resetting status makes any failure post J_FAILURE instead of reusing an older
				// "200".
				status = "";
			}
			if (status.equals("200")) {
				jHandler.obtainMessage(J_SUCCESS).sendToTarget();
			} else {
				jHandler.obtainMessage(J_FAILURE).sendToTarget();
			}
		}
	};

	public void jsubmit(String postData) throws Exception {
		// Same request sequence as the other levels; readjData leaves the parsed rows in
		// loadedJBeans.
		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		mConnection = connection;

		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setReadTimeout(15000);
		connection.setConnectTimeout(15000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		OutputStream out = connection.getOutputStream();
		out.write(postData.getBytes());
		out.flush();
		out.close();

		System.setProperty("http.keepAlive", "false");

		connection.connect();
		readjData();
	}

	/**
	 * Rows go into a fresh local list and are published by one field write; jBeans itself is
	 * changed only by jHandler on the UI thread, where list_jie reads it.
	 */
	public String readjData() throws Exception {
		InputStream is = getjResponseInputStream();
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		String s = bufferedReader.readLine();
		while (s != null) {
			builder.append(s);
			s = bufferedReader.readLine();
		}
		String data = builder.toString();
		JSONObject jsonObj;
		jsonObj = new JSONObject(data);

		status = jsonObj.getString("status");
		info = jsonObj.getString("info");
		msg = jsonObj.getString("msg");

		JSONArray jsonObjs = new JSONArray(msg);
		ArrayList<JBean> rows = new ArrayList<JBean>();
		for (int x = 0; x < jsonObjs.length(); x++) {

			JSONObject jsonObjarry = (JSONObject) jsonObjs

			.opt(x);
			AT_Id = jsonObjarry.getString("AT_Id");
			AT_Name = jsonObjarry.getString("AT_Name");

			jBean = new JBean();
			jBean.setjAT_Id(AT_Id);
			jBean.setjAT_Name(AT_Name);
			rows.add(jBean);
		}
		// If parsing throws before this line, loadedJBeans keeps its earlier value, but the catch
		// in jRunnable then leads to J_FAILURE, so jHandler does not use it.
		loadedJBeans = rows;
		if (is != null)
			is.close();
		return data;
	}

	// 得到响应流，如果是gzip压缩的数据，需使用GZIPInputStream解压缩
	public InputStream getjResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else
			return mConnection.getInputStream();
	}

	/**
	 * J_SUCCESS replaces jBeans with the loaded rows and builds a new adapter; J_FAILURE shows the
	 * toast asking for the level above.
	 */
	private Handler jHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case J_SUCCESS:
				// clear then addAll keeps jBeans the same object the row listener reads, so a tap
				// indexes the new rows.
				jBeans.clear();
				jBeans.addAll(loadedJBeans);
				initviewj();
				break;
			case J_FAILURE:
				Toast.makeText(AddAdsAct.this, "请先选择上级地址", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Touched only on the UI thread: by the level click handlers and by jHandler.
	 */
	private ArrayList<JBean> jBeans = new ArrayList<JBean>();
	/**
	 * Null until readjData first runs to the end; jHandler reads it only on J_SUCCESS.
	 */
	private ArrayList<JBean> loadedJBeans;

	private void initviewj() {
		getDatej();
		// The new jAdapter replaces the field that the level click handlers notify.
		jAdapter = new jAdapter(this); // 构造adapter
		list_jie.setAdapter(jAdapter);
		list_jie.setOnItemClickListener(new OnItemClickListener() { // list_s的点击事件
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// position indexes jBeans because getDatej builds its rows in the same
						// order; the id set here is the atid xRunnable needs.
						j_id = jBeans.get(position).getjAT_Id();
						add_ads_j.setText(jBeans.get(position).getjAT_Name());
					}
				});
	}

	/**
	 * Same as getDate, with key "j_name" over jBeans.
	 */
	private ArrayList<HashMap<String, Object>> getDatej() { // 构造适配器的数据字符串数组
		ArrayList<HashMap<String, Object>> s3listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < jBeans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("j_name", jBeans.get(i).getjAT_Name());
			s3listItem.add(map);
		}
		return s3listItem;
	}

	/**
	 * The field and this class share the name jAdapter; Java keeps type and variable names apart,
	 * so in jAdapter = new jAdapter(this) the left side is the field and the new expression names
	 * the class.
	 */
	private class jAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public jAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context); // 构造函数中 初始化
		}

		public int getCount() {
			return getDatej().size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ViewHolderj holderj = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_j_item, null);

				holderj = new ViewHolderj();
				// 得到各个控件的对象
				holderj.j_name = (TextView) convertView
						.findViewById(R.id.j_name);

				convertView.setTag(holderj); // 绑定ViewHolder对象
			} else {
				holderj = (ViewHolderj) convertView.getTag(); // 取出ViewHolder对象
			}
			holderj.j_name.setText(getDatej().get(position)
					.get("j_name").toString());
			return convertView;
		}

	}

	public final class ViewHolderj {
		public TextView j_name;
	}

	/**
	 * Field of type xAdapter, named like its class in the same way as jAdapter.
	 */
	xAdapter xAdapter;
	private Thread xThread = new Thread();
	private static final int X_SUCCESS = 0;
	private static final int X_FAILURE = 1;

	/**
	 * Asks for the level above; the level runnables post it to the UI thread.
	 */
	Runnable aboveFirstRunnable = new Runnable() {
		public void run() {
			Toast.makeText(AddAdsAct.this, "请先选择上一级地址",
					Toast.LENGTH_LONG).show();
		}
	};

	Runnable xRunnable = new Runnable() {
		public void run() {

			try {
				// j_id starts as "" and is set only by a click in list_jie. When it is still empty
				// no request is made, and the level counts as failed.
				if (j_id.equals("")) {
					runOnUiThread(aboveFirstRunnable);
					status = "";
				} else {
					xsubmit("action=ADDRESS_GET_CHILD&atid=" + j_id);
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			// When the gate above failed, X_FAILURE adds a second toast after the one shown by
			// aboveFirstRunnable.
			if (status.equals("200")) {
				xHandler.obtainMessage(X_SUCCESS).sendToTarget();
			} else {
				xHandler.obtainMessage(X_FAILURE).sendToTarget();
			}
		}
	};

	public void xsubmit(String postData) throws Exception {
		// Same request sequence; readxData fills loadedXBeans and status.
		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		mConnection = connection;

		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setReadTimeout(15000);
		connection.setConnectTimeout(15000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		OutputStream out = connection.getOutputStream();
		out.write(postData.getBytes());
		out.flush();
		out.close();

		System.setProperty("http.keepAlive", "false");

		connection.connect();
		readxData();
	}

	/**
	 * Same parsing as readjData, building XBean rows for the community level.
	 */
	public String readxData() throws Exception {
		InputStream is = getxResponseInputStream();
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		String s = bufferedReader.readLine();
		while (s != null) {
			builder.append(s);
			s = bufferedReader.readLine();
		}
		String data = builder.toString();
		JSONObject jsonObj;
		jsonObj = new JSONObject(data);

		status = jsonObj.getString("status");
		info = jsonObj.getString("info");
		msg = jsonObj.getString("msg");

		JSONArray jsonObjs = new JSONArray(msg);
		ArrayList<XBean> rows = new ArrayList<XBean>();
		for (int x = 0; x < jsonObjs.length(); x++) {

			JSONObject jsonObjarry = (JSONObject) jsonObjs

			.opt(x);
			AT_Id = jsonObjarry.getString("AT_Id");
			AT_Name = jsonObjarry.getString("AT_Name");

			xBean = new XBean();
			xBean.setxAT_Id(AT_Id);
			xBean.setxAT_Name(AT_Name);

			rows.add(xBean);
		}
		// Published after the loop, so xHandler sees either the previous list or a complete new
		// one.
		loadedXBeans = rows;
		if (is != null)
			is.close();
		return data;
	}

	// 得到响应流，如果是gzip压缩的数据，需使用GZIPInputStream解压缩
	public InputStream getxResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else
			return mConnection.getInputStream();
	}

	/**
	 * On success xBeans takes the new rows and list_x gets a fresh adapter; list_x is already
	 * visible from the click that started the fetch.
	 */
	private Handler xHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case X_SUCCESS:
				xBeans.clear();
				xBeans.addAll(loadedXBeans);
				initviewx();
				break;
			case X_FAILURE:
				Toast.makeText(AddAdsAct.this, "请先选择上级地址", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};
	private ArrayList<XBean> xBeans = new ArrayList<XBean>();
	private ArrayList<XBean> loadedXBeans;

	private void initviewx() {
		getDatex();
		// A new adapter each success; the level click handlers notify this field later.
		xAdapter = new xAdapter(this); // 构造adapter
		list_x.setAdapter(xAdapter);
		list_x.setOnItemClickListener(new OnItemClickListener() { // list_s的点击事件
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Stores the community id that d1Runnable sends as atid, and shows the
						// name in add_ads_x.
						x_id = xBeans.get(position).getxAT_Id();
						add_ads_x.setText(xBeans.get(position).getxAT_Name());
					}
				});
	}

	/**
	 * Same as getDate, with key "x_name" over xBeans.
	 */
	private ArrayList<HashMap<String, Object>> getDatex() { // 构造适配器的数据字符串数组
		ArrayList<HashMap<String, Object>> s3listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < xBeans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("x_name", xBeans.get(i).getxAT_Name());
			s3listItem.add(map);
		}
		return s3listItem;
	}

	/**
	 * Same pattern as S1Adapter over getDatex, inflating list_x_item rows.
	 */
	private class xAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public xAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context); // 构造函数中 初始化
		}

		public int getCount() {
			return getDatex().size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ViewHolderx holderx = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_x_item, null);

				holderx = new ViewHolderx();
				// 得到各个控件的对象
				holderx.x_name = (TextView) convertView
						.findViewById(R.id.x_name);

				convertView.setTag(holderx); // 绑定ViewHolder对象
			} else {
				holderx = (ViewHolderx) convertView.getTag(); // 取出ViewHolder对象
			}
			holderx.x_name.setText(getDatex().get(position)
					.get("x_name").toString());
			return convertView;
		}

	}

	public final class ViewHolderx {
		public TextView x_name;
	}
	

	/**
	 * Null until initviewd1 first runs; the click handlers call it only when d1Beans held rows,
	 * which happens only after initviewd1 set it.
	 */
	D1Adapter d1Adapter;

	private static final int D1_SUCCESS = 0;
	private static final int D1_FAILURE = 1;
	private Thread d1Thread = new Thread();
	Runnable d1Runnable = new Runnable() {
		public void run() {

			try {
				// Gate on x_id: without a community pick no request is made, the warning runs on
				// the UI thread through runOnUiThread, and status is cleared so D1_FAILURE
				// follows.
				if (x_id.equals("")) {
					runOnUiThread(aboveFirstRunnable);
					status = "";
				} else {
					d1submit("action=ADDRESS_GET_CHILD&atid=" + x_id);
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			if (status.equals("200")) {
				d1Handler.obtainMessage(D1_SUCCESS).sendToTarget();
			} else {
				d1Handler.obtainMessage(D1_FAILURE).sendToTarget();
			}
		}
	};

	public void d1submit(String postData) throws Exception {
		// Same request sequence; readd1Data fills loadedD1Beans and status.
		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		mConnection = connection;

		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setReadTimeout(15000);
		connection.setConnectTimeout(15000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		OutputStream out = connection.getOutputStream();
		out.write(postData.getBytes());
		out.flush();
		out.close();

		System.setProperty("http.keepAlive", "false");

		connection.connect();
		readd1Data();
	}

	public String readd1Data() throws Exception {
		InputStream is = getd1ResponseInputStream();
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		String s = bufferedReader.readLine();
		while (s != null) {
			builder.append(s);
			s = bufferedReader.readLine();
		}
		String data = builder.toString();
		JSONObject jsonObj;
		jsonObj = new JSONObject(data);
		// Prints the whole parsed reply before its fields are read.
		System.out.println("幢:::" +jsonObj);
		status = jsonObj.getString("status");
		info = jsonObj.getString("info");
		msg = jsonObj.getString("msg");

		JSONArray jsonObjs = new JSONArray(msg);
		ArrayList<D1Bean> rows = new ArrayList<D1Bean>();
		for (int x = 0; x < jsonObjs.length(); x++) {

			JSONObject jsonObjarry = (JSONObject) jsonObjs

			.opt(x);
			AT_Id = jsonObjarry.getString("AT_Id");
			AT_Name = jsonObjarry.getString("AT_Name");

			d1Bean = new D1Bean();
			d1Bean.setD1AT_Id(AT_Id);
			d1Bean.setD1AT_Name(AT_Name);
			rows.add(d1Bean);
		}
		// Published in one write after the loop, for d1Handler to copy on the UI thread.
		loadedD1Beans = rows;
		if (is != null)
			is.close();
		return data;
	}

	// 得到响应流，如果是gzip压缩的数据，需使用GZIPInputStream解压缩
	public InputStream getd1ResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else
			return mConnection.getInputStream();
	}

	/**
	 * On success d1Beans takes the new rows and list_d1 gets a new adapter; failure shows the
	 * toast asking for the level above.
	 */
	private Handler d1Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case D1_SUCCESS:
				d1Beans.clear();
				d1Beans.addAll(loadedD1Beans);
				initviewd1();
				break;
			case D1_FAILURE:
				Toast.makeText(AddAdsAct.this, "请先选择上级地址", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};
	private ArrayList<D1Bean> d1Beans = new ArrayList<D1Bean>();
	private ArrayList<D1Bean> loadedD1Beans;

	private void initviewd1() {
		getDated1();
		d1Adapter = new D1Adapter(this); // 构造adapter
		list_d1.setAdapter(d1Adapter);
		list_d1.setOnItemClickListener(new OnItemClickListener() { // list_s的点击事件
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Stores the building id that d2Runnable sends as atid.
						d1_id = d1Beans.get(position).getD1AT_Id();
						add_ads_d1.setText(d1Beans.get(position).getD1AT_Name());
					}
				});
	}

	/**
	 * Same as getDate, with key "d1_name" over d1Beans.
	 */
	private ArrayList<HashMap<String, Object>> getDated1() { // 构造适配器的数据字符串数组
		ArrayList<HashMap<String, Object>> s3listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < d1Beans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("d1_name", d1Beans.get(i).getD1AT_Name());
			s3listItem.add(map);
		}
		return s3listItem;
	}

	/**
	 * Same pattern as S1Adapter over getDated1, inflating list_d1_item rows.
	 */
	private class D1Adapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public D1Adapter(Context context) {
			this.mInflater = LayoutInflater.from(context); // 构造函数中 初始化
		}

		public int getCount() {
			return getDated1().size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ViewHolderd1 holderd1 = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_d1_item, null);

				holderd1 = new ViewHolderd1();
				// 得到各个控件的对象
				holderd1.d1_name = (TextView) convertView
						.findViewById(R.id.d1_name);

				convertView.setTag(holderd1); // 绑定ViewHolder对象
			} else {
				holderd1 = (ViewHolderd1) convertView.getTag(); // 取出ViewHolder对象
			}
			holderd1.d1_name.setText(getDated1().get(position)
					.get("d1_name").toString());
			return convertView;
		}

	}

	public final class ViewHolderd1 {
		public TextView d1_name;
	}
	private Thread d2Thread = new Thread();

	private static final int D2_SUCCESS = 0;
	private static final int D2_FAILURE = 1;
	D2Adapter d2Adapter;

	Runnable d2Runnable = new Runnable() {
		public void run() {

			try {
				// Gate on d1_id, set only by a list_d1 click; when it is "" the warning is shown
				// and status cleared so D2_FAILURE follows.
				if (d1_id.equals("")) {
					runOnUiThread(aboveFirstRunnable);
					status = "";
				} else {
					d2submit("action=ADDRESS_GET_CHILD&atid=" + d1_id);
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			if (status.equals("200")) {
				d2Handler.obtainMessage(D2_SUCCESS).sendToTarget();
			} else {
				d2Handler.obtainMessage(D2_FAILURE).sendToTarget();
			}
		}
	};

	// 获取单元地址
	public void d2submit(String postData) throws Exception {
		// Same request sequence; readd2Data fills loadedD2Beans and status.
		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		mConnection = connection;

		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setReadTimeout(15000);
		connection.setConnectTimeout(15000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		OutputStream out = connection.getOutputStream();
		out.write(postData.getBytes());
		out.flush();
		out.close();

		System.setProperty("http.keepAlive", "false");

		connection.connect();
		readd2Data();
	}

	/**
	 * Same parsing as readjData, building D2Bean rows for the unit level.
	 */
	public String readd2Data() throws Exception {
		InputStream is = getd2ResponseInputStream();
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		String s = bufferedReader.readLine();
		while (s != null) {
			builder.append(s);
			s = bufferedReader.readLine();
		}
		String data = builder.toString();
		JSONObject jsonObj;
		jsonObj = new JSONObject(data);

		status = jsonObj.getString("status");
		info = jsonObj.getString("info");
		msg = jsonObj.getString("msg");

		JSONArray jsonObjs = new JSONArray(msg);
		ArrayList<D2Bean> rows = new ArrayList<D2Bean>();
		for (int x = 0; x < jsonObjs.length(); x++) {

			JSONObject jsonObjarry = (JSONObject) jsonObjs

			.opt(x);
			AT_Id = jsonObjarry.getString("AT_Id");
			AT_Name = jsonObjarry.getString("AT_Name");

			d2Bean = new D2Bean();
			d2Bean.setD2AT_Id(AT_Id);
			d2Bean.setD2AT_Name(AT_Name);
			rows.add(d2Bean);
		}
		// Published after the loop, so d2Handler copies a complete list.
		loadedD2Beans = rows;

		if (is != null)
			is.close();
		return data;
	}

	// 得到响应流，如果是gzip压缩的数据，需使用GZIPInputStream解压缩
	public InputStream getd2ResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else
			return mConnection.getInputStream();
	}

	/**
	 * On success d2Beans takes the new rows and list_d2 gets a new adapter; failure shows the
	 * toast asking for the level above.
	 */
	private Handler d2Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case D2_SUCCESS:
				d2Beans.clear();
				d2Beans.addAll(loadedD2Beans);
				initviewd2();
				break;
			case D2_FAILURE:
				Toast.makeText(AddAdsAct.this, "请先选择上级地址", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};
	private ArrayList<D2Bean> d2Beans = new ArrayList<D2Bean>();
	private ArrayList<D2Bean> loadedD2Beans;

	private void initviewd2() {
		getDated2();
		d2Adapter = new D2Adapter(this); // 构造adapter
		list_d2.setAdapter(d2Adapter);
		list_d2.setOnItemClickListener(new OnItemClickListener() { // list_s的点击事件
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Stores the unit id that d3Runnable sends as atid.
						d2_id = d2Beans.get(position).getD2AT_Id();
						add_ads_d2.setText(d2Beans.get(position).getD2AT_Name());
					}
				});
	}

	/**
	 * Same as getDate, with key "d2_name" over d2Beans.
	 */
	private ArrayList<HashMap<String, Object>> getDated2() { // 构造适配器的数据字符串数组
		ArrayList<HashMap<String, Object>> s3listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < d2Beans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("d2_name", d2Beans.get(i).getD2AT_Name());
			s3listItem.add(map);
		}
		return s3listItem;
	}

	/**
	 * Same pattern as S1Adapter over getDated2, inflating list_d2_item rows.
	 */
	private class D2Adapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public D2Adapter(Context context) {
			this.mInflater = LayoutInflater.from(context); // 构造函数中 初始化
		}

		public int getCount() {
			return getDated2().size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ViewHolderd2 holderd2 = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_d2_item, null);

				holderd2 = new ViewHolderd2();
				// 得到各个控件的对象
				holderd2.d2_name = (TextView) convertView
						.findViewById(R.id.d2_name);

				convertView.setTag(holderd2); // 绑定ViewHolder对象
			} else {
				holderd2 = (ViewHolderd2) convertView.getTag(); // 取出ViewHolder对象
			}
			holderd2.d2_name.setText(getDated2().get(position)
					.get("d2_name").toString());
			return convertView;
		}

	}

	public final class ViewHolderd2 {
		public TextView d2_name;
	}

	D3Adapter d3Adapter;

	private static final int D3_SUCCESS = 0;
	private static final int D3_FAILURE = 1;
	private Thread d3Thread = new Thread();
	Runnable d3Runnable = new Runnable() {
		public void run() {

			try {
				// Gate on d2_id: no request until a unit row is picked; the warning is shown and
				// status cleared so D3_FAILURE follows.
				if (d2_id.equals("")) {
					runOnUiThread(aboveFirstRunnable);
					status = "";
				} else {
					d3submit("action=ADDRESS_GET_CHILD&atid=" + d2_id);
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			if (status.equals("200")) {
				d3Handler.obtainMessage(D3_SUCCESS).sendToTarget();
			} else {
				d3Handler.obtainMessage(D3_FAILURE).sendToTarget();
			}
		}
	};

	// 获取室地址
	public void d3submit(String postData) throws Exception {
		// Same request sequence; readd3Data fills loadedD3Beans and status.
		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		mConnection = connection;

		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setReadTimeout(15000);
		connection.setConnectTimeout(15000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		OutputStream out = connection.getOutputStream();
		out.write(postData.getBytes());
		out.flush();
		out.close();

		System.setProperty("http.keepAlive", "false");

		connection.connect();
		readd3Data();
	}

	/**
	 * Same parsing as readjData, building D3Bean rows for the room level.
	 */
	public String readd3Data() throws Exception {
		InputStream is = getd3ResponseInputStream();
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		String s = bufferedReader.readLine();
		while (s != null) {
			builder.append(s);
			s = bufferedReader.readLine();
		}
		String data = builder.toString();
		JSONObject jsonObj;
		jsonObj = new JSONObject(data);

		status = jsonObj.getString("status");
		info = jsonObj.getString("info");
		msg = jsonObj.getString("msg");

		JSONArray jsonObjs = new JSONArray(msg);
		ArrayList<D3Bean> rows = new ArrayList<D3Bean>();
		for (int x = 0; x < jsonObjs.length(); x++) {

			JSONObject jsonObjarry = (JSONObject) jsonObjs

			.opt(x);
			AT_Id = jsonObjarry.getString("AT_Id");
			AT_Name = jsonObjarry.getString("AT_Name");

			d3Bean = new D3Bean();
			d3Bean.setD3AT_Id(AT_Id);
			d3Bean.setD3AT_Name(AT_Name);
			rows.add(d3Bean);
		}
		loadedD3Beans = rows;

		if (is != null)
			is.close();
		return data;
	}

	// 得到响应流，如果是gzip压缩的数据，需使用GZIPInputStream解压缩
	public InputStream getd3ResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else
			return mConnection.getInputStream();
	}

	/**
	 * On success initviewd3 rebuilds the adapter, and the binding of its rows through getDated3
	 * may start the household fetch.
	 */
	private Handler d3Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case D3_SUCCESS:
				d3Beans.clear();
				d3Beans.addAll(loadedD3Beans);
				initviewd3();
				break;
			case D3_FAILURE:
				Toast.makeText(AddAdsAct.this, "请先选择上级地址", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};
	private ArrayList<D3Bean> d3Beans = new ArrayList<D3Bean>();
	private ArrayList<D3Bean> loadedD3Beans;

	private void initviewd3() {
		getDated3();
		d3Adapter = new D3Adapter(this); // 构造adapter
		list_d3.setAdapter(d3Adapter);
		// A room click sets the displayed text and d3_id, whose households lRunnable fetches.
		list_d3.setOnItemClickListener(new OnItemClickListener() { // list_s的点击事件
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Setting the text to a room named 临时户 makes later getDated3 calls, such
						// as those made while rows are bound, start lThread.
						add_ads_d3.setText(d3Beans.get(position).getD3AT_Name());
						d3_id = d3Beans.get(position).getD3AT_Id();
					}
				});
	}
	/**
	 * Starts as an unstarted Thread, so isAlive() is false and the first check in getDated3 can
	 * start lRunnable.
	 */
	private Thread lThread = new Thread();
	

	/**
	 * Besides building the row maps under "d3_name", this starts the household fetch as a side
	 * effect. The check sits inside the loop, so it runs only when d3Beans has rows, and getCount
	 * and getView both call this method, so each layout pass repeats it. E.g. with three rooms and
	 * the text 临时户, the first iteration starts lThread and the other two find it alive, unless it
	 * has already ended.
	 */
	private ArrayList<HashMap<String, Object>> getDated3() { // 构造适配器的数据字符串数组
		ArrayList<HashMap<String, Object>> s3listItem = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < d3Beans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("d3_name", d3Beans.get(i).getD3AT_Name());
			// While the room text shows 临时户, one fetch of its households runs at a time.
			if (add_ads_d3.getText().toString().equals("临时户") && !lThread.isAlive()) {
				lThread = new Thread(lRunnable);
				lThread.start();
			}
			s3listItem.add(map);
		}
		return s3listItem;
	}

	/**
	 * getCount and getView both go through getDated3, so drawing list_d3 can start lThread.
	 */
	private class D3Adapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public D3Adapter(Context context) {
			this.mInflater = LayoutInflater.from(context); // 构造函数中 初始化
		}

		public int getCount() {
			return getDated3().size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ViewHolderd3 holderd3 = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_d3_item, null);

				holderd3 = new ViewHolderd3();
				// 得到各个控件的对象
				holderd3.d3_name = (TextView) convertView
						.findViewById(R.id.d3_name);

				convertView.setTag(holderd3); // 绑定ViewHolder对象
			} else {
				holderd3 = (ViewHolderd3) convertView.getTag(); // 取出ViewHolder对象
			}
			holderd3.d3_name.setText(getDated3().get(position)
					.get("d3_name").toString());
			return convertView;
		}

	}

	public final class ViewHolderd3 {
		public TextView d3_name;
	}

	/**
	 * msg.what codes lRunnable posts to lHandler.
	 */
	private static final int L_SUCCESS = 0;
	private static final int L_FAILURE = 1;

	Runnable lRunnable = new Runnable() {
		public void run() {

			try {
				// d3_id is the room picked in list_d3.
				lsubmit("action=ADDRESS_GET_CHILD&atid=" + d3_id);

			} catch (Exception e) {
				e.printStackTrace();
				// Reset so a failed household request posts L_FAILURE instead of reusing an older
				// "200".
				status = "";
			}
			if (status.equals("200")) {
				lHandler.obtainMessage(L_SUCCESS).sendToTarget();
			} else {
				lHandler.obtainMessage(L_FAILURE).sendToTarget();
			}
		}
	};

	public void lsubmit(String postData) throws Exception {
		// Same request sequence; readlData fills loadedLBeans and status.
		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		mConnection = connection;

		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setReadTimeout(15000);
		connection.setConnectTimeout(15000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		OutputStream out = connection.getOutputStream();
		out.write(postData.getBytes());
		out.flush();
		out.close();

		System.setProperty("http.keepAlive", "false");

		connection.connect();
		readlData();
	}

	/**
	 * Same parsing as readjData, building LBean rows for the household list.
	 */
	public String readlData() throws Exception {
		InputStream is = getlResponseInputStream();
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		String s = bufferedReader.readLine();
		while (s != null) {
			builder.append(s);
			s = bufferedReader.readLine();
		}
		String data = builder.toString();
		JSONObject jsonObj;
		jsonObj = new JSONObject(data);

		status = jsonObj.getString("status");
		info = jsonObj.getString("info");
		msg = jsonObj.getString("msg");

		JSONArray jsonObjs = new JSONArray(msg);
		ArrayList<LBean> rows = new ArrayList<LBean>();
		for (int x = 0; x < jsonObjs.length(); x++) {

			JSONObject jsonObjarry = (JSONObject) jsonObjs

			.opt(x);
			AT_Id = jsonObjarry.getString("AT_Id");
			AT_Name = jsonObjarry.getString("AT_Name");

			lBean = new LBean();
			lBean.setlAT_Id(AT_Id);
			lBean.setlAT_Name(AT_Name);
			rows.add(lBean);
		}
		// Published after the loop, for lHandler to copy on the UI thread.
		loadedLBeans = rows;
		if (is != null)
			is.close();
		return data;
	}

	// 得到响应流，如果是gzip压缩的数据，需使用GZIPInputStream解压缩
	public InputStream getlResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else
			return mConnection.getInputStream();
	}

	/**
	 * On success list_lin becomes the only visible list: every level list, list_d3 included, is
	 * hidden.
	 */
	private Handler lHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case L_SUCCESS:
				list_lin.setVisibility(View.VISIBLE);
				list_s1.setVisibility(View.GONE);
				list_s2.setVisibility(View.GONE);
				list_s3.setVisibility(View.GONE);
				list_jie.setVisibility(View.GONE);
				list_x.setVisibility(View.GONE);
				list_d1.setVisibility(View.GONE);
				list_d2.setVisibility(View.GONE);
				list_d3.setVisibility(View.GONE);
				
				// Filled before initviewl so the new adapter counts the new rows.
				lBeans.clear();
				lBeans.addAll(loadedLBeans);
				initviewl();
				break;
			case L_FAILURE:
				Toast.makeText(AddAdsAct.this, "请先选择上级地址", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};
	private ArrayList<LBean> lBeans = new ArrayList<LBean>();
	private ArrayList<LBean> loadedLBeans;

	/**
	 * lBeans holds the rows that readlData read; lHandler puts them in. The rows shown come from
	 * the size of lBeans.
	 */
	private void initviewl() {
		getDatel();
		lAdapter lAdapter = new lAdapter(this); // 构造adapter
		list_lin.setAdapter(lAdapter);
		list_lin.setOnItemClickListener(new OnItemClickListener() { // list_s的点击事件
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// A household click overwrites the room text, which confirm sends as the
						// room, while d3_id keeps the room picked before. Once the text is no
						// longer 临时户, getDated3 stops starting fetches.
						add_ads_d3.setText(lBeans.get(position).getlAT_Name());
					}
				});
	}

	/**
	 * Same as getDate, with key "l_name" over lBeans.
	 */
	private ArrayList<HashMap<String, Object>> getDatel() { // 构造适配器的数据字符串数组
		ArrayList<HashMap<String, Object>> s3listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < lBeans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("l_name", lBeans.get(i).getlAT_Name());
			s3listItem.add(map);
		}
		return s3listItem;
	}

	/**
	 * Same pattern as S1Adapter over getDatel, inflating list_l_item rows.
	 */
	private class lAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public lAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context); // 构造函数中 初始化
		}

		public int getCount() {
			return getDatel().size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ViewHolderl holderl = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_l_item, null);

				holderl = new ViewHolderl();
				// 得到各个控件的对象
				holderl.l_name = (TextView) convertView
						.findViewById(R.id.l_name);

				convertView.setTag(holderl); // 绑定ViewHolder对象
			} else {
				holderl = (ViewHolderl) convertView.getTag(); // 取出ViewHolder对象
			}
			holderl.l_name.setText(getDatel().get(position)
					.get("l_name").toString());
			return convertView;
		}

	}

	public final class ViewHolderl {
		public TextView l_name;
	}

}
