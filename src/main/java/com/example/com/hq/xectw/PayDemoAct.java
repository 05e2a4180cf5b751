/*
 * Shows one order's details, lets the user cancel, confirm or pay for it, and hands payment to the
 * Alipay SDK's PayTask. onCreate reads the order id from the Intent and the token from
 * preferences, then starts a worker thread that calls submit and readData; these fill the string
 * fields and orderDetBeans, and a Message to order_det_Handler brings control back to the main
 * thread to fill the views. The cancel and confirm buttons each start a thread that posts a form
 * request, and the pay button calls pay, which builds and signs an order string and runs PayTask
 * on its own thread, with the result going to mHandler. Every request thread writes the shared
 * fields mConnection, status, info and msg. pay depends on str_allmoney and the order_a_id text,
 * and both are only set after the detail request succeeds.
 */
package com.example.com.hq.xectw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.hq.xectw.Bean.OrderDetBean;
import com.hq.xectw.Tools.ConUrl;
import com.hq.xectw.Tools.DateUtils;
import com.hq.xectw.Tools.GetTimeUtil;
import com.hq.xectw.dialog.CustomProgressDialog;
import com.hq.xectw.image.AsyncImageView;
import com.hq.xectw.payTools.PayResult;
import com.hq.xectw.payTools.PayStr;
import com.hq.xectw.payTools.SignUtils;
import com.hq.xectw.ui.center.OrderAct;
import com.hq.xectw.ui.center.StarOrderAct;
import com.hq.xectw.util.Utility;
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
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 外卖外带订单详情
 * 
 * 
 */
@SuppressLint("NewApi")
public class PayDemoAct extends FragmentActivity{
	/**
	 * Set by submit, fsubmit and csubmit before they read the reply, and read by the
	 * get*ResponseInputStream methods, so it holds whichever connection was opened last.
	 */
	HttpURLConnection mConnection;
	private static final String TAG = "OrderDetailAct";
	private TextView order_det_allnums,order_det_allmoney,order_det_ordertime,
	order_det_name,order_det_phone,order_det_ads,order_a_id ;
	private Button order_det_left,order_det_right,order_det_yesorder,order_det_noorder,order_det_starorder;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Written by each read*Data method from the reply's "status" key and reset to "" when a
	 * request throws; each Runnable compares it with "200" to pick its success or failure message.
	 */
	private String status = "";
	private String order_all_id;
	private String info = "";
	/**
	 * Raw "msg" string from the last reply; only readData parses it again as a JSON object of
	 * order fields.
	 */
	private String msg = "";
	private DateUtils dateUtils;
	private String userToken = "";
	private String A_Id = "";
	private String product_id;
	private String A_Uid = "";
	private String A_Type = "";
	/**
	 * Filled from the reply key "A_ProductPrice", and the success handler adds A_ServicePrice to
	 * it for the displayed total.
	 */
	private String A_TotalPrice = "";
	private String A_ServicePrice = "";
	private String A_Address = "";
	private String A_State = "";
	private String A_CreatTime = "";
	private String AD_Id = "";
	private String AD_Uid = "";
	private String AD_Content = "";
	private String AD_Receive = "";
	private String AD_Phone = "";
	private String AD_CreatTime = "";
	private String A_ProductSet = "";
	private String P_Name = "";
	private String P_Id = "";
	private String P_IsComment = "";
	private String P_Price = "";
	private String P_ImgSet = "";
	private String P_StoreName = "";
	private String P_Count = "";
	private String order_id="";
	private OrderDetBean orderDetBean;
	/**
	 * readData appends one bean per product on the worker thread, and the main thread reads the
	 * list only after ORDER_DET_SUCCESS arrives.
	 */
	private ArrayList<OrderDetBean> orderDetBeans = new ArrayList<OrderDetBean>();
	private Handler order_det_Handler;
	
