/*
 * Shows the signed-in user's favorites fetched from a server, and lets a row be slid open to
 * delete it or tapped through to a detail screen. onCreate reads the token and starts
 * collect_Runnable on a background thread, which posts a form body and parses the JSON reply into
 * collectBeans. It then posts a message to mHandler, which builds the rows through initView on the
 * main thread and dismisses the progress dialog. A delete runs delete_Runnable the same way. Both
 * requests share mConnection and the status field, and status picks which handler message is sent.
 * onSlide keeps a single row slid open.
 */
package com.hq.xectw.ui.center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import android.widget.TextView;

import com.example.com.hq.xectw.R;
import com.hq.xectw.Bean.CollectBean;
import com.hq.xectw.Bean.CollectNumsBean;
import com.hq.xectw.Tools.ConUrl;
import com.hq.xectw.dialog.CustomProgressDialog;
import com.hq.xectw.image.AsyncImageView;
import com.hq.xectw.ui.main.DetailAct;
import com.hq.xectw.util.ListViewCompat;
import com.hq.xectw.util.SlideView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for list item clicks, view clicks and SlideView slides; only
 * onSlide changes any state.
 */
public class CollectAct extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener,
       com.hq.xectw.util.SlideView.OnSlideListener{
	private SharedPreferences sp_det;

	/**
	 * Scratch reference that readData reassigns for each array element before adding it to
	 * collectBeans.
	 */
	private CollectBean collectBean;
	private CollectNumsBean numsBean;
	
	// 加载进度条
	private CustomProgressDialog progressDialog = null;
	/**
	 * initView appends to this list, so it must be empty before each rebuild or rows would appear
	 * twice.
	 */
	private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();// ListView
																			// 数据列表
	ViewHolder holder;
	private SharedPreferences sp_user;
	private static final String TAG = "CollectAct";
	private ListViewCompat mListView;
	// 解析接口返回的状态码.错误信息
	private String biz = "", status = "", msg = "";
	private String allnums;
	private int a;
	int x;
	/**
	 * Each submit method replaces this field, and the read methods use whichever connection was
	 * stored last.
	 */
	HttpURLConnection mConnection;
	boolean flag = false;
	/**
	 * The row currently slid open, or null before any row has slid.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	/**
	 * These hold the values of the last array element parsed by readData.
	 */
	private String F_Pid="",F_Id="",F_PName="",F_PSell="",F_PScore="",F_PPrice="",F_SName="",F_PHeadImg="";
	/**
	 * Parsed favorites in server order; index i matches row i of mMessageItems, which the delete
	 * click relies on when it removes both at one position.
	 */
	private ArrayList<CollectBean> collectBeans = new ArrayList<CollectBean>();
	private ArrayList<CollectBean> deletelists = new ArrayList<CollectBean>();
	private ArrayList<CollectNumsBean> numsBeans = new ArrayList<CollectNumsBean>();

	/**
	 * A delete that succeeds posts COLLECT_SUCCESS to mHandler, which shows the rows again; a
	 * refused one posts DELETE_FAILURE to delete_Handler.
	 */
	private static final int COLLECT_SUCCESS = 0;
	private static final int COLLECT_FAILURE = 1;
	/**
	 * DELETE_SUCCESS shares the value 0 with COLLECT_SUCCESS, and the failure codes share 1; they
	 * stay apart because each code goes to its own handler.
	 */
	private static final int DELETE_SUCCESS = 0;
	private static final int DELETE_FAILURE = 1;
	/**
	 * Read in onCreate, "" when nothing is stored, and joined into every request body.
	 */
	private String userToken;
	/**
	 * Holds the bean's F_Id, not a list index; the delete click sets it just before delete_Thread
	 * starts.
	 */
	private String delete_position;
	int collect_Pposition;

	private Thread collect_Thread;
	private Thread delete_Thread;
	// Handler处理消息队列,更新ui
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// By now collect_Runnable has filled collectBeans, so initView can turn them into
			// rows.
			case COLLECT_SUCCESS:
				initView();
				stopProgressDialog();
				break;

			// A failed load only closes the dialog; whatever rows are showing stay.
			case COLLECT_FAILURE:
				stopProgressDialog();
				break;
			}
		}

	};

	@SuppressLint("HandlerLeak")
	private Handler delete_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A refused delete loads the list again, so the row shows as the server keeps it.
			case DELETE_FAILURE:
				// readData appends to collectBeans, so it is cleared first or the reload would
				// list every favorite twice.
				collectBeans.clear();
				collect_Thread = new Thread(collect_Runnable);
				collect_Thread.start();
				break;
			}
		}
	};
	/**
	 * The token is read before collect_Thread starts, because the request body needs it, and the
	 * dialog is shown first so the success or failure message has one to dismiss.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_collect);
		sp_user = getSharedPreferences("TokenInfo", Context.MODE_PRIVATE);
		//获取token
		userToken = sp_user.getString("userToken", "");
		startProgressDialog();
		// img_main stands in while loading, for an empty URI and on failure; images are cached in
		// memory and on disk and drawn with corner radius 20.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_main)
				.showImageForEmptyUri(R.drawable.img_main)
				.showImageOnFail(R.drawable.img_main).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		collect_Thread = new Thread(collect_Runnable);
		collect_Thread.start();

		ImageButton collect_back = (ImageButton) findViewById(R.id.collect_back);
		collect_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Build.VERSION.SDK is the API level as a string; the zoom transition is only
				// applied above level 5.
				int version = Integer.valueOf(Build.VERSION.SDK);
				Intent intent = new Intent(CollectAct.this, CenterAct.class);
				CollectAct.this.finish();
				if (version > 5) {
					CollectAct.this.overridePendingTransition(
							R.anim.zoom_left_in, R.anim.zoom_left_out);
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 功能    ：初始化View
	 */
	private void initView() {
		// Each call adds one item per bean and binds a new SlideAdapter. For example, three beans
		// with one deleted leave two beans and an empty item list, so the rebuild shows two rows.
		mListView = (ListViewCompat) findViewById(R.id.list);
		MessageItem item;
		for(int i = 0;i<collectBeans.size();i++){
			item = new MessageItem();
			item.title = collectBeans.get(i).getCollect_F_PName();
			item.msg = collectBeans.get(i).getCollect_F_SName();
			item.nums = collectBeans.get(i).getCollect_F_PSell();
			// The price string gets a ￥ prefix, so "12.5" shows as "￥12.5".
			item.money = "￥"+collectBeans.get(i).getCollect_F_PPrice();
			item.star = collectBeans.get(i).getCollect_F_PScore();
			item.icon = collectBeans.get(i).getCoolect_F_PHeadImg();
			item.id = collectBeans.get(i).getCollect_F_Pid();
			mMessageItems.add(item);
		}
		mListView.setAdapter(new SlideAdapter());
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Reads mMessageItems directly, so changes to that list show after notifyDataSetChanged or a
	 * new adapter.
	 */
	private class SlideAdapter extends BaseAdapter {
		private LayoutInflater mInflater = getLayoutInflater();
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		SlideAdapter() {
			super();
		}
		@Override
		public int getCount() {
			return mMessageItems.size();
		}
		@Override
		public Object getItem(int position) {
			return mMessageItems.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are SlideViews this method returned earlier, so the cast holds.
			SlideView slideView = (SlideView) convertView;
			if (slideView == null) {
				View itemView = mInflater.inflate(R.layout.collect_item, null);
				slideView = new SlideView(CollectAct.this);
				slideView.setContentView(itemView);
				// holder is an activity field overwritten on every bind; the click listeners below
				// capture item and position, not holder.
				holder = new ViewHolder(slideView);
				slideView.setOnSlideListener(CollectAct.this);
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) slideView.getTag();
			}
			final MessageItem item = mMessageItems.get(position);
			item.slideView = slideView;
			// Shrinking on bind keeps a recycled row from appearing slid open for a different
			// item.
			item.slideView.shrink();

			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(CollectAct.this));
			// The animate listener fades an image in only the first time its URI loads.
			ImageLoader.getInstance().displayImage(item.icon, holder.icon, options,animateFirstListener);
			holder.title.setText(item.title);
			holder.msg.setText(item.msg);
			holder.nums.setText(item.nums);
			holder.money.setText(item.money);
			String co_star = item.star;
			
			// Only the exact strings "1.0" through "5.0" set a star image. Any other score shows
			// none.
			if(co_star.equals("1.0")){
				holder.star.setBackgroundResource(R.drawable.start_small_1);
			}else if(co_star.equals("2.0")){
				holder.star.setBackgroundResource(R.drawable.start_small_2);
			}else if(co_star.equals("3.0")){
				holder.star.setBackgroundResource(R.drawable.start_small_3);
			}else if(co_star.equals("4.0")){
				holder.star.setBackgroundResource(R.drawable.start_small_4);
			}else if(co_star.equals("5.0")){
				holder.star.setBackgroundResource(R.drawable.start_small_5);
			}else{
				holder.star.setBackgroundResource(0);
			}
						
			holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is fixed when the row is bound; that bean's F_Id is what the server
					// receives as fid.
					delete_position = collectBeans.get(position).getCollect_F_Id();
					delete_Thread = new Thread(delete_Runnable);
					delete_Thread.start();
					// The item and the bean are removed and the item list cleared before the
					// adapter is notified. The rows go at once, and the next initView starts from
					// the shortened bean list.
					mMessageItems.remove(position);
					collectBeans.remove(position);
					mMessageItems.clear();
					notifyDataSetChanged();
				}
			});
			// Opens DetailAct with the product id F_Pid under the key "detId".
			holder.collect_btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					String sel_id = item.id;
					int version = Integer.valueOf(Build.VERSION.SDK);
					Intent intent = new Intent(CollectAct.this, DetailAct.class);
					intent.putExtra("detId", sel_id);
					startActivity(intent);
					if (version > 5) {
						CollectAct.this.overridePendingTransition(
								R.anim.zoom_left_in, R.anim.zoom_left_out);
					}
				}
			});

			return slideView;
		}
	}

	/**
	 * Display strings for one row, plus the SlideView currently drawing it.
	 */
	public class MessageItem {
		public String icon;
		public int iconRes;
		public String title;
		public String msg;
		public String nums;
		public String money;
		public String star;
		public SlideView slideView;
		public String id;
	}

	/**
	 * Finds the child views once per new row, so recycled rows skip the lookups.
	 */
	private static class ViewHolder {
		public com.hq.xectw.image.AsyncImageView icon;
		public TextView title;
		public TextView msg;
		public TextView nums;
		public TextView money;
		public ImageView star;
		public ViewGroup deleteHolder;
		public Button collect_btn;
		ViewHolder(View view) {
			icon = (AsyncImageView) view.findViewById(R.id.collect_item_img);
			title = (TextView) view.findViewById(R.id.collect_item_text1);
			msg = (TextView) view.findViewById(R.id.collect_item_text2);
			nums = (TextView) view.findViewById(R.id.collect_item_text3);
			money = (TextView) view.findViewById(R.id.pro_item_money);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
			star = (ImageView) view.findViewById(R.id.collect_item_star);
			collect_btn = (Button) view.findViewById(R.id.collect_btn);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only logs; the row's button and the slid-open area handle the actual actions.
		Log.e(TAG, "onItemClick position=" + position);
	}

	@Override
	public void onSlide(View view, int status) {
		// Sliding a second row closes the first. If row A is open and the user slides row B, A
		// shrinks and B is recorded.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// A row that closes is not cleared from the field, so a later slide of another row calls
		// shrink on it again.
		if (status == SlideView.SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	public void onClick(View v) {
		// Only logs, and only for the view with id holder.
		if (v.getId() == R.id.holder) {
			Log.e(TAG, "onClick v=" + v);
		}
	}

	Timer timer = new Timer();

	/**
	 * 功能 : 收藏列表请求
	 * 
	 */
	Runnable collect_Runnable = new Runnable() {
		public void run() {

			try {
				collectsubmit("action=USER_FAVORITE_LIST&token="+userToken+"&startid=0&count=1000");
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			// status is the field last written by readData, or emptied by a request that threw.
			if (status.equals("200")) {
				//发送handler 告诉主线程更新UI
				mHandler.obtainMessage(COLLECT_SUCCESS).sendToTarget();
			}
			else {
				mHandler.obtainMessage(COLLECT_FAILURE).sendToTarget();
			}
		}
	};

	/**
	 * Runs on delete_Thread once the row is already gone from the screen; the reply only decides
	 * whether the list is shown again or reloaded.
	 */
	Runnable delete_Runnable = new Runnable() {
		public void run() {

			try {
				// fid is the F_Id captured in delete_position by the click.
				deletesubmit("action=USER_FAVORITE_DEL&token="+userToken+"&fid="+delete_position);
				System.out.println("action=USER_FAVORITE_DEL&fid="+delete_position);
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			if (status.equals("200")) {
				// COLLECT_SUCCESS makes mHandler call initView, which rebuilds mMessageItems from
				// collectBeans. This is why the delete click clears mMessageItems after removing
				// the bean: the rebuild starts from an empty list instead of appending duplicates.
				mHandler.obtainMessage(COLLECT_SUCCESS).sendToTarget();
			}
			else {
				delete_Handler.obtainMessage(DELETE_FAILURE).sendToTarget();
			}
		}
	};
	
	/**
	 * The parameter is a form-encoded string, not JSON, and is sent as the raw POST body; both
	 * timeouts are 15 seconds.
	 */
	public void collectsubmit(String json) throws Exception {
		URL url = new URL(ConUrl.getUrl());
		mConnection = (HttpURLConnection) url.openConnection();
		mConnection.setDoInput(true); // 允许输入流，即允许下载
		mConnection.setDoOutput(true); // 允许输出流，即允许上传
		mConnection.setReadTimeout(15000);
		mConnection.setConnectTimeout(15000);
		mConnection.setRequestMethod("POST"); // 使用的是POST的方式
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		// getOutputStream opens the connection, so the later connect() call has no further effect.
		mConnection.getOutputStream().write(json.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close(); // 将参数输出到服务器
		System.setProperty("http.keepAlive", "false");

		mConnection.connect();
		// The result string is discarded here; callers see only the fields readData sets.
		readData();
	}

	/**
	 * Lines are joined without separators, which leaves the JSON parse unaffected.
	 */
	public String readData() throws Exception {
		InputStream is = getResponseInputStream();
		StringBuilder sb = new StringBuilder();
		// No charset is given, so the platform default decodes the bytes; on Android that is
		// UTF-8.
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = br.readLine();
		while (line != null) {
			sb.append(line);
			line = br.readLine();
		}
		String result = sb.toString();
		
		// status is stored before msg is parsed as an array. If parsing fails partway, the
		// runnable catches the exception and reports a failure.
		JSONObject jsonObj=new JSONObject(result);
		status = jsonObj.getString("status");
		msg = jsonObj.getString("msg");
		System.out.println("收藏列表请求"+msg);
		// getString returns the text whether msg arrives as a JSON array or as a string holding
		// one, and new JSONArray parses it back.
		JSONArray jsonObjs = new JSONArray(msg);
		for(x=0;x<jsonObjs.length();x++){
			JSONObject jsonObjarry = (JSONObject) jsonObjs.opt(x);
			// getString throws on any missing key, ending the loop; beans added before that stay
			// in collectBeans.
			F_Id = jsonObjarry.getString("F_Id");
			F_Pid = jsonObjarry.getString("F_Pid");
			F_PName = jsonObjarry.getString("F_PName");
			F_PSell = jsonObjarry.getString("F_PSell");
			F_PScore = jsonObjarry.getString("F_PScore");
			F_PPrice = jsonObjarry.getString("F_PPrice");
			F_SName = jsonObjarry.getString("F_SName");
			F_PHeadImg = jsonObjarry.getString("F_PHeadImg");
			
			collectBean = new CollectBean();
			collectBean.setCollect_F_Id(F_Id);
			collectBean.setCollect_F_Pid(F_Pid);
			collectBean.setCollect_F_PName(F_PName);
			collectBean.setCollect_F_PSell(F_PSell);
			collectBean.setCollect_F_PScore(F_PScore);
			collectBean.setCollect_F_PPrice(F_PPrice);
			collectBean.setCollect_F_SName(F_SName);
			collectBean.setCoolect_F_PHeadImg(F_PHeadImg);
			// Only appends; callers must clear collectBeans before another load.
			collectBeans.add(collectBean);
		}

		if (is != null) {
			is.close();
		}

		return result;
	}

	/**
	 * Accept-Encoding also offers deflate, but only a gzip header, in any letter case, gets a
	 * decompressing stream; anything else is returned as is.
	 */
	public InputStream getResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false); // 禁止自动执行重定向
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		}
		return mConnection.getInputStream();
	}
	
	/**
	 * deletesubmit repeats the collectsubmit request setup; only the response reader differs.
	 */
	public void deletesubmit(String json) throws Exception {
		URL url = new URL(ConUrl.getUrl());
		mConnection = (HttpURLConnection) url.openConnection();
		mConnection.setDoInput(true); // 允许输入流，即允许下载
		mConnection.setDoOutput(true); // 允许输出流，即允许上传
		mConnection.setReadTimeout(15000);
		mConnection.setConnectTimeout(15000);
		mConnection.setRequestMethod("POST"); // 使用的是POST的方式
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		mConnection.getOutputStream().write(json.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close(); // 将参数输出到服务器
		System.setProperty("http.keepAlive", "false");

		mConnection.connect();
		deletereadData();
	}
	
	/**
	 * The delete response is read, logged and returned; its status decides delete_Runnable's
	 * branch.
	 */
	public String deletereadData() throws Exception {
		// Unlike readData, only status is taken from this reply.
		InputStream deleteis = getdeleteResponseInputStream();
		StringBuilder sb = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(deleteis));
		String line = br.readLine();
		
		while (line != null) {
			sb.append(line);
			line = br.readLine();
		}
		
		String result = sb.toString();
		System.out.println("删除收藏列表>>>>>>>>>"+result);
		// status is the field delete_Runnable checks once this returns.
		status = new JSONObject(result).getString("status");
		if (deleteis != null) {
			deleteis.close();
		}
		return result;
	}
	
	/**
	 * Same decoding rule as getResponseInputStream, applied to the delete connection.
	 */
	public InputStream getdeleteResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false); // 禁止自动执行重定向
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		}
		return mConnection.getInputStream();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 功能 : 显示"进度等待框"
	 * 
	 */
	private void startProgressDialog() {
		// Reuses an existing dialog and shows it with an empty message.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("");
		}
		progressDialog.show();
	}

	/**
	 * 功能 : 关闭"进度等待框"
	 * 
	 */
	private void stopProgressDialog() {
		// After a delete the dialog is already null, so the COLLECT_SUCCESS that follows passes
		// through here harmlessly; nulling it lets the next start create a fresh one.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 加载图片
	 */
	DisplayImageOptions options;
	/**
	 * 加载图片
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A first load fades in over 500 ms; scrolling back to the same URI shows it
				// without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
