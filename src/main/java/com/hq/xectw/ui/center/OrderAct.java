/*
 * Shows the user's order list and lets cancelled orders be deleted. onCreate reads a token from
 * shared preferences and starts a worker thread that POSTs a list request, parses the JSON reply
 * into rows, and posts a message to a main-thread handler that rebuilds the list from orderBeans.
 * Tapping delete on a cancelled row starts a second worker that POSTs a delete request; its
 * handler then reloads the list whatever the outcome. Both network methods share the mConnection
 * and status fields and are synchronized on the activity, so only one of them runs at a time. The
 * adapter rebuilds its display maps from orderBeans through getDate on every call, so orderBeans
 * is the only data the list draws from.
 */
package com.hq.xectw.ui.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.com.hq.xectw.PayDemoAct;
import com.example.com.hq.xectw.R;
import com.hq.xectw.Bean.OrderBean;
import com.hq.xectw.Tools.ConUrl;
import com.hq.xectw.Tools.GetTimeUtil;
import com.hq.xectw.dialog.CustomProgressDialog;
import com.hq.xectw.image.AsyncImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.math.BigDecimal;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

//订单列表
public class OrderAct extends Activity {
	private ListView order_list;
	private SharedPreferences sp_user;
	private OrderBean orderBean;
	private CustomProgressDialog progressDialog = null;
	ArrayList<HashMap<String, Object>> orderlistItem;
	private OrderAdapter orderAdapter;
	/**
	 * Each request opens a new connection and stores it here, and getResponseInputStream reads the
	 * reply from whatever connection was stored last.
	 */
	HttpURLConnection mConnection;
	/**
	 * status takes the "status" string of the latest reply, and the runnables treat only "200" as
	 * success.
	 */
	private String userToken, msg = "", status = "";
	/**
	 * Scratch values for the row being parsed; after a load they hold the last element's fields.
	 */
	private String A_Id = "", A_Type = "", A_ProductPrice = "",
			A_ServicePrice = "", A_State = "", A_CreatTime = "", A_Count = "",
			A_HeadImg = "";
	private static final int ORDER_SUCCESS = 0;
	private static final int ORDER_FAILURE = 1;
	private static final int DEL_SUCCESS = 0;
	private static final int DEL_FAILURE = 1;
	/**
	 * state is overwritten by every getView call, so it only describes the row being bound at that
	 * moment.
	 */
	private String state, del_id;
	private static final String TAG = "OrderAct";
	private Thread ord_Thread, del_Thread;
	private ArrayList<OrderBean> orderBeans = new ArrayList<OrderBean>();
	/**
	 * readData replaces this reference only after every element has parsed, so a failed load
	 * leaves the previous rows in place.
	 */
	private ArrayList<OrderBean> loadedOrderBeans;