	private SharedPreferences sp_user;
	/**
	 * Total that the success handler derives; pay sends it as total_fee, so it is null until the
	 * details have loaded.
	 */
	private String str_allmoney;	
	private Thread order_det_Thread;
	private Thread cancle_Thread;
	private Thread finish_Thread;
	/**
	 * The detail, finish and cancel codes reuse 0 and 1, which works because each set goes to its
	 * own Handler.
	 */
	private static final int ORDER_DET_SUCCESS = 0;
	private static final int ORDER_DET_FAILURE = 1;

	private static final int FINISH_SUCCESS = 0;
	private static final int FINISH_FAILURE = 1;

	private static final int CANCLE_SUCCESS = 0;
	private static final int CANCLE_FAILURE = 1;
	/**
	 * String form of the item-count total, reassigned on each loop pass in the success handler.
	 */
	String str_nums2;
	
	ArrayList<HashMap<String, Object>> orderdetlistItem;
	private ListView order_det_list;

	/**
	 * Sent as the partner field of every order string built by getOrderInfo.
	 */
	public static final String PARTNER = "YOUR_PARTNER_ID"; 															// 商户ID
	public static final String SELLER = "seller@shop.example"; 																// 商户收款账号
	/**
	 * Key string that sign passes to SignUtils for every payment.
	 */
	public static final String RSA_PRIVATE = PayStr.getstr_pkcs8(); 		// 私钥和公钥
	public static final String RSA_PUBLIC = PayStr.getstr_pay();

	/**
	 * what codes for mHandler: PayTask payment results and account-check results.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	/**
	 * Built once in onCreate and passed to ImageLoader for every row image.
	 */
	DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
	/**
	 * One field shared by all rows; getView reassigns it on every call before using it.
	 */
	ViewHolder holder;
	int j;
	
