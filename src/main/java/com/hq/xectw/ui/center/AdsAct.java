/*
 * Lists the user's saved addresses from a server, and lets the user delete one or make one the
 * default through buttons on each row; after either change the list is fetched again. Every server
 * call runs on a new Thread. submit, adssubmit and iconsubmit POST a form body to ConUrl.getUrl()
 * through the shared mConnection, and the read methods parse the reply into shared fields such as
 * status, defaultAD and adsBeans. The runnable then sends a what-code to a Handler, which on the
 * UI thread either builds the list in initView or starts another fetch. Rows are SlideViews, and
 * onSlide closes the previously expanded row when another one opens.
 */
package com.hq.xectw.ui.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.com.hq.xectw.R;
import com.hq.xectw.Bean.AdsBean;
import com.hq.xectw.Tools.ConUrl;
import com.hq.xectw.dialog.CustomProgressDialog;
import com.hq.xectw.util.AdsListViewCompat;
import com.hq.xectw.util.SlideView;
import com.hq.xectw.util.SlideView.OnSlideListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsAct extends Activity implements OnItemClickListener, OnClickListener, OnSlideListener {
	private static final String TAG = "AdsAct";
	
	/**
	 * Each group of what-codes is read only by its own Handler, which is why the three groups can
	 * reuse 0 and 1.
	 */
	private static final int ADS_SUCCESS = 0;
	private static final int ADS_FAILURE = 1;

	private static final int ADS_DELETE_SUCCESS = 0;
	private static final int ADS_DELETE_FAILURE = 1;
	
	private static final int ICON_SUCCESS = 0;
	private static final int ICON_FAILURE = 1;
	
	private ImageButton ads_back;
	private ImageButton ads_add;
	private CustomProgressDialog progressDialog = null;

	/**
	 * Shared by all three request paths: each submit method assigns it before its read method uses
	 * it, and the read methods never receive the connection as an argument.
	 */
	HttpURLConnection mConnection;
	private AdsBean adsBean;
	private List<MessageItemads> mMessageItems = new ArrayList<MessageItemads>();

	/**
	 * The row whose slide state was last reported as open, or null; onSlide uses it to close that
	 * row when a different one slides.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	private AdsListViewCompat mListView;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment.
	 */
	ViewHolder holder;

	/**
	 * Scratch fields: readData overwrites them for each array element before copying them into a
	 * new AdsBean.
	 */
	private  String AD_Id = "";
	private 	String AD_Content = "";
	private 	String AD_Receive = "";
	private 	String AD_Phone = "";
	private  String AD_CreatTime = "";
	private  String AD = "";
	/**
	 * The id of the default address from the latest list reply, or "" before any reply. getView
	 * compares each row's id against it.
	 */
	private  String defaultAD = "";
	/**
	 * Written by every request path and read by the runnable that started the request; any
	 * exception resets it to "" so the "200" check fails.
	 */
	private 	String status = "";
	private 	String msg = "";
	private  String biz = "";
	/**
	 * Address ids taken from a tapped row just before the delete or default-setting thread starts,
	 * and read by that thread when it builds the request.
	 */
	private 	String delete_position;
	private 	String icon_position;
	private 	String pay_ads;
	int ads_Pposition;
	private 	Thread ads_Thread;
	private 	Thread ads_delete_Thread;
	private 	Thread icon_Thread;
	
	private 	String userToken;
	/**
	 * readData only appends to this list, so it has to be emptied before a reload; the delete
	 * handler and the icon tap both clear it before the next fetch.
	 */
	private 	ArrayList<AdsBean>  adsBeans = new ArrayList<AdsBean>();
	private 	SharedPreferences sp_user;
	private 	SharedPreferences sp_ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ads);
		sp_user = getSharedPreferences("TokenInfo", MODE_PRIVATE);
		userToken = sp_user.getString("userToken", "");
		
		sp_ads = AdsAct.this.getSharedPreferences("AdsInfo", Context.MODE_PRIVATE);
		// The edit goes to the TokenInfo preferences (sp_user), not AdsInfo. defaultAD is still ""
		// at this point, so "" is what gets stored under pay_ads.
		SharedPreferences.Editor adsEdit = sp_user.edit();
		adsEdit.putString("pay_ads", defaultAD);
		adsEdit.commit();
		// The dialog stays up until mHandler receives ADS_SUCCESS or ADS_FAILURE from the fetch
		// thread started next.
		startProgressDialog();
		ads_Thread = new Thread(ads_Runnable);
		ads_Thread.start();
		/**
		 * 返回按钮
		 */
		ads_back = (ImageButton) findViewById(R.id.ads_back);
		ads_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int version = Integer.valueOf(android.os.Build.VERSION.SDK);
				// Back sends a delete request for the current delete_position, then opens
				// CenterAct without finishing this activity.
				ads_delete_Thread = new Thread (ads_delete_Runnable);
				ads_delete_Thread.start();
				Intent intent = new Intent(AdsAct.this,CenterAct.class);
				startActivity(intent);
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_left_in,R.anim.zoom_left_out);     //实现动画跳转 
				}
			}
		});
		
		
		ads_add = (ImageButton) findViewById(R.id.ads_add);
		ads_add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int version = Integer.valueOf(android.os.Build.VERSION.SDK);
				Intent intent = new Intent(AdsAct.this, AddAdsAct.class);
				intent.putExtra("from", "AdsAct");
				startActivity(intent);
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_right_in,R.anim.zoom_right_out);     //实现动画跳转 
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 从线程中获取地址中的数据
	 */
	private Handler mHandler = new Handler() {
		// The list is built only when the fetch reports status "200"; a failure just dismisses the
		// dialog and leaves the list as it was.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADS_SUCCESS:
				initView();
				stopProgressDialog();
				break;

			case ADS_FAILURE:
				stopProgressDialog();
				break;
			}
		}
	};

	/**
	 * Status is read from a field set by readData; a request that throws empties it.
	 */
	Runnable ads_Runnable = new Runnable() {
		public void run() {
			try {
			submit("action=USER_ADDRESS_LIST&token="+userToken);
			System.out.println("action=USER_REPLY_LIST");
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}
			// status is never null here: either readData set it from getString, or the catch block
			// set it to "".
			if (status.equals("200")) {
				mHandler.obtainMessage(ADS_SUCCESS)
						.sendToTarget();
			} else {
				mHandler.obtainMessage(ADS_FAILURE).sendToTarget();
			}
		}
	};
	/**
	 * 删除线程
	 */
	Runnable ads_delete_Runnable = new Runnable() {
		public void run() {
			try {
			// readadsData takes the reply's status.
			adssubmit("action=USER_ADDRESS_DEL&token="+userToken+"&adid="+delete_position);
			System.out.println("action=USER_ADDRESS_DEL&adid="+ads_Pposition);
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}

			if (status.equals("200")) {
				ads_delete_Handler.obtainMessage(ADS_DELETE_SUCCESS)
						.sendToTarget();
			} else {
				ads_delete_Handler.obtainMessage(ADS_DELETE_FAILURE).sendToTarget();
			}
		}
	};
	
	/**
	 * 删除地址
	 */
	private Handler ads_delete_Handler = new Handler() {
		// Both outcomes are handled the same way: the stale beans are cleared and the list is
		// fetched again, so the screen reflects the server either way. Clearing is needed because
		// readData appends to adsBeans.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADS_DELETE_SUCCESS:
				adsBeans.clear();
				ads_Thread = new Thread(ads_Runnable);
				ads_Thread.start();
				break;
			case ADS_DELETE_FAILURE:
				adsBeans.clear();
				ads_Thread = new Thread(ads_Runnable);
				ads_Thread.start();
				break;
			}
		}
	};

	
	/**
	 * 图标线程
	 */
	Runnable icon_Runnable = new Runnable() {
		public void run() {
			try {
			// readiconData takes the reply's status.
			iconsubmit("action=USER_DEFAULT_ADDRESS&token="+userToken+"&adid="+icon_position);
			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}

			if (status.equals("200")) {
				icon_handler.obtainMessage(ICON_SUCCESS)
						.sendToTarget();
			} else {
				icon_handler.obtainMessage(ICON_FAILURE).sendToTarget();
			}
		}
	};
	
	
	private Handler icon_handler = new Handler() {

		// adsBeans is not cleared here because the icon tap already cleared both lists before the
		// request thread started.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ICON_SUCCESS:
				ads_Thread = new Thread(ads_Runnable);
				ads_Thread.start();
				break;
			case ICON_FAILURE:
				ads_Thread = new Thread(ads_Runnable);
				ads_Thread.start();
				break;
			}
		}
	};
	
	Timer timer = new Timer();
	/**
	 * Adds one MessageItemads per bean to mMessageItems and installs a fresh adapter on every
	 * call. If the reply has 3 addresses and the list starts empty, for example, 3 rows are shown.
	 * A reload starts from an empty list only because the row tap handlers clear mMessageItems
	 * beforehand.
	 */
	private void initView() {

		mListView = (AdsListViewCompat) findViewById(R.id.ads_listview);
		for (int i = 0; i < adsBeans.size(); i++) {
			MessageItemads item = new MessageItemads();	
			item.ads_item_name = adsBeans.get(i).getAD_Receive();
			item.ads_item_ads = adsBeans.get(i).getAD_Content();
			item.ads_item_phone = adsBeans.get(i).getAD_Phone();
			item.ads_item_text = adsBeans.get(i).getAD_Id();
			mMessageItems.add(item);
		}
		mListView.setAdapter(new SlideAdapter());
		mListView.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e(TAG, "onItemClick position=" + position);
		
	}

	/**
	 * Called by every SlideView when its state changes. Closing the previously opened row first
	 * keeps at most one row open through this listener.
	 */
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 记住当前展开的条目
		if (status == SlideView.SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.holder) {
			Log.e(TAG, "onClick v=" + v);
		}
	}

	private class SlideAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		SlideAdapter() {
			super();
			mInflater = getLayoutInflater();
		}

		public int getCount() {
			return mMessageItems.size();
		}

		public Object getItem(int position) {
			return mMessageItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Reuses a recycled SlideView when one is given and gets its ViewHolder back from the
			// tag; otherwise it inflates ads_item, wraps it in a new SlideView and tags it with a
			// new holder.
			SlideView slideView = (SlideView) convertView;
				if (slideView == null) {
				View itemView = mInflater.inflate(R.layout.ads_item, null);

				slideView = new SlideView(AdsAct.this);
				slideView.setContentView(itemView);

				holder = new ViewHolder(slideView);
				
				slideView.setOnSlideListener(AdsAct.this);
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) slideView.getTag();
			}
			MessageItemads item = mMessageItems.get(position);
			item.slideView = slideView;
			// Closing the row on every bind stops a recycled view that was left open from
			// appearing open at a new position.
			item.slideView.shrink();
			holder.ads_item_name.setText(item.ads_item_name);
			holder.ads_item_ads.setText(item.ads_item_ads);
			holder.ads_item_phone.setText(item.ads_item_phone);
			final String ads_text = item.ads_item_text;
			
   			// Only the row whose id equals defaultAD gets the ads_btn background. Every other row
   			// is reset to 0, so a recycled view does not keep the marker.
   			if (ads_text.equals(defaultAD)) {
   				holder.ads_item_text.setBackgroundResource(R.drawable.ads_btn);
   			} else {
   				holder.ads_item_text.setBackgroundResource(0);
   			}
			holder.deleteHolder.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// position is captured when the row is bound, so the id is read from adsBeans
					// before the removals below shift the list.
					delete_position = adsBeans.get(position).getAD_Id() ;
					ads_delete_Thread = new Thread (ads_delete_Runnable);
					ads_delete_Thread.start();
					// Both lists drop the row at once, and the list is cleared before the reload
					// that follows the delete.
					mMessageItems.remove(position);
					adsBeans.remove(position);
					mMessageItems.clear();
					notifyDataSetChanged();
				}
				
			});
			
			holder.ads_icon_2.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					icon_position =  adsBeans.get(position).getAD_Id() ;
					System.out.println("点击到icon2");
					
			        System.out.println("点击到icon2,id:"+icon_position);
					icon_Thread = new Thread (icon_Runnable);
					icon_Thread.start();
					// Both lists are emptied now; the list comes back with the reload that follows
					// the server call.
					mMessageItems.clear();
					adsBeans.clear();
					notifyDataSetChanged();
				}
			});
			return slideView;
		}

	}