	/**
	 * Runs on the main thread. On success orderBeans takes the rows that the worker read into
	 * loadedOrderBeans before it posted ORDER_SUCCESS, and the list is rebuilt from it.
	 */
	private Handler order_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ORDER_SUCCESS: {
				orderBeans.clear();
				orderBeans.addAll(loadedOrderBeans);
				initview();
				stopProgressDialog();
			}
				break;
			case ORDER_FAILURE:
				stopProgressDialog();
				break;
			}
		}
	};

	Timer timer = new Timer();

	private Handler del_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DEL_SUCCESS:
				// The rows are emptied and the list told so before the reload.
				orderBeans.clear();
				orderAdapter.notifyDataSetChanged();
				ord_Thread = new Thread(order_Runnable);
				ord_Thread.start();
				break;
			// A failed delete takes the same path as a successful one, so the list is fetched
			// again either way, without a progress dialog.
			case DEL_FAILURE:
				orderBeans.clear();
				orderAdapter.notifyDataSetChanged();
				ord_Thread = new Thread(order_Runnable);
				ord_Thread.start();
				break;
			}
		}
	};

	// 删除
	Runnable del_Runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// del_id is set by the delete button just before this thread starts. It holds the
				// A_Id of the row that was tapped.
				del_submit("action=ACCOUNT_DEL&token=" + userToken + "&aid="
						+ del_id);
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			// status is a shared field; a del_submit that throws empties it, so it counts as a
			// failure.
			if (status.equals("200")) {
				del_Handler.obtainMessage(DEL_SUCCESS).sendToTarget();
			} else {
				del_Handler.obtainMessage(DEL_FAILURE).sendToTarget();
			}
		}
	};

	// 订单接口
	Runnable order_Runnable = new Runnable() {
		@Override
		public void run() {
			try {
				submit("action=ACCOUNT_GET_LIST&token=" + userToken);
				// This log line runs only when submit returned without throwing.
				System.out.println("订单请求>>>>>>action=ACCOUNT_GET_LIST");
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing status here keeps a "200" left by an earlier request from making this
				// failed request look successful.
				status = "";
			}
			if (status.equals("200")) {
				order_Handler.obtainMessage(ORDER_SUCCESS).sendToTarget();
			} else {
				order_Handler.obtainMessage(ORDER_FAILURE).sendToTarget();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order);
		// An absent token reads as the empty string, and the request is sent with it anyway.
		sp_user = this.getSharedPreferences("TokenInfo", MODE_PRIVATE);
		userToken = sp_user.getString("userToken", "");
		// options must exist before the adapter first calls displayImage, so it is built before
		// the load thread starts.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_main)
				// 加载图片时会显示
				.showImageForEmptyUri(R.drawable.img_main)// 加载空的图片时失败的图片
				.showImageOnFail(R.drawable.img_main)// 失败的时候显示的图片
				.cacheInMemory(true)// 是否缓存内存中
				.cacheOnDisk(true)// 是否缓存到本地（加载网络图片的时候开启）
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20))
				// 设置成圆角图片
				.build();
		ImageButton order_back = (ImageButton) findViewById(R.id.order_back);

		// 加载数据
		startProgressDialog();
		// The dialog shown just above is dismissed by order_Handler on either outcome.
		ord_Thread = new Thread(order_Runnable);
		ord_Thread.start();

		order_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The SDK number is parsed from the older string field, and the custom transition
				// is applied only when it is above 5. CenterAct is started without finishing this
				// activity.
				int version = Integer.valueOf(android.os.Build.VERSION.SDK);
				Intent intent = new Intent(OrderAct.this, CenterAct.class);
				startActivity(intent);
				if (version > 5)
					OrderAct.this.overridePendingTransition(
							R.anim.zoom_left_in, R.anim.zoom_left_out);
			}
		});
	}

	private void initview() {
		// The returned list is discarded; the adapter calls getDate again itself.
		getDate();
		// This runs after every successful load, so each reload sets a new adapter and click
		// listener on the same ListView.
		order_list = (ListView) findViewById(R.id.order_list);
		orderAdapter = new OrderAdapter(this);
		order_list.setAdapter(orderAdapter);
		order_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Log.v("order_list", "你点击了order_list条目" + position);
			}
		});

	}

	/**
	 * Builds one map per order, keyed by the row view names. A_CreatTime must be an integer string
	 * and both prices must be decimal strings; otherwise this throws on the main thread.
	 */
	private ArrayList<HashMap<String, Object>> getDate() {
		// A fresh list is built on each call; the field of the same name is left untouched.
		ArrayList<HashMap<String, Object>> orderlistItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < orderBeans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String time = orderBeans.get(i).getA_CreatTime();
			int time_i = Integer.valueOf(time);
			String str = GetTimeUtil.getTime(time_i);
			map.put("order_item_time", str);
			// The displayed money is product price plus service price, summed exactly and shown as
			// a double. For example, "12.5" and "3" show as 15.5.
			map.put("order_item_money",
					new BigDecimal(orderBeans.get(i).getA_ProductPrice())
							.add(new BigDecimal(orderBeans.get(i)
									.getA_ServicePrice())).doubleValue());
			map.put("order_item_goodsnum", orderBeans.get(i).getA_Count());
			map.put("order_item_finish", orderBeans.get(i).getA_State());
			map.put("order_item_nums", orderBeans.get(i).getA_Id());
			map.put("order_item_img", orderBeans.get(i).getA_HeadImg());
			orderlistItem.add(map);
		}
		return orderlistItem;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public synchronized void submit(String postData) throws Exception {
		URL url = new URL(ConUrl.getUrl());
		mConnection = (HttpURLConnection) url.openConnection();
		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);
		// Both the read and connect timeouts are 15000 ms, that is 15 seconds.
		mConnection.setReadTimeout(15000);
		mConnection.setConnectTimeout(15000);
		mConnection.setRequestMethod("POST");
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		// The body is the raw form string as bytes in the platform default charset.
		mConnection.getOutputStream().write(postData.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();

		// This sets a process-wide system property, not a setting on this connection alone.
		System.setProperty("http.keepAlive", "false");
		mConnection.connect();
		// readData fills status, msg and loadedOrderBeans. Any exception it throws passes through
		// submit to order_Runnable.
		readData();

	}

	public String readData() throws Exception {
		InputStream is = getResponseInputStream();
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		// Lines are joined without separators, which is harmless for JSON.
		String readLine = bufferedReader.readLine();
		while (readLine != null) {
			builder.append(readLine);
			readLine = bufferedReader.readLine();
		}
		String data = builder.toString();
		// The reply must be an object with "status" and "msg" keys. Because status is set before
		// msg is parsed, a reply whose msg is bad can still leave "200" here until the runnable's
		// catch clears it.
		JSONObject jsonObj = new JSONObject(data);
		status = jsonObj.getString("status");
		msg = jsonObj.getString("msg");
		System.out.println(msg);
		// msg is read as text and parsed again as a JSON array of order objects; an empty array
		// yields no rows.
		JSONArray jsonObjs = new JSONArray(msg);
		// Rows go into a local list first, so the main thread never sees a half-filled list.
		ArrayList<OrderBean> rows = new ArrayList<OrderBean>();
		for (int x = 0; x < jsonObjs.length(); x++) {
			// Each element must carry all eight A_ keys. A missing key throws partway through the
			// loop, and the load counts as failed.
			JSONObject jsonObjarry = (JSONObject) jsonObjs.opt(x);
			// An element that is not a JSON object fails the cast above.
			A_Id = jsonObjarry.getString("A_Id");
			A_Type = jsonObjarry.getString("A_Type");
			A_ProductPrice = jsonObjarry.getString("A_ProductPrice");
			A_ServicePrice = jsonObjarry.getString("A_ServicePrice");
			A_State = jsonObjarry.getString("A_State");
			A_CreatTime = jsonObjarry.getString("A_CreatTime");
			A_Count = jsonObjarry.getString("A_Count");
			A_HeadImg = jsonObjarry.getString("A_HeadImg");
			orderBean = new OrderBean();
			orderBean.setA_HeadImg(A_HeadImg);
			orderBean.setA_Id(A_Id);
			orderBean.setA_Type(A_Type);
			orderBean.setA_ProductPrice(A_ProductPrice);
			orderBean.setA_ServicePrice(A_ServicePrice);
			orderBean.setA_State(A_State);
			orderBean.setA_CreatTime(A_CreatTime);
			orderBean.setA_Count(A_Count);
			rows.add(orderBean);
		}
		loadedOrderBeans = rows;
		// The stream is closed only on this success path.
		if (is != null) {
			is.close();
		}
		return data;
	}

	/**
	 * Picks the body stream of mConnection. Only a gzip Content-Encoding is unwrapped; any other
	 * value returns the stream as sent.
	 */
	public InputStream getResponseInputStream() throws IOException {
		InputStream inputStream;
		String encoding;
		mConnection.setInstanceFollowRedirects(false);
		encoding = mConnection.getHeaderField("Content-Encoding");
		if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
			inputStream = new GZIPInputStream(mConnection.getInputStream());
		} else {
			inputStream = mConnection.getInputStream();
		}
		return inputStream;
	}

	/**
	 * Holds the views of one inflated row and is stored as the row's tag, so recycled rows skip
	 * the findViewById lookups.
	 */
	public final class ViewHolder {
		public AsyncImageView order_item_img;
		public TextView order_item_nums;
		public TextView order_item_goodsnum;
		public TextView order_item_money;
		public TextView order_item_finish;
		public TextView order_item_time;
		public TextView order_item_det_btn;
		public LinearLayout all;
	}

	/**
	 * Set once in onCreate and shared by every displayImage call.
	 */
	DisplayImageOptions options;

	private class OrderAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		public OrderAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count is the number of orders, but every call rebuilds all display maps from
			// orderBeans.
			return getDate().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled convertView reuses its holder. A new one is inflated and its holder
			// attached as a tag.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.order_item, null);
				holder = new ViewHolder();
				holder.order_item_img = (AsyncImageView) convertView
						.findViewById(R.id.order_item_img);
				holder.order_item_nums = (TextView) convertView
						.findViewById(R.id.order_item_nums);
				holder.order_item_goodsnum = (TextView) convertView
						.findViewById(R.id.order_item_goodsnum);
				holder.order_item_money = (TextView) convertView
						.findViewById(R.id.order_item_money);
				holder.order_item_finish = (TextView) convertView
						.findViewById(R.id.order_item_finish);
				holder.order_item_time = (TextView) convertView
						.findViewById(R.id.order_item_time);
				holder.order_item_det_btn = (TextView) convertView
						.findViewById(R.id.order_item_det_btn);
				holder.all = (LinearLayout) convertView.findViewById(R.id.all);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each getDate call here rebuilds every map, so binding one row costs several full
			// passes over orderBeans.
			holder.order_item_nums.setText(getDate().get(position)
					.get("order_item_nums").toString());
			holder.order_item_goodsnum.setText(getDate().get(position)
					.get("order_item_goodsnum").toString());
			holder.order_item_money.setText(getDate().get(position)
					.get("order_item_money").toString());
			holder.order_item_finish.setText(getDate().get(position)
					.get("order_item_finish").toString());
			holder.order_item_time.setText(getDate().get(position)
					.get("order_item_time").toString());
			state = getDate().get(position).get("order_item_finish")
					.toString();
			String img = getDate().get(position).get("order_item_img")
					.toString();
			// Known state codes replace the raw value set above: 0 means go pay, 1 means confirm
			// receipt, 2 means completed and -1 means cancelled. Any other code stays shown as its
			// raw text.
			if (state.equals("0")) {
				holder.order_item_finish.setText("去支付");
			} else if (state.equals("1")) {
				holder.order_item_finish.setText("确认收货");
			} else if (state.equals("2")) {
				holder.order_item_finish.setText("已完成");
			} else if (state.equals("-1")) {
				holder.order_item_finish.setText("已取消");
			}
			// init runs on the shared loader for every row that is drawn.
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(OrderAct.this));
			imageLoader.displayImage(img, holder.order_item_img, options,
					animateFirstListener);
			// The delete button is made visible and wired only for cancelled orders (state -1), and
			// hidden on any other row.
			if (state.equals("-1")) {
				holder.order_item_det_btn.setVisibility(View.VISIBLE);
				holder.order_item_det_btn
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The id is looked up at click time from the position this row was
								// bound to, and it is the A_Id stored under order_item_nums.
								del_id = getDate().get(position)
										.get("order_item_nums").toString();
								// Every tap starts its own thread; del_submit's lock makes these
								// requests run one after another.
								del_Thread = new Thread(del_Runnable);
								del_Thread.start();
							}
						});
			} else {
				holder.order_item_det_btn.setVisibility(View.GONE);
			}

			holder.all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// order_id comes from orderBeans at the bound position and is passed to
					// PayDemoAct with request code 3000.
					String order_id = orderBeans.get(position).getA_Id();
					System.out.println("我的订单id>>>>>>>>>" + order_id);
					Intent intent = new Intent();
					int version = Integer.valueOf(android.os.Build.VERSION.SDK);
					intent.putExtra("order_id", order_id);
					intent.setClass(OrderAct.this, PayDemoAct.class);
					startActivityForResult(intent, 3000);
					if (version > 5)
						OrderAct.this
								.overridePendingTransition(
										R.anim.zoom_right_in,
										R.anim.zoom_right_out);
				}
			});

			return convertView;
		}
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. The static list
	 * is shared by every adapter and is never cleared here, so a reloaded list does not fade
	 * again.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap skips both the fade and the record, so that URI can still fade on a
			// later success.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private void startProgressDialog() {
		// The dialog is created lazily. stopProgressDialog nulls it, so the next start builds a
		// new one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("");
		}

		progressDialog.show();

	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

	}

	long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first press of a held key counts. Example: exitTime starts at 0, so the first
		// press shows the toast and stores, say, t=10000. A press at t=11500 is 1500 ms later, not
		// over 2000, so the activity finishes; a press at t=12500 would show the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				String Application_name = getResources().getString(
						R.string.app_name);
				String exit = "再按一次返回键退出";
				Toast.makeText(OrderAct.this, exit + Application_name,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// 删除
	public synchronized void del_submit(String postData) throws Exception {
		URL url = new URL(ConUrl.getUrl());
		mConnection = (HttpURLConnection) url.openConnection();
		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);
		mConnection.setReadTimeout(15000);
		mConnection.setConnectTimeout(15000);
		mConnection.setRequestMethod("POST");
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		mConnection.getOutputStream().write(postData.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();

		System.setProperty("http.keepAlive", "false");
		mConnection.connect();
		// Any exception from here reaches del_Runnable, which clears status.
		del_readData();
	}

	// 删除
	public String del_readData() throws Exception {
		InputStream is = getResponseInputStream();
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		String readLine = bufferedReader.readLine();
		while (readLine != null) {
			builder.append(readLine);
			readLine = bufferedReader.readLine();
		}
		String data = builder.toString();
		System.out.println("删除订单请求>>>>>" + data);
		JSONObject jsonObj = new JSONObject(data);
		status = jsonObj.getString("status");
		if (is != null) {
			is.close();
		}
		return data;
	}

}