	/**
	 * Created on the main thread, so payment and check results posted from worker threads show
	 * their toasts and start activities there.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((String) msg.obj);
				String orderInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// A status of "9000" shows the success toast and opens OrderAct; for example, a
				// raw result whose status is "8000" skips this and takes the next branch.
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PayDemoAct.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					Intent i = new Intent(PayDemoAct.this,OrderAct.class);
					startActivity(i);
					} else {
					// "8000" shows a pending-confirmation toast, and any other code, including
					// empty, shows the failure toast without leaving the screen.
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayDemoAct.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(PayDemoAct.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				
				
				break;
			}
			case SDK_CHECK_FLAG: {
				// msg.obj is the Boolean from checkAccountIfExist, so the text ends in true or
				// false.
				Toast.makeText(PayDemoAct.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.pay_external);
		// If the extra is absent this is null, and the request bodies then hold the text null
		// after aid=.
		order_id = getIntent().getStringExtra("order_id");
		System.out.println("订单详情id>>>>>"+order_id);
		order_a_id = (TextView) findViewById(R.id.order_a_id);
		order_det_ads  = (TextView) findViewById(R.id.order_det_ads);
		order_det_phone = (TextView) findViewById(R.id.order_det_phone);
		order_det_name = (TextView) findViewById(R.id.order_det_name);
		order_det_ordertime = (TextView) findViewById(R.id.order_det_ordertime);
		order_det_allmoney = (TextView) findViewById(R.id.order_det_allmoney);				
		order_det_allnums = (TextView) findViewById(R.id.order_det_allnums);
		order_det_right = (Button) findViewById(R.id.order_det_right);
		order_det_left = (Button) findViewById(R.id.order_det_left);
		order_det_yesorder = (Button) findViewById(R.id.order_det_yesorder);
		order_det_noorder= (Button) findViewById(R.id.order_det_noorder);
		sp_user = getSharedPreferences("TokenInfo", Context.MODE_PRIVATE);
		// Defaults to "" when no token was saved, and the detail, finish and cancel requests all
		// send it.
		userToken = sp_user.getString("userToken", "");
		// The dialog stays up until order_det_Handler handles a success or failure message.
		startProgressDialog();
		// Gives every row image the same placeholder for loading, empty URI and failure, caches it
		// in memory and on disk, and rounds the corners with radius 20.
		options = new DisplayImageOptions.Builder()// 创建图片显示配置
		.showImageOnLoading(R.drawable.img_main) // 设定图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.img_main) // 设定图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.img_main) // 设定图片加载或解码过程中发生错误显示的图片

		.cacheInMemory(true)// 启用内存缓存
		.cacheOnDisk(true)// 启用外存缓存
		.considerExifParams(true)// 启用EXIF和JPEG图像格式
		.displayer(new RoundedBitmapDisplayer(20))// 设定为圆角图片
		.build();// 创建图片显示配置实例

		// Built on the main thread so handleMessage may touch views; the worker thread only sends
		// it message codes.
		order_det_Handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ORDER_DET_SUCCESS:

					// Sets up the list adapter from orderDetBeans before the totals are worked
					// out.
					initview();
					int nums2 = 0;
						
					// Adds up each product's P_Count; for counts "2" and "3" the total is 5, shown
					// as "5". A non-numeric count makes parseInt throw, and an empty list leaves
					// str_nums2 as it was, null at first.
					for (int i = 0; i < orderDetBeans.size(); i++) {
						String nums1 = orderDetBeans.get(i).getP_Count();
						int count= Integer.parseInt(nums1);
						nums2 += count;
						str_nums2 =String.valueOf(nums2);
						
					}
					order_det_allnums.setText(str_nums2);
					// Adds the two prices as BigDecimal before converting to double, so "12.50"
					// plus "2.00" gives 14.5 and str_allmoney becomes "14.5". An empty or
					// non-numeric price throws here.
					double allmoney = new BigDecimal(A_TotalPrice).add(new BigDecimal(A_ServicePrice)).doubleValue();
					str_allmoney = Double.toString(allmoney);
					order_det_allmoney.setText("总金额: ￥"+str_allmoney+"(含服务费"+A_ServicePrice+")");
					String time = A_CreatTime;

					// A_CreatTime must be an integer string; GetTimeUtil.getTime turns it into the
					// displayed text.
					int time_i = Integer.valueOf(time);
					String str = GetTimeUtil.getTime(time_i);
					order_det_ordertime.setText(str);
					order_det_name.setText(AD_Receive);
					order_det_phone.setText(AD_Phone);
					order_det_ads.setText(AD_Content);
					order_a_id.setText(A_Id);
					String state = A_State;
					// State "0" shows the cancel and pay buttons, "1" the confirm button, "-1"
					// order_det_noorder, and "2" no button, since initview makes its items
					// clickable instead.
					if(state.equals("0")){
						order_det_right.setVisibility(View.VISIBLE);
						order_det_left.setVisibility(View.VISIBLE);
					}
					else if(state.equals("1")){
						order_det_yesorder.setVisibility(View.VISIBLE);
						
					}
					else if(state.equals("2")){
						
					}
					else if(state.equals("-1")){
						order_det_noorder.setVisibility(View.VISIBLE);

					}
					// Closed only after all views are filled, so an exception above leaves the
					// dialog showing.
					stopProgressDialog();
					break;
				case ORDER_DET_FAILURE:
					stopProgressDialog();
					break;
				}

			}
		};
		// Runs the detail request off the main thread; the result only comes back through
		// order_det_Handler.
		order_det_Thread = new Thread(order_det_Runnable);
		order_det_Thread.start();
		/**
		 * 返回按钮
		 */
		ImageButton orderdet_back = (ImageButton) this
				.findViewById(R.id.orderdet_back);
		orderdet_back.setOnClickListener(new ImageButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Build.VERSION.SDK is the API level as a string, and above 5 the custom
				// transition is applied after startActivity.
				int version = Integer.valueOf(android.os.Build.VERSION.SDK);
				Intent intent = new Intent(PayDemoAct.this, OrderAct.class);
				PayDemoAct.this.startActivity(intent);
				if (version > 5) {
					PayDemoAct.this.overridePendingTransition(
							R.anim.zoom_left_in, R.anim.zoom_left_out);
				}
			}
		});
		order_det_left.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the cancel request and opens OrderAct right away without waiting; any
				// result then goes to cancle_handler.
				int version = Integer.valueOf(android.os.Build.VERSION.SDK);
				Intent intent = new Intent(PayDemoAct.this, OrderAct.class);
				// cancle_Runnable sends ACCOUNT_CANCLE through fsubmit and readfData.
				cancle_Thread = new Thread(cancle_Runnable);
				cancle_Thread.start();
				PayDemoAct.this.startActivity(intent);
				if (version > 5) {
					PayDemoAct.this.overridePendingTransition(
							R.anim.zoom_right_in, R.anim.zoom_right_out);
				}
			}
		});
		order_det_right.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				// Payment uses str_allmoney and the order_a_id text, so it depends on the details
				// having loaded first.
				pay(v);
				
			}
		});
		order_det_yesorder.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				int version = Integer.valueOf(android.os.Build.VERSION.SDK);
				Intent intent = new Intent(PayDemoAct.this, OrderAct.class);
				// Sends ACCOUNT_FINISH on a new thread while OrderAct opens, and finish_handler
				// shows the failure toast if it fails.
				finish_Thread = new Thread(finish_Runnable);
				finish_Thread.start();
				PayDemoAct.this.startActivity(intent);
				if (version > 5) {
					PayDemoAct.this.overridePendingTransition(
							R.anim.zoom_right_in, R.anim.zoom_right_out);
				}
				
			}
		});

		
	}




	/**
	 * Called from the success handler on the main thread after readData has filled orderDetBeans
	 * and A_State.
	 */
	private void initview() {

		getDate();

		order_det_list = (ListView) findViewById(R.id.order_det_list);

		OrderDetAdapter orderDetAdapter = new OrderDetAdapter(this);
		order_det_list.setAdapter(orderDetAdapter);

		// Called after setAdapter so that it works on the rows the adapter provides.
		Utility.setListViewHeightBasedOnChildren(order_det_list);
		
		// Only state "2" orders get item clicks, and within them only products with P_IsComment
		// "0" respond.
		if(A_State.equals("2")){
			order_det_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					
					if(orderDetBeans.get(position).getP_IsComment().equals("0")){
						product_id = orderDetBeans.get(position).getP_Id();
						order_all_id = A_Id;
						int version = Integer.valueOf(android.os.Build.VERSION.SDK);
						Intent intent = new Intent(PayDemoAct.this, StarOrderAct.class);
						// StarOrderAct gets the product id under "order_id" and the order's A_Id
						// under "order_all_id".
						intent.putExtra("order_id",product_id);
						intent.putExtra("order_all_id",order_all_id);
						PayDemoAct.this.startActivity(intent);
						// Closes this screen so that returning from StarOrderAct does not show the
						// old comment labels.
						finish();
						if (version > 5) {
							PayDemoAct.this.overridePendingTransition(
									R.anim.zoom_right_in, R.anim.zoom_right_out);
						}
					}
						
				}

			});
		}

	}
	/**
	 *适配器
	 *
	 */
	private class OrderDetAdapter extends BaseAdapter {

		/**
		 * Inflates order_det_item rows for getView.
		 */
		private LayoutInflater mInflater;

		public OrderDetAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			// Builds a new map list on each call, so the count always matches orderDetBeans.
			return getDate().size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are not looked up through getItem; the click listener indexes orderDetBeans by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are only inflated and looked up when no recycled row is given; recycled rows
			// carry their ViewHolder as the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.order_det_item, null);
				holder = new ViewHolder();
				holder.order_det_item_img= (AsyncImageView) convertView.findViewById(R.id.order_det_item_img);
				holder.order_det_item_nums = (TextView) convertView
						.findViewById(R.id.order_det_item_nums);
				holder.order_det_item_name = (TextView) convertView
						.findViewById(R.id.order_det_item_name);
				holder.order_det_item_sname = (TextView) convertView
						.findViewById(R.id.order_det_item_sname);
				holder.order_det_item_money = (TextView) convertView
						.findViewById(R.id.order_det_item_money);
				holder.ord_det_dis = (TextView) convertView
						.findViewById(R.id.ord_det_dis);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.order_det_item_nums.setText(getDate().get(position).get(
					"order_det_item_nums").toString());
			holder.order_det_item_name.setText(getDate().get(position).get(
					"order_det_item_name").toString());
			holder.order_det_item_sname.setText(getDate().get(position).get(
					"order_det_item_sname").toString());
			// Row total is unit price times count; price "3.5" and count "2" show "7.0". Either
			// value being non-numeric throws while the row is drawn.
			double p1 = Double.valueOf(getDate().get(position).get(
					"order_det_item_money").toString());
			double s1 = Double.valueOf(getDate().get(position).get(
					"order_det_item_nums").toString());
			double ps =p1*s1;
			holder.order_det_item_money.setText(ps+"");
			
			String img = getDate().get(position).get("order_det_item_img").toString();
			// Sets up the loader with default settings before each image request, on every row
			// bind.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(PayDemoAct.this));
			ImageLoader.getInstance().displayImage(img,
					holder.order_det_item_img,
					options,
					animateFirstListener);	
			
			String is_comment = getDate().get(position).get("order_det_item_P_IsComment").toString();
			// P_IsComment "0" labels the row as open for comment, and any other value as already
			// commented.
			if(is_comment.equals("0")){
				holder.ord_det_dis.setText("点击评论");
			}else{
				holder.ord_det_dis.setText("已评论");

			}
			
			return convertView;
		}

	}

	/**
	 * ViewHolder
	 * 
	 * 
	 */
	public final class ViewHolder {
		public AsyncImageView order_det_item_img;
		public TextView order_det_item_nums;
		public TextView order_det_item_name;
		public TextView order_det_item_sname;
		public TextView order_det_item_money;
		public TextView ord_det_dis;

	}
	
	/**
	 * Copies each bean into a map whose keys getView reads; the order matches orderDetBeans, so
	 * positions line up with the click listener.
	 */
	private ArrayList<HashMap<String, Object>> getDate() {
		ArrayList<HashMap<String, Object>> orderlistItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < orderDetBeans.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("order_det_item_nums", orderDetBeans.get(i).getP_Count());
			map.put("order_det_item_name", orderDetBeans.get(i).getP_Name());
			map.put("order_det_item_sname", orderDetBeans.get(i).getP_StoreName());
			map.put("order_det_item_money", orderDetBeans.get(i).getP_Price());
			map.put("order_det_item_img", orderDetBeans.get(i).getP_ImgSet());
			map.put("order_det_item_P_IsComment", orderDetBeans.get(i).getP_IsComment());
			orderlistItem.add(map);

		}
		return orderlistItem;

	}



	/**
	 * Fades an image in over 500 ms the first time its URI loads, and later loads of that URI
	 * appear at once.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so the record of shown URIs is shared by all listeners for the life of the
		 * process and grows by one entry per new URI; the list is synchronized for concurrent
		 * calls.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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






	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu items are added, yet returning true still lets the menu be shown.
		return true;
	}

	/*
	 * 订单详情
	 */
	public void submit(String postData) throws Exception {

		// Posts postData as a form body with 15-second timeouts and gzip accepted, then passes the
		// reply to readData, whose return value is dropped here. getOutputStream already opens the
		// connection, so the later connect call has no further effect. Setting http.keepAlive
		// changes a system property for the whole process.
		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		mConnection = connection;

		connection.setDoInput(true);
		// 指明这个HttpURLConnection对象是用于向服务器传递数据的
		connection.setDoOutput(true);
		// 设置超时时间
		connection.setReadTimeout(15 * 1000);
		// 设置连接超时时间
		connection.setConnectTimeout(15 * 1000);
		// 设置传递数据的方式
		connection.setRequestMethod("POST");
		// 设置字符的格式编码
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		// 开启客户端的Gzip压缩
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		// getBytes uses the platform default charset, and the token and id are concatenated into
		// the body unencoded.
		connection.getOutputStream().write(postData.getBytes());

		connection.getOutputStream().flush();

		connection.getOutputStream().close();

		// 取消http保持活跃
		System.setProperty("http.keepAlive", "false");

		// 连接服务器
		connection.connect();
		
		// 获取从服务器传回的数据
		readData();

	}

	/**
	 * Joins the reply's lines with no separators and parses them as JSON. status, info and msg
	 * come from the top level, and msg is parsed again into the order fields, with its
	 * A_ProductSet array becoming one OrderDetBean per element. A missing key makes getString
	 * throw, and order_det_Runnable then resets status to "".
	 */
	public String readData() throws Exception {
		// 获取服务器的数据
		InputStream is = getResponseInputStream();

		StringBuilder builder = new StringBuilder();

		// 解析返回的json数据
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));

		String temp = bufferedReader.readLine();

		while (temp != null) {
			builder.append(temp);
			temp = bufferedReader.readLine();
		}

		String data = builder.toString();
		
		JSONObject jsonObj = new JSONObject(data);
		System.out.println("订单详情请求>>>>>>>"+jsonObj);
		status = jsonObj.getString("status");
		info = jsonObj.getString("info");
		msg = jsonObj.getString("msg");

		JSONObject jsonObj2 = new JSONObject(msg);
		A_Id = jsonObj2.getString("A_Id");
		A_Uid = jsonObj2.getString("A_Uid");
		A_Type = jsonObj2.getString("A_Type");
		A_TotalPrice = jsonObj2.getString("A_ProductPrice");
		A_ServicePrice = jsonObj2.getString("A_ServicePrice");
		A_Address = jsonObj2.getString("A_Address");
		A_State = jsonObj2.getString("A_State");
		A_CreatTime = jsonObj2.getString("A_CreatTime");
		AD_Id = jsonObj2.getString("AD_Id");
		AD_Uid = jsonObj2.getString("AD_Uid");
		AD_Content = jsonObj2.getString("AD_Content");
		AD_Receive = jsonObj2.getString("AD_Receive");
		AD_Phone = jsonObj2.getString("AD_Phone");
		AD_CreatTime = jsonObj2.getString("AD_CreatTime");

		A_ProductSet = jsonObj2.getString("A_ProductSet");
		JSONArray jsonArray = new JSONArray(A_ProductSet);

		for (int x = 0; x < jsonArray.length(); x++) {

		
			// opt returns null for an absent index, but x stays inside length() here.
			JSONObject jsonObjarry = (JSONObject) jsonArray.opt(x);
			
			P_IsComment = jsonObjarry.getString("P_IsComment");
			P_Id = jsonObjarry.getString("P_Id");
			P_Name = jsonObjarry.getString("P_Name");
			P_Price = jsonObjarry.getString("P_Price");
			P_ImgSet = jsonObjarry.getString("P_ImgPath");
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
		if (is != null) {
			is.close();
		}
		return data;
	}

	/**
	 * Checks the reply's Content-Encoding and wraps the stream in GZIPInputStream only for gzip,
	 * ignoring case; any other value is read as it arrives.
	 */
	public InputStream getResponseInputStream() throws IOException {

			mConnection.setInstanceFollowRedirects(false);
			String contentEncoding = mConnection.getHeaderField("Content-Encoding");
			if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
				return new GZIPInputStream(mConnection.getInputStream());
			}

		
			return mConnection.getInputStream();
		
	}
	/*******************************
	 * 订单详情通信
	 *******************************/
	Runnable order_det_Runnable = new Runnable() {
		// Any exception from the request or parsing resets status to "", so the handler gets
		// ORDER_DET_FAILURE and only dismisses the dialog.
		public void run() {
			try {
				PayDemoAct.this.submit("action=ACCOUNT_GET_ONE&token="+userToken+"&aid="+order_id);
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			if (status.equals("200")) {
				order_det_Handler.obtainMessage(ORDER_DET_SUCCESS).sendToTarget();
			} else {
				order_det_Handler.obtainMessage(ORDER_DET_FAILURE).sendToTarget();
			}

		}
	};
	/**
	 * Same request setup as submit, but the reply goes to readfData, which keeps only status, info
	 * and msg.
	 */
	public void fsubmit(String postData) throws Exception {

		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		mConnection = connection;

		connection.setDoInput(true);
		// 指明这个HttpURLConnection对象是用于向服务器传递数据的
		connection.setDoOutput(true);
		// 设置超时时间
		connection.setReadTimeout(15 * 1000);
		// 设置连接超时时间
		connection.setConnectTimeout(15 * 1000);
		// 设置传递数据的方式
		connection.setRequestMethod("POST");
		// 设置字符的格式编码
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		// 开启客户端的Gzip压缩
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		connection.getOutputStream().write(postData.getBytes());

		connection.getOutputStream().flush();

		connection.getOutputStream().close();

		// 取消http保持活跃
		System.setProperty("http.keepAlive", "false");

		// 连接服务器
		connection.connect();
		
		// 获取从服务器传回的数据
		readfData();

	}
	/****************************
	 * 确认订单
	 **************************/
	public String readfData() throws Exception {
		// 获取服务器的数据
		InputStream is = getfResponseInputStream();

		// Reads and parses the reply as readData does but builds no beans, so order fields and
		// orderDetBeans are left unchanged.
		StringBuilder builder = new StringBuilder();

		// 解析返回的json数据
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));

		String temp = bufferedReader.readLine();

		while (temp != null) {
			builder.append(temp);
			temp = bufferedReader.readLine();
		}

		String data = builder.toString();
		
		JSONObject jsonObj = new JSONObject(data);
		status = jsonObj.getString("status");
		info = jsonObj.getString("info");
		msg = jsonObj.getString("msg");


		if (is != null) {
			is.close();
		}
		return data;
	}

	/**
	 * Same gzip check as getResponseInputStream, applied to the connection fsubmit last stored.
	 */
	public InputStream getfResponseInputStream() throws IOException {

			mConnection.setInstanceFollowRedirects(false);
			String contentEncoding = mConnection.getHeaderField("Content-Encoding");
			if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
				return new GZIPInputStream(mConnection.getInputStream());
			}

		
			return mConnection.getInputStream();
		
	}
	/*******************************
	 * 确定订单通信
	 *******************************/
	Runnable finish_Runnable = new Runnable() {
		// Runs on the thread started by the confirm button and reports through finish_handler.
		public void run() {
			try {
				PayDemoAct.this.fsubmit("action=ACCOUNT_FINISH&token="+userToken+"&aid="+order_id);
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			if (status.equals("200")) {
				finish_handler.obtainMessage(FINISH_SUCCESS).sendToTarget();
			} else {
				finish_handler.obtainMessage(FINISH_FAILURE).sendToTarget();
			}

		}
	};
	/**
	 * Success does nothing, and failure shows a long toast, which can appear after OrderAct has
	 * opened.
	 */
	private Handler finish_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINISH_SUCCESS:
				break;
			case FINISH_FAILURE:
				Toast.makeText(PayDemoAct.this, "确认订单失败",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	
	/**
	 * Same request setup as submit, with the reply read by readcData.
	 */
	public void csubmit(String postData) throws Exception {

		URL url = new URL(ConUrl.getUrl());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		mConnection = connection;

		connection.setDoInput(true);
		// 指明这个HttpURLConnection对象是用于向服务器传递数据的
		connection.setDoOutput(true);
		// 设置超时时间
		connection.setReadTimeout(15 * 1000);
		// 设置连接超时时间
		connection.setConnectTimeout(15 * 1000);
		// 设置传递数据的方式
		connection.setRequestMethod("POST");
		// 设置字符的格式编码
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		// 开启客户端的Gzip压缩
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		connection.getOutputStream().write(postData.getBytes());

		connection.getOutputStream().flush();

		connection.getOutputStream().close();

		// 取消http保持活跃
		System.setProperty("http.keepAlive", "false");

		// 连接服务器
		connection.connect();
		
		// 获取从服务器传回的数据
		readcData();
	}

	/**
	 * Keeps only status, info and msg from the reply, like readfData.
	 */
	public String readcData() throws Exception {
		// 获取服务器的数据
		InputStream is = getcResponseInputStream();

		StringBuilder builder = new StringBuilder();

		// 解析返回的json数据
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));

		String temp = bufferedReader.readLine();

		while (temp != null) {
			builder.append(temp);
			temp = bufferedReader.readLine();
		}

		String data = builder.toString();
		
		JSONObject jsonObj = new JSONObject(data);
		status = jsonObj.getString("status");
		info = jsonObj.getString("info");
		msg = jsonObj.getString("msg");


		if (is != null) {
			is.close();
		}
		return data;
	}

	/**
	 * Decompresses only when Content-Encoding is gzip.
	 */
	public InputStream getcResponseInputStream() throws IOException {

			mConnection.setInstanceFollowRedirects(false);
			String contentEncoding = mConnection.getHeaderField("Content-Encoding");
			if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
				return new GZIPInputStream(mConnection.getInputStream());
			}
			return mConnection.getInputStream();
		
	}

	/*******************************
	 * 取消订单通信
	 *******************************/
	Runnable cancle_Runnable = new Runnable() {
		public void run() {
			try {
				// Uses fsubmit, so the reply is parsed by readfData, and status is shared with any
				// other request running at that time.
				PayDemoAct.this.fsubmit("action=ACCOUNT_CANCLE&token="+userToken+"&aid="+order_id);
				
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			if (status.equals("200")) {
				cancle_handler.obtainMessage(CANCLE_SUCCESS).sendToTarget();
			} else {
				cancle_handler.obtainMessage(CANCLE_FAILURE).sendToTarget();
			}

		}
	};
	/**
	 * Only CANCLE_SUCCESS has a case, and it does nothing, so a failed cancel is not shown to the
	 * user.
	 */
	private Handler cancle_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CANCLE_SUCCESS:
				
				break;
		
			}
		}
	};
	
	private void startProgressDialog() {
		// Creates the dialog only once per show cycle; stopProgressDialog sets it to null, so the
		// next call builds a new one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("");
		}

		progressDialog.show();

	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Set to null so a second stop call does nothing and a later start builds a new
			// dialog.
			progressDialog = null;
		}
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(View v) {
		// The time of day as HH:mm:ss is added to the body text, for example the subject followed
		// by 14:05:09.
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
		// 订单
		String orderInfo = getOrderInfo("小二餐厅网外卖订单", "小二餐厅网外卖订单"+sdf.format(new Date()), str_allmoney);

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// Encodes the signature as UTF-8 form data so that it fits inside the quoted sign value.
		// If encoding fails, the raw signature is used.
		try {
			// 对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// PayTask.pay runs on this worker thread, and its result string goes back to mHandler as
		// SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayDemoAct.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * check whether the device has authentication alipay account.
	 * 查询终端设备是否存在支付宝认证账户
	 * 
	 */
	public void check(View v) {
		// Queries for an account on a worker thread and posts the Boolean to mHandler as
		// SDK_CHECK_FLAG.
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(PayDemoAct.this);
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
		// Runs on the calling thread and shows the SDK's version string in a toast.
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
		orderInfo += "&notify_url=" + "\"" + "http://203.0.113.10:8888/notify_url.php" + "\"";


		// 接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"1m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Every value is wrapped in double quotes and the pairs are joined with &, for example
		// partner="…"&seller_id="…"&out_trade_no="<A_Id>"&…&total_fee="14.5". pay then appends the
		// sign and sign_type pairs after this string.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 获取外部订单号
	 * 
	 */
	public String getOutTradeNo() {
		// Reads the order id from the view that the success handler filled with A_Id, so it has
		// that value only after the details have loaded.
		String key = order_a_id.getText().toString();
		
		System.out.println("PayDemoAct订单号>>>>>>>"+key);
		return key;

	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// The signature covers the whole orderInfo string, so pay must not change orderInfo after
		// signing.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// pay appends this after the sign pair, and it names the RSA scheme that sign uses.
		return "sign_type=\"RSA\"";
	}



}