private static class ViewHolder {
		public TextView ads_item_name;
		public TextView ads_item_ads;
		public TextView ads_item_phone;
		public TextView ads_item_text;
		public ImageView ads_icon;
		public ImageView ads_icon_2;
		public ViewGroup deleteHolder;
		ViewHolder(View view) {
			ads_item_text = (TextView) view.findViewById(R.id.ads_item_text);
			ads_item_name = (TextView) view.findViewById(R.id.ads_item_name);
			ads_item_ads = (TextView) view.findViewById(R.id.ads_item_ads);
			ads_item_phone = (TextView) view.findViewById(R.id.ads_item_phone);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
			ads_icon = (ImageView)view.findViewById(R.id.ads_icon);
			ads_icon_2 = (ImageView)view.findViewById(R.id.ads_icon_2);
		}
	}

	public class MessageItemads {
		public String ads_item_name;
		public String ads_item_ads;
		public String ads_item_phone;
		public String ads_item_text;
		public String ads_ads_icon;
		public SlideView slideView;
	}
	
	/**
	 * Sends postData as a form-encoded POST with 15-second connect and read timeouts, and
	 * advertises gzip. Before connecting it sets http.keepAlive to "false" for the whole process,
	 * then parses the reply with readData.
	 */
	public void submit(String postData) throws Exception {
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
		 // Starts the query
		mConnection.connect();
		readData();
	}

	/**
	 * Expects a top-level object with status, biz and msg. msg must itself parse as a JSON object
	 * holding AD, whose text is a JSON array, and defaultAD. Because getString returns text for a
	 * nested object or array too, both embedded strings and real nested JSON work. Any missing key
	 * throws out to the calling runnable. status is assigned first, so it can hold "200" even
	 * though a later key fails, until the runnable's catch resets it.
	 */
	public String readData() throws Exception {
		InputStream is = getResponseInputStream();
		StringBuilder builder=new StringBuilder();
		 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
	        String s = bufferedReader.readLine();
	        while(s != null)
	        {
	            builder.append(s);
	            s = bufferedReader.readLine();
	        }
		String data = builder.toString();
		
		JSONObject jsonObj = new JSONObject(data);
		System.out.println(jsonObj);
		  status = jsonObj.getString("status");
		  biz = jsonObj.getString("biz");
		 msg = jsonObj.getString("msg");
		 
		 JSONObject jsonObjs = new JSONObject(msg);
		 AD = jsonObjs.getString("AD");
		 defaultAD = jsonObjs.getString("defaultAD");
		 JSONArray jsonObjs_1 = new JSONArray(AD);
		
		 // Each element must contain all five AD_ keys; one missing key stops the loop, and only
		 // the beans added before that element are kept.
		 for (int x = 0; x < jsonObjs_1.length(); x++){
	        	JSONObject jsonObjarry = (JSONObject) jsonObjs_1.opt(x);
	        	AD_Id = jsonObjarry.getString("AD_Id");
	        	AD_Content = jsonObjarry.getString("AD_Content");
	        	AD_Receive = jsonObjarry.getString("AD_Receive");
	        	AD_Phone = jsonObjarry.getString("AD_Phone");
	        	AD_CreatTime = jsonObjarry.getString("AD_CreatTime");
	        	
	        	adsBean = new AdsBean();
	        	adsBean.setAD_Id(AD_Id);
	        	adsBean.setAD_Content(AD_Content);
	        	adsBean.setAD_Receive(AD_Receive);
	        	adsBean.setAD_Phone(AD_Phone);
	        	adsBean.setAD_CreatTime(AD_CreatTime);
	        	adsBeans.add(adsBean);
	        }
		if (is != null) {
			is.close();
		}
		return data;
	}

	/**
	 * Reading the Content-Encoding header makes the request happen if it has not happened yet.
	 * Only "gzip", in any letter case, is unwrapped with GZIPInputStream; any other value, or no
	 * header at all, returns the raw stream.
	 */
	public InputStream getResponseInputStream() throws IOException {

		mConnection.setInstanceFollowRedirects(false);// 不跟随重定向

		String contentEncoding = mConnection.getHeaderField("Content-Encoding");// 有没有编码变化

		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else {
			return mConnection.getInputStream();
		}
	}
	
	
	/**
	 * Builds the same POST as submit, but hands the reply to readadsData, which takes only the
	 * status and does not touch adsBeans.
	 */
	public void adssubmit(String postData) throws Exception {
		URL url = new URL(ConUrl.getUrl());
		
		mConnection = (HttpURLConnection) url.openConnection();
		
		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);
		mConnection.setReadTimeout(15000);
		mConnection.setConnectTimeout(15000);
		mConnection.setRequestMethod("POST");
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");//有没有编码变化，有没有讲信息进行压缩
		mConnection.getOutputStream().write(postData.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();
		System.setProperty("http.keepAlive", "false");
		
		 // Starts the query
		mConnection.connect();
		readadsData();
	}

	
	/**
	 * Reads the whole body, takes its status and returns it.
	 */
	public String readadsData() throws Exception {
		InputStream adsis = getResponseInputStream();
		
		StringBuilder adsbuilder=new StringBuilder();
		
		 BufferedReader adsbufferedReader = new BufferedReader(new InputStreamReader(adsis));
	        String s = adsbufferedReader.readLine();
	        
	        while(s != null)
	        {
	            adsbuilder.append(s);
	            s = adsbufferedReader.readLine();
	           
	        }
		String data = adsbuilder.toString();
		System.out.println(data);
		status = new JSONObject(data).getString("status");
		if (adsis != null) {
			adsis.close();
		}
		return data;
	}

	public InputStream getadsResponseInputStream() throws IOException {

		mConnection.setInstanceFollowRedirects(false);// 不跟随重定向

		String contentEncoding = mConnection.getHeaderField("Content-Encoding");// 有没有编码变化

		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else {
			return mConnection.getInputStream();
		}
		
	}
	
	
	public void iconsubmit(String postData) throws Exception {
		URL url = new URL(ConUrl.getUrl());
		
		mConnection = (HttpURLConnection) url.openConnection();
		
		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);
		mConnection.setReadTimeout(15000);
		mConnection.setConnectTimeout(15000);
		mConnection.setRequestMethod("POST");
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");//有没有编码变化，有没有讲信息进行压缩
		mConnection.getOutputStream().write(postData.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();
		System.setProperty("http.keepAlive", "false");
		
		 // Starts the query
		mConnection.connect();
		readiconData();
	}

	
	/**
	 * Reads the whole reply through geticonResponseInputStream and stores only its status. It
	 * returns the raw body text, which iconsubmit ignores.
	 */
	public String readiconData() throws Exception {
		InputStream adsis = geticonResponseInputStream();
		
		StringBuilder adsbuilder=new StringBuilder();
		
		 BufferedReader adsbufferedReader = new BufferedReader(new InputStreamReader(adsis));
	        String s = adsbufferedReader.readLine();
	        
	        while(s != null)
	        {
	            adsbuilder.append(s);
	            s = adsbufferedReader.readLine();
	        }
		String data = adsbuilder.toString();
		System.out.println(data);
		status = new JSONObject(data).getString("status");
		if (adsis != null) {
			adsis.close();
		}
		return data;
	}
	
	
	/**
	 * Applies the same rule as getResponseInputStream: a gzip Content-Encoding is decompressed,
	 * and anything else is passed through.
	 */
	public InputStream geticonResponseInputStream() throws IOException {

		mConnection.setInstanceFollowRedirects(false);// 不跟随重定向

		String contentEncoding = mConnection.getHeaderField("Content-Encoding");// 有没有编码变化

		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		} else {
			return mConnection.getInputStream();
		}
		
	}

	 /**
     * 开始进度条
     */
    private void startProgressDialog() {
        // Creates the dialog only when none exists. Because stopProgressDialog sets the field back
        // to null, each new start after a stop builds a new dialog.
        if(progressDialog == null){
        	progressDialog = CustomProgressDialog.createDialog(this);
        	progressDialog.setMessage("");
        }
        progressDialog.show();
    }

    /**
     * 结束进度条
     */
    private void stopProgressDialog() {
        // Safe to call twice or before any start: the null check skips dismissing when no dialog
        // is held.
        if(progressDialog != null){
        	progressDialog.dismiss();
        	progressDialog = null;
        }
    }
}
