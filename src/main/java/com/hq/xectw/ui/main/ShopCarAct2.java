/*
 * Shows the cart of the user whose token is stored in TokenInfo, split into two lists by each
 * row's origin type "1" or "2", and keeps it in step with the server. A worker thread posts a
 * cart-list request. readData parses the reply into new row lists and the amounts. sc_handler, on
 * the main thread, copies the rows into scBean1s and scBean2s, rebuilds both adapters and fills
 * the count, total and service labels. Each row's plus, minus and delete buttons post their own
 * request on a new thread, and that request's handler then starts the list request again. All
 * requests share mConnection, status and msg1. Leaving by the title or layout returns the labels
 * to the caller; checkout stores the totals in preferences and opens ScPayAct.
 */
package com.hq.xectw.ui.main;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.com.hq.xectw.R;
import com.hq.xectw.Bean.ScBean1;
import com.hq.xectw.Bean.ScBean2;
import com.hq.xectw.Tools.ConUrl;
import com.hq.xectw.dialog.CustomProgressDialog;
import com.hq.xectw.image.AsyncImageView;
import com.hq.xectw.ui.login.NoLoginAct;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCarAct2 extends Activity{
	private Button sc_shopcar_buy;
	/**
	 * sc_nums shows the summed item count and sc_moneys the product total; the buy button reads
	 * sc_moneys back as text, so "0" there is taken as an empty cart.
	 */
	private TextView sc_nums,sc_moneys;
	private SharedPreferences sc_sp;
	/**
	 * Count and total that the detail screen saved under NumsInfo; they are shown only until the
	 * first cart load replaces them.
	 */
	String sc_shopcar_nums,sc_shopcar_moneys;
	private SharedPreferences.Editor editor;
	private ListView sc_list_breakfast,sc_list_other;
	private RelativeLayout sc_shopping_car,sc_relayout;
	private ImageView sc_title;
	private InputMethodManager manager;
	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
	 * start after a stop makes a fresh dialog.
	 */
	private CustomProgressDialog progressDialog = null;
	private SharedPreferences sp_shopcar,sp_user;
	String msc_tid = "";
	String dd = "";
	/**
	 * Status code of the latest reply, written by every reader on a worker thread and checked by
	 * the runnable that made the request; only "200" counts as success.
	 */
	private String status = "";
	/**
	 * Raw msg of the latest reply. The row buttons compare it with a fixed message to decide
	 * whether to open NoLoginAct instead of sending a request.
	 */
	private String msg1 = "";
	private String biz = "";
	private String carlist = "";
	/**
	 * Product total from the latest list reply; it is shown in sc_moneys and handed back to the
	 * caller when the screen closes.
	 */
	private String pmoney = "";
	/**
	 * Service amount from the latest list response. On checkout it is added to the product total,
	 * so it must be numeric or parsing throws.
	 */
	private String smoney = "";
	private String C_Pid = "";
	private String C_Count = "";
	private String C_PName = "";
	private String C_PSell = "";
	private String C_Id = "";
	private String C_PPrice = "";
	private String C_PHeadImg = "";
	private String C_POriginType = "";
	private String C_SName = "";
	private String type = "";
	private ScBean1 scBean1;
	private ScBean2 scBean2;
	/**
	 * The rows that the adapters show. Only the main thread changes them: sc_handler puts in the
	 * rows of each load, which readData leaves in loadedBean1s and loadedBean2s.
	 */
	private ArrayList<ScBean1> scBean1s = new ArrayList<ScBean1>();
	private ArrayList<ScBean2> scBean2s = new ArrayList<ScBean2>();
	/**
	 * Rows from the latest complete parse, built on a worker thread and read only by sc_handler;
	 * null until the first parse finishes.
	 */
	private ArrayList<ScBean1> loadedBean1s;
	private ArrayList<ScBean2> loadedBean2s;
	/**
	 * A new Thread object is made for each request; these fields hold only the latest one.
	 */
	private Thread sc_Thread,sc_add_Thread,sc_dec_Thread,sc_dec_all_Thread;
	/**
	 * Message codes: every handler uses 0 for success and 1 for failure, each with its own pair of
	 * constants.
	 */
	private static final int SC_SUCCESS = 0;
	private static final int SC_FAILURE = 1;
	private String userToken;
	private static final int SC_ADD_SUCCESS = 0;
	private static final int SC_ADD_FAILURE = 1;
	private static final int SC_DEC_ALL_SUCCESS = 0;
	private static final int SC_DEC_ALL_FAILURE = 1;
	private static final int SC_DEC_SUCCESS = 0;
	private static final int SC_DEC_FAILURE = 1;
	private Thread sc_add_Thread2,sc_dec_Thread2,sc_dec_all_Thread2;
	/**
	 * Ids the row buttons leave for the worker runnables: scadd_position and i_scadd_position come
	 * from the first list, scdec_position and i_scdec_position from the second, and zc_cid and
	 * sx_cid are cart line ids for whole-line deletes.
	 */
	private String scadd_position, zc_cid,scdec_position,sx_cid;
	int i_scadd_position,i_scdec_position;
	/**
	 * Last connection opened by any submit method. The readers pull their stream from this field;
	 * the submit methods are synchronized, so one request at a time uses it.
	 */
	HttpURLConnection mConnection;
	private static final int SC_ADD_SUCCESS2 = 0;
	private static final int SC_ADD_FAILURE2 = 1;
	private static final int SC_DEC_ALL_SUCCESS2 = 0;
	private static final int SC_DEC_ALL_FAILURE2 = 1;
	private static final int SC_DEC_SUCCESS2 = 0;
	private static final int SC_DEC_FAILURE2 = 1;
	private String add_count;
	private int count;
	private String counts,add_scount;
	private int scount;
	private String scounts;
	private SharedPreferences det_id;
	/**
	 * Holders from the most recent getView call; each row keeps its own holder as its view tag, so
	 * these fields are only scratch.
	 */
	private ViewHolder holder;
	private ViewHolder2 holder2;
	/**
	 * Built anew by initView and initView2 on each successful load; the click handlers call
	 * notifyDataSetChanged on them, so both exist only after the first SC_SUCCESS.
	 */
	breakfastAdapter breakfastAdapter_2;
	OtherAdapter otherAdapter;
	//图片加载
	DisplayImageOptions options;
	private TextView fuwu;
	private String str_sc_nums,str_sc_moneys;
	ArrayList<HashMap<String, Object>> scblistItem;
	ArrayList<HashMap<String, Object>> scolistItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature can no longer be requested
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shop_car_act2);
		// The dialog stays up until sc_handler handles SC_SUCCESS or the list runnable catches an
		// exception.
		startProgressDialog();
		//图片加载
    	options = new DisplayImageOptions.Builder()
    	.showImageOnLoading(R.drawable.img_main) // 设置图片下载期间显示的图片
    	.showImageForEmptyUri(R.drawable.img_main) // 设置图片Uri为空或是错误的时候显示的图片
    	.showImageOnFail(R.drawable.img_main) // 设置图片加载/解码过程中错误时候显示的图片
    	.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
    	.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
    	.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
    	.displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
    	.build(); // 构建完成
		fuwu = (TextView)findViewById(R.id.fuwu);
		sp_user = getSharedPreferences("TokenInfo", MODE_PRIVATE);
		userToken = sp_user.getString("userToken", "");
		// The first load starts before the views below are looked up. Its result is posted to
		// sc_handler, which runs on the main thread only after onCreate returns, so the lookups
		// are done by then.
		sc_Thread = new Thread(sc_Runnable);
		sc_Thread.start();
		//接收底部商品详情传递过来的数量
		sc_nums = (TextView)findViewById(R.id.sc_nums);
		sc_moneys = (TextView)findViewById(R.id.sc_moneys);
		sc_sp = getSharedPreferences("NumsInfo", MODE_PRIVATE);
		sc_shopcar_nums = sc_sp.getString("det_shopcar_nums", "");
		sc_shopcar_moneys = sc_sp.getString("det_shopcar_moneys", "");
		editor = sc_sp.edit();
		editor.commit();
		// An empty count means the detail screen saved nothing, and both labels then start at "0".
		if(sc_shopcar_nums.equals("")){
			sc_nums.setText("0");
			sc_moneys.setText("0");
		}else{
			sc_nums.setText(sc_shopcar_nums);
			sc_moneys.setText(sc_shopcar_moneys);
		}
		sc_list_breakfast = (ListView)findViewById(R.id.sc_list_breakfast);
		sc_list_other = (ListView)findViewById(R.id.sc_list_other);
        manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        msc_tid = getIntent().getStringExtra("msc_tid");
        //购物车跳转到商品详情页
        sc_shopping_car = (RelativeLayout)findViewById(R.id.sc_shopping_car);
        // Tapping the cart bar ends this screen and returns its state to the caller.
        sc_shopping_car.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
        		// The count comes from the label, while the total comes from pmoney, which stays
        		// "" until a list reply has been parsed.
        		String str_nums = sc_nums.getText().toString();
        		String str_fuwu = fuwu.getText().toString();
        		// The intent only carries extras back through setResult; naming DetailAct here
        		// does not start it.
        		Intent intent = new Intent(ShopCarAct2.this, DetailAct.class);
        		intent.putExtra("det_shopcar_nums", str_nums);
        		intent.putExtra("det_shopcar_moneys", pmoney);
        		intent.putExtra("fuwu",str_fuwu);
        		// Build.VERSION.SDK is the API level as a string. The zoom transition runs only
        		// above level 5, and it is called right after finish so that it applies to this
        		// exit.
        		int version = Integer.valueOf(android.os.Build.VERSION.SDK);  
        		setResult(2000, intent);
        		finish();
                if(version  > 5){  
                	overridePendingTransition(R.anim.zoom_up_in, R.anim.zoom_up_out);  
                }  
			}
        });
        //整个布局
        sc_relayout = (RelativeLayout)findViewById(R.id.sc_relayout);
        // Tapping the background layout leaves the same way as the cart bar, with the same extras
        // and result code 2000.
        sc_relayout.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
        		String str_nums = sc_nums.getText().toString();
        		String str_fuwu = fuwu.getText().toString();
        		Intent intent = new Intent(ShopCarAct2.this, DetailAct.class);
        		intent.putExtra("det_shopcar_nums", str_nums);
        		intent.putExtra("det_shopcar_moneys", pmoney);
        		intent.putExtra("fuwu",str_fuwu);
        		int version = Integer.valueOf(android.os.Build.VERSION.SDK);  
        		setResult(2000, intent);
        		finish();
                if(version  > 5){  
                	overridePendingTransition(R.anim.zoom_up_in, R.anim.zoom_up_out);  
                }  
			}
        });
        //返回
        sc_title = (ImageView)findViewById(R.id.sc_title);
        // The title image serves as the back control and leaves the same way.
        sc_title.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
        		String str_nums = sc_nums.getText().toString();
        		String str_fuwu = fuwu.getText().toString();
        		Intent intent = new Intent(ShopCarAct2.this, DetailAct.class);
        		intent.putExtra("det_shopcar_nums", str_nums);
        		intent.putExtra("det_shopcar_moneys", pmoney);
        		intent.putExtra("fuwu",str_fuwu);
        		int version = Integer.valueOf(android.os.Build.VERSION.SDK);  
        		setResult(2000, intent);
        		finish();
                if(version  > 5){  
                	overridePendingTransition(R.anim.zoom_up_in, R.anim.zoom_up_out);  
                }  
			}
        });
        sc_shopcar_buy = (Button)findViewById(R.id.sc_shopcar_buy);
        sc_shopcar_buy.setOnClickListener(new OnClickListener(){
        	@Override
			public void onClick(View v) {
        		// The check compares label text, so a total shown as "0.0" is not treated as
        		// empty.
        		if(sc_moneys.getText().toString().equals("0")){
        			Toast.makeText(ShopCarAct2.this, "购物车没有商品", Toast.LENGTH_SHORT).show();
        		}else{
        			//跳转到结算页面
            		double sc_moneys_c = new BigDecimal(sc_moneys.getText().toString()).add(new BigDecimal(smoney)).doubleValue();
            		// Double.valueOf turns "3" into 3.0, so the stored service amount is "3.0".
            		double smoneyValue = Double.valueOf(smoney);
            		String str_sc_moneys_c = String.valueOf(sc_moneys_c);
            		String str_sc_sermoneys_c = String.valueOf(smoneyValue);
            		Intent intent = new Intent(ShopCarAct2.this,ScPayAct.class);
            		// ScPayAct receives the amounts through ShopCarInfo preferences, not intent
            		// extras; commit writes them synchronously before the activity starts.
            		sp_shopcar = getSharedPreferences("ShopCarInfo", MODE_PRIVATE);
					SharedPreferences.Editor tokenEdit = sp_shopcar.edit();
					tokenEdit.putString("sc_moneys", str_sc_moneys_c);
					tokenEdit.putString("sc_sermoneys", str_sc_sermoneys_c);
					tokenEdit.commit();
            		startActivity(intent);
        		}
			}
        });
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
	//点击屏幕时隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only for touches no view consumed. On the first finger down, the keyboard is hidden
		// if a focused view has a window token.
		if(event.getAction() == android.view.MotionEvent.ACTION_DOWN){
			if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	public void initView(){
		// The returned list is discarded; the adapter calls getDate itself for every count and
		// row.
		getDate();
		// A new adapter replaces the old one on each successful load, so rows are built from
		// scBean1s as it now stands.
		breakfastAdapter_2 = new breakfastAdapter(ShopCarAct2.this);
		sc_list_breakfast.setAdapter(breakfastAdapter_2);
		// Utility is called after setAdapter, so it receives the list with its new rows in place.
		Utility.setListViewHeightBasedOnChildren(sc_list_breakfast);
		// Row taps are only logged; changes go through the buttons inside each row.
		sc_list_breakfast.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v("order_list","你点击了order_list条目"+position);
			}
		});
	}
	/**
	 * Same steps as initView for the second list, fed by scBean2s through getDate2.
	 */
	public void initView2(){
		getDate2();
		otherAdapter = new OtherAdapter(ShopCarAct2.this);
		sc_list_other.setAdapter(otherAdapter);
		Utility.setListViewHeightBasedOnChildren(sc_list_other);
		sc_list_other.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v("order_list","你点击了order_list条目"+position);
			}
		});
	}
	/**
	 * Builds one map per row of scBean1s on each call, so callers read the list as it is at that
	 * moment. The display strings are made here: a row with C_PSell "12" and C_PPrice "8.5" gives
	 * "销量12份" and "￥8.5". zc_cid keeps the cart line id for the delete button.
	 */
	private ArrayList<HashMap<String, Object>> getDate() {
		ArrayList<HashMap<String, Object>> sclistItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < scBean1s.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sc_item_name", scBean1s.get(i).getF_PName());
			map.put("sc_item_ads", scBean1s.get(i).getC_SName());
			map.put("sc_item_nums", "销量" + scBean1s.get(i).getC_PSell()+"份");
			map.put("sc_item_money", "￥" + scBean1s.get(i).getC_PPrice());
			map.put("det_num",scBean1s.get(i).getC_Count());
			map.put("det_img", scBean1s.get(i).getC_PHeadImg()); 
			map.put("zc_cid",scBean1s.get(i).getC_Id());
			sclistItem.add(map);
		}
		return sclistItem;
	}
	/**
	 * Same mapping for scBean2s under the sco_ and deto_ keys; sx_cid holds the cart line id that
	 * the second list's delete button uses.
	 */
	private ArrayList<HashMap<String, Object>> getDate2() {
		ArrayList<HashMap<String, Object>> olistItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < scBean2s.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sco_item_name", scBean2s.get(i).getF_PName());
			map.put("sco_item_ads", scBean2s.get(i).getC_SName());
			map.put("sco_item_nums", "销量" + scBean2s.get(i).getC_PSell()+"份");
			map.put("sco_item_money", "￥" + scBean2s.get(i).getC_PPrice());
			map.put("deto_num",scBean2s.get(i).getC_Count());
			map.put("deto_img", scBean2s.get(i).getC_PHeadImg()); 
			map.put("sx_cid",scBean2s.get(i).getC_Id());
			olistItem.add(map);
		}
		return olistItem;
	}
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread, where
	 * the views and the displayed lists may be changed.
	 */
	private Handler sc_handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SC_SUCCESS:
				stopProgressDialog();
				// The clear comes first so that no row from the previous load remains, and the
				// same list objects stay in the fields that getDate and the click handlers read.
				scBean1s.clear();
				scBean1s.addAll(loadedBean1s);
				scBean2s.clear();
				scBean2s.addAll(loadedBean2s);
				// Adapters are rebuilt only after the lists are filled, so their first getCount
				// sees the new rows.
				initView();
				initView2();
				sc_moneys.setText(pmoney);
				// Each of the four size cases sets the same text, so fuwu shows smoney whether or
				// not either list is empty.
				if(scBean1s.size()==0&&scBean2s.size()==0){
					fuwu.setText(smoney);
				}else if(scBean1s.size()==0&&scBean2s.size()!=0){
					fuwu.setText(smoney);
				}else if(scBean1s.size()!=0&&scBean2s.size()==0){
					fuwu.setText(smoney);
				}else if(scBean1s.size()!=0&&scBean2s.size()!=0){
					fuwu.setText(smoney);
				}
				// The badge count is the sum of C_Count over both lists: counts "2" and "1" in the
				// first and "3" in the second give "6". A count that is not an integer throws
				// NumberFormatException here, on the main thread.
				int all = 0;
				for (int i = 0; i < scBean1s.size(); i++) {
					int all_i = Integer.parseInt(scBean1s.get(i).getC_Count());
					all = all + all_i;
				}
				int all2 = 0;
				for (int i = 0; i < scBean2s.size(); i++) {
					int all_i = Integer.parseInt(scBean2s.get(i).getC_Count());
					all2 = all2 + all_i;
				}
				int all_all = all + all2;
				String str_all = String.valueOf(all_all);
				sc_nums.setText(str_all);
				break;
			case SC_FAILURE:
				// A failed load zeroes the three labels but leaves scBean1s, scBean2s and the
				// adapters as they were.
				sc_nums.setText("0");
				sc_moneys.setText("0");
				fuwu.setText("0");
				break;
			}
		}
	};
	
	/**
	 * After an add, whether it succeeded or not, the whole cart is reloaded, so the lists that the
	 * click handler cleared fill again.
	 */
	private Handler sc_add_Handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SC_ADD_FAILURE:
			case SC_ADD_SUCCESS:
				sc_Thread = new Thread(sc_Runnable);
				sc_Thread.start();
				break;
			}
		}
	};
	
	/**
	 * A delete answered with status 200 empties both lists at once and reloads the cart; a failure
	 * matches no case here, so the screen keeps its rows.
	 */
	private Handler sc_dec_all_Handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SC_DEC_ALL_SUCCESS:
				scBean1s.clear();
				scBean2s.clear();
				breakfastAdapter_2.notifyDataSetChanged();
				otherAdapter.notifyDataSetChanged();
				sc_Thread = new Thread(sc_Runnable);
				sc_Thread.start();
				break;
			}
		}
	};
	/**
	 * Same steps as sc_dec_all_Handler, for a delete from the second list.
	 */
	private Handler sc_dec_all_Handler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SC_DEC_ALL_SUCCESS2:
				scBean1s.clear();
				scBean2s.clear();
				breakfastAdapter_2.notifyDataSetChanged();
				otherAdapter.notifyDataSetChanged();
				sc_Thread = new Thread(sc_Runnable);
				sc_Thread.start();
				break;
			}
		}
	};
	
	/**
	 * Reloads after a decrease whatever its status, which refills the lists that the minus button
	 * cleared.
	 */
	private Handler sc_dec_Handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SC_DEC_FAILURE:
			case SC_DEC_SUCCESS:
				sc_Thread = new Thread(sc_Runnable);
				sc_Thread.start();
				break;
			}
		}
	};
	/**
	 * Reloads after an add from the second list, success or not.
	 */
	private Handler sc_add_Handler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SC_ADD_FAILURE2:
			case SC_ADD_SUCCESS2:
				sc_Thread = new Thread(sc_Runnable);
				sc_Thread.start();
				break;
			}
		}
	};
	
	/**
	 * Reloads after a decrease from the second list, success or not.
	 */
	private Handler sc_dec_Handler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SC_DEC_FAILURE2:
			case SC_DEC_SUCCESS2:
				sc_Thread = new Thread(sc_Runnable);
				sc_Thread.start();
				break;
			}
		}
	};
	
	
	// ///////////////////////////////购物车列表线程///////////////////////////////////
		Runnable sc_Runnable = new Runnable() {
			@Override
			public void run() {
				// Any exception from the request or from parsing lands here and counts as a
				// failure below.
				try {
					// ///////////////////网络请求//////////////////////
				  	submit("action=USER_CAR_LIST&token="+userToken);
			    	} catch (Exception e) {
			    		e.printStackTrace();
			    		// readData writes status before it reaches carlist, so without this reset
			    		// a reply with status "200" but no carlist would still pass the check
			    		// below.
			    		status = "";
						stopProgressDialog();
					} 
					// sc_handler gets a message in either case and reads the rows and amounts that
					// this thread has just set.
					if (status.equals("200")) {
						sc_handler.obtainMessage(SC_SUCCESS).sendToTarget();
						
					} else {
						sc_handler.obtainMessage(SC_FAILURE).sendToTarget();
					}
				}
			};
	// ///////////////////////////////+商品加入购物车线程///////////////////////////////////
		Runnable sc_add_Runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// The pid goes out as the int parsed from C_Pid, so a C_Pid of "012" is sent
					// as 12.
					sc_addsubmit("action=USER_CAR_ADD&token="+userToken+"&pid="+i_scadd_position);
				} catch (Exception e) {
					e.printStackTrace();
					// Resetting status makes a thrown request count as a failure instead of
					// reusing the previous reply's status.
					status = "";
				}
				if (status.equals("200")) {
					sc_add_Handler.obtainMessage(SC_ADD_SUCCESS).sendToTarget();
				} else {
					sc_add_Handler.obtainMessage(SC_ADD_FAILURE).sendToTarget();
				}
			}
		};
		// ///////////////////////////////-商品从购物车减少线程///////////////////////////////////
		Runnable sc_dec_Runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// Uses i_scadd_position, which the first list's minus button sets before it
					// starts this thread.
					sc_decsubmit("action=USER_CAR_DEC&token="+userToken+"&pid="+i_scadd_position);
				} catch (Exception e) {
					e.printStackTrace();
					status = "";
				}
				if (status.equals("200")) {
					sc_dec_Handler.obtainMessage(SC_DEC_SUCCESS).sendToTarget();
				} else {
					sc_dec_Handler.obtainMessage(SC_DEC_FAILURE).sendToTarget();
				}
			}
		};
		// ///////////////////////////////+商品加入购物车线程///////////////////////////////////
		Runnable sc_add_Runnable2 = new Runnable() {
			@Override
			public void run() {
				try {
					// i_scdec_position is set by the second list's plus button.
					sc_addsubmit2("action=USER_CAR_ADD&token="+userToken+"&pid="+i_scdec_position);
				} catch (Exception e) {
					e.printStackTrace();
					status = "";
				}
				if (status.equals("200")) {
					sc_add_Handler2.obtainMessage(SC_ADD_SUCCESS2).sendToTarget();
				} else {
					sc_add_Handler2.obtainMessage(SC_ADD_FAILURE2).sendToTarget();
				}
			}
		};
		// ///////////////////////////////-商品从购物车减少线程///////////////////////////////////
		Runnable sc_dec_Runnable2 = new Runnable() {
			@Override
			public void run() {
				try {
					// This pid is the C_Pid string, sent as received without parsing.
					sc_decsubmit2("action=USER_CAR_DEC&token="+userToken+"&pid="+scdec_position);
				} catch (Exception e) {
					e.printStackTrace();
					status = "";
				}
				if (status.equals("200")) {
					sc_dec_Handler2.obtainMessage(SC_DEC_SUCCESS2).sendToTarget();
				} else {
					sc_dec_Handler2.obtainMessage(SC_DEC_FAILURE2).sendToTarget();
				}
			}
		};
		// ///////////////////////////////-商品从购物车整条删除///////////////////////////////////
		Runnable sc_dec_all_Runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// zc_cid is the cart line id C_Id, not the product id, so the whole line is
					// removed whatever its count.
					sc_dec_all_submit("action=USER_CAR_DEL&token="+userToken+"&cid="+zc_cid);
				} catch (Exception e) {
					e.printStackTrace();
					status = "";
				}
				if (status.equals("200")) {
					sc_dec_all_Handler.obtainMessage(SC_DEC_ALL_SUCCESS).sendToTarget();
				} else {
					sc_dec_all_Handler.obtainMessage(SC_DEC_ALL_FAILURE).sendToTarget();
				}
			}
		};
		// ///////////////////////////////-商品从购物车整条删除///////////////////////////////////
		Runnable sc_dec_all_Runnable2 = new Runnable() {
			@Override
			public void run() {
				try {
					// sx_cid is set by the second list's delete button before this thread starts.
					sc_dec_all_submit2("action=USER_CAR_DEL&token="+userToken+"&cid="+sx_cid);
				} catch (Exception e) {
					e.printStackTrace();
					status = "";
				}
				if (status.equals("200")) {
					sc_dec_all_Handler2.obtainMessage(SC_DEC_ALL_SUCCESS2).sendToTarget();
				} else {
					sc_dec_all_Handler2.obtainMessage(SC_DEC_ALL_FAILURE2).sendToTarget();
				}
			}
		};
		/**
		 * Posts postData as a form body to ConUrl's address and parses the reply with readData
		 * before returning, so status and the parsed fields are set on return. Any network or JSON
		 * failure is thrown to the runnable.
		 */
		public synchronized void submit(String postData) throws Exception
	    {
	        //建立连接
	        URL url=new URL(ConUrl.getUrl());
	        HttpURLConnection httpConn=null;
	        httpConn=(HttpURLConnection) url.openConnection();
	        // Stored before use, because getponseInputStream takes no argument and reads from this
	        // field.
	        mConnection = httpConn;
	        //设置参数
	        httpConn.setDoInput(true);
	        // setDoOutput lets the body be written below; together with POST, postData is sent as
	        // the request body.
	        httpConn.setDoOutput(true);
	        //设置连接超时时间和读取超时时间
	        httpConn.setReadTimeout(15*1000);
	        httpConn.setConnectTimeout(15*1000);
	        //设置请求头
	        httpConn.setRequestMethod("POST");
	        httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        // Asking for gzip means the reply may come compressed; the reader checks
	        // Content-Encoding and unwraps it.
	        httpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
	        //设置参数
	        httpConn.getOutputStream().write(postData.getBytes());
	        httpConn.getOutputStream().flush();
	        httpConn.getOutputStream().close();

	        // This system property is process-wide, so it bears on later HttpURLConnection use
	        // anywhere in the app, not only this request.
	        System.setProperty("http.keepAlive", "false");
	        // getOutputStream has already connected, so connect() has no further effect here; the
	        // reply is read in readData.
	        httpConn.connect();
	        readData();
	   }
		/**
		 * Expects {"status":..,"msg":"{...}"}, where msg is itself a JSON string holding carlist,
		 * pmoney and smoney. A missing key throws JSONException, which the runnable counts as a
		 * failure.
		 */
		public String readData() throws Exception {
			String data;
			InputStream is = getponseInputStream();
			StringBuilder builder = new StringBuilder();

			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(is));
			// readLine drops line breaks, so a reply spread over several lines is joined without
			// them; JSON parsing does not depend on them.
			data = bufferedReader.readLine();
			while (data != null) {
				builder.append(data);
				data = bufferedReader.readLine();
			}
			data = builder.toString();
			JSONObject jsonObj = new JSONObject(data);
			status = jsonObj.getString("status");
			msg1 = jsonObj.getString("msg");
			// msg is parsed a second time as an object of its own. Android's getString turns a
			// nested object into its text, so msg may arrive either as a string or as an object.
			JSONObject jsonObj2 = new JSONObject(msg1);
			carlist = jsonObj2.getString("carlist");
			pmoney = jsonObj2.getString("pmoney");
			smoney = jsonObj2.getString("smoney");
			// carlist is read through getString in the same way and parsed as an array; an empty
			// array gives two empty row lists.
			JSONArray jsonObjs = new JSONArray(carlist);
			// The rows go to new lists, which sc_handler shows. Types other than "1" and "2" are
			// dropped.
			ArrayList<ScBean1> rows1 = new ArrayList<ScBean1>();
			ArrayList<ScBean2> rows2 = new ArrayList<ScBean2>();
			for (int x = 0; x < jsonObjs.length(); x++) {
				// Each element must be an object, or the cast throws ClassCastException.
				JSONObject jsonObjarry = (JSONObject) jsonObjs.opt(x);
				// Every row needs all nine keys; a single missing key throws JSONException and
				// discards the whole reply.
				C_Pid= jsonObjarry.getString("C_Pid");
				C_Count= jsonObjarry.getString("C_Count");
				C_PName= jsonObjarry.getString("C_PName");
				C_PSell= jsonObjarry.getString("C_PSell");
				C_Id= jsonObjarry.getString("C_Id");
				C_PPrice= jsonObjarry.getString("C_PPrice");
				C_PHeadImg= jsonObjarry.getString("C_PHeadImg");
				C_POriginType= jsonObjarry.getString("C_POriginType");
				C_SName= jsonObjarry.getString("C_SName");
				type = C_POriginType;
				if(type.equals("1")){
					scBean1 = new ScBean1();
					scBean1.setC_Pid(C_Pid);
					scBean1.setC_Id(C_Id);
					scBean1.setC_Count(C_Count);
					scBean1.setF_PName(C_PName);
					scBean1.setC_PPrice(C_PPrice);
					scBean1.setC_PHeadImg(C_PHeadImg);
					scBean1.setC_PSell(C_PSell);
					scBean1.setC_POriginType(C_POriginType);
					scBean1.setC_SName(C_SName);
					rows1.add(scBean1);
				}
				if(type.equals("2")){
					scBean2 = new ScBean2();
					scBean2.setC_Pid(C_Pid);
					scBean2.setC_Id(C_Id);
					scBean2.setC_Count(C_Count);
					scBean2.setF_PName(C_PName);
					scBean2.setC_PHeadImg(C_PHeadImg);
					scBean2.setC_PPrice(C_PPrice);
					scBean2.setC_PSell(C_PSell);
					scBean2.setC_POriginType(C_POriginType);
					scBean2.setC_SName(C_SName);
					rows2.add(scBean2);
				}
			}
			// Published only after every row has parsed, so a failed parse leaves the lists from
			// the last good load for sc_handler.
			loadedBean1s = rows1;
			loadedBean2s = rows2;
			return data;
		}
		/**
		 * Wraps the body in GZIPInputStream when Content-Encoding is gzip in any letter case; a
		 * deflate or missing header gives the raw stream. mConnection must already have been set
		 * by the submit method that called the reader.
		 */
		public InputStream getponseInputStream() throws IOException {
			
			InputStream is = null;
			mConnection.setInstanceFollowRedirects(false);
			String ceHeader = mConnection.getHeaderField("Content-Encoding");
			if (ceHeader != null && ceHeader.equalsIgnoreCase("gzip")) { 
				is = new GZIPInputStream(mConnection.getInputStream());
			} else {
				is = mConnection.getInputStream();
			}
			return is;

		}
		/**
		 * Same request steps as submit, but the reply goes to sc_addreadData, which keeps only
		 * status and msg.
		 */
		public synchronized void sc_addsubmit(String postData) throws Exception
	    {
	        //建立连接
	        URL url=new URL(ConUrl.getUrl());
	        HttpURLConnection httpConn=null;
	        httpConn=(HttpURLConnection) url.openConnection();
	        mConnection = httpConn;
	        //设置参数
	        httpConn.setDoInput(true);
	        httpConn.setDoOutput(true);
	        
	        //设置连接超时时间和读取超时时间
	        httpConn.setReadTimeout(15*1000);
	        httpConn.setConnectTimeout(15*1000);
	        //设置请求头
	        httpConn.setRequestMethod("POST");
	        httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        httpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
	        //设置参数
	        httpConn.getOutputStream().write(postData.getBytes());
	        httpConn.getOutputStream().flush();
	        httpConn.getOutputStream().close();

	        System.setProperty("http.keepAlive", "false");
	        httpConn.connect();
	        sc_addreadData();
	   }
		/**
		 * Reads the reply to an add and keeps only status and msg; the rows are refreshed
		 * afterwards by a new list request.
		 */
		public String sc_addreadData() throws Exception {
			String data;
			InputStream sc_addis = getsc_addResponseInputStream();
			StringBuilder addbuilder = new StringBuilder();

			BufferedReader addbufferedReader = new BufferedReader(
					new InputStreamReader(sc_addis));
			data = addbufferedReader.readLine();
			while (data != null) {
				addbuilder.append(data);
				data = addbufferedReader.readLine();
			}
			data = addbuilder.toString();
			JSONObject jsonObj = new JSONObject(data);
			status = jsonObj.getString("status");
			msg1 = jsonObj.getString("msg");
			if(sc_addis != null){
				sc_addis.close();
			}
			return data;
		}
		/**
		 * Same gzip check as getponseInputStream, on the connection that sc_addsubmit has just
		 * stored.
		 */
		public InputStream getsc_addResponseInputStream() throws IOException {
			
			InputStream sc_addis = null;
			mConnection.setInstanceFollowRedirects(false);
			String addceHeader = mConnection.getHeaderField("Content-Encoding");
			if (addceHeader != null && addceHeader.equalsIgnoreCase("gzip")) { 
				sc_addis = new GZIPInputStream(mConnection.getInputStream());
			} else {
				sc_addis = mConnection.getInputStream();
			}
			return sc_addis;

		}
		/**
		 * Sends a decrease request in the same way and parses the reply with sc_decreadData.
		 */
		public synchronized void sc_decsubmit(String postData) throws Exception
	    {
	        //建立连接
	        URL url=new URL(ConUrl.getUrl());
	        HttpURLConnection dechttpConn=null;
	        dechttpConn=(HttpURLConnection) url.openConnection();
	        mConnection = dechttpConn;
	        //设置参数
	        dechttpConn.setDoInput(true);
	        dechttpConn.setDoOutput(true);
	        //设置连接超时时间和读取超时时间
	        dechttpConn.setReadTimeout(15*1000);
	        dechttpConn.setConnectTimeout(15*1000);
	        //设置请求头
	        dechttpConn.setRequestMethod("POST");
	        dechttpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        dechttpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
	        //设置参数
	        dechttpConn.getOutputStream().write(postData.getBytes());
	        dechttpConn.getOutputStream().flush();
	        dechttpConn.getOutputStream().close();

	        System.setProperty("http.keepAlive", "false");
	        dechttpConn.connect();
	        sc_decreadData();
	   }
		/**
		 * Reads the decrease reply through getsc_addResponseInputStream, which applies the same
		 * header check as getsc_decResponseInputStream, and keeps status and msg.
		 */
		public String sc_decreadData() throws Exception {
			String data;
			InputStream sc_decis = getsc_addResponseInputStream();
			StringBuilder decbuilder = new StringBuilder();

			BufferedReader decbufferedReader = new BufferedReader(
					new InputStreamReader(sc_decis));
			data = decbufferedReader.readLine();
			while (data != null) {
				decbuilder.append(data);
				data = decbufferedReader.readLine();
			}
			data = decbuilder.toString();
			JSONObject jsonObj = new JSONObject(data);
			status = jsonObj.getString("status");
			msg1 = jsonObj.getString("msg");
			if(sc_decis != null){
				sc_decis.close();
			}
			return data;
		}
		/**
		 * Same Content-Encoding check on mConnection as the other stream getters.
		 */
		public InputStream getsc_decResponseInputStream() throws IOException {
			
			InputStream sc_decis = null;
			mConnection.setInstanceFollowRedirects(false);
			String decceHeader = mConnection.getHeaderField("Content-Encoding");
			if (decceHeader != null && decceHeader.equalsIgnoreCase("gzip")) { 
				sc_decis = new GZIPInputStream(mConnection.getInputStream());
			} else {
				sc_decis = mConnection.getInputStream();
			}
			return sc_decis;

		}
		/**
		 * Add request for the second list, parsed by sc_addreadData2.
		 */
		public synchronized void sc_addsubmit2(String postData) throws Exception
	    {
	        //建立连接
	        URL url=new URL(ConUrl.getUrl());
	        HttpURLConnection httpConn=null;
	        httpConn=(HttpURLConnection) url.openConnection();
	        mConnection = httpConn;
	        //设置参数
	        httpConn.setDoInput(true);
	        httpConn.setDoOutput(true);
	        
	        //设置连接超时时间和读取超时时间
	        httpConn.setReadTimeout(15*1000);
	        httpConn.setConnectTimeout(15*1000);
	        //设置请求头
	        httpConn.setRequestMethod("POST");
	        httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        httpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
	        //设置参数
	        httpConn.getOutputStream().write(postData.getBytes());
	        httpConn.getOutputStream().flush();
	        httpConn.getOutputStream().close();

	        System.setProperty("http.keepAlive", "false");
	        httpConn.connect();
	        sc_addreadData2();
	   }
		/**
		 * Keeps status and msg of the second list's add reply.
		 */
		public String sc_addreadData2() throws Exception {
			String data;
			InputStream sc_addis = getsc_addResponseInputStream2();
			StringBuilder addbuilder = new StringBuilder();

			BufferedReader addbufferedReader = new BufferedReader(
					new InputStreamReader(sc_addis));
			data = addbufferedReader.readLine();
			while (data != null) {
				addbuilder.append(data);
				data = addbufferedReader.readLine();
			}
			data = addbuilder.toString();
			JSONObject jsonObj = new JSONObject(data);
			status = jsonObj.getString("status");
			msg1 = jsonObj.getString("msg");
			if(sc_addis != null){
				sc_addis.close();
			}
			return data;
		}
		/**
		 * Used by the second list's readers and both delete readers; it reads whichever connection
		 * was stored last, which is the one set by the synchronized submit method that called it.
		 */
		public InputStream getsc_addResponseInputStream2() throws IOException {
			
			InputStream sc_addis = null;
			mConnection.setInstanceFollowRedirects(false);
			String addceHeader = mConnection.getHeaderField("Content-Encoding");
			if (addceHeader != null && addceHeader.equalsIgnoreCase("gzip")) { 
				sc_addis = new GZIPInputStream(mConnection.getInputStream());
			} else {
				sc_addis = mConnection.getInputStream();
			}
			return sc_addis;

		}
		/**
		 * Decrease request for the second list, parsed by sc_decreadData2.
		 */
		public synchronized void sc_decsubmit2(String postData) throws Exception
	    {
	        //建立连接
	        URL url=new URL(ConUrl.getUrl());
	        HttpURLConnection dechttpConn=null;
	        dechttpConn=(HttpURLConnection) url.openConnection();
	        mConnection = dechttpConn;
	        //设置参数
	        dechttpConn.setDoInput(true);
	        dechttpConn.setDoOutput(true);
	        //设置连接超时时间和读取超时时间
	        dechttpConn.setReadTimeout(15*1000);
	        dechttpConn.setConnectTimeout(15*1000);
	        //设置请求头
	        dechttpConn.setRequestMethod("POST");
	        dechttpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        dechttpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
	        //设置参数
	        dechttpConn.getOutputStream().write(postData.getBytes());
	        dechttpConn.getOutputStream().flush();
	        dechttpConn.getOutputStream().close();

	        System.setProperty("http.keepAlive", "false");
	        dechttpConn.connect();
	        sc_decreadData2();
	   }
		/**
		 * Same parsing as sc_decreadData, for the second list.
		 */
		public String sc_decreadData2() throws Exception {
			String data;
			InputStream sc_decis = getsc_addResponseInputStream2();
			StringBuilder decbuilder = new StringBuilder();

			BufferedReader decbufferedReader = new BufferedReader(
					new InputStreamReader(sc_decis));
			data = decbufferedReader.readLine();
			while (data != null) {
				decbuilder.append(data);
				data = decbufferedReader.readLine();
			}
			data = decbuilder.toString();
			JSONObject jsonObj = new JSONObject(data);
			status = jsonObj.getString("status");
			msg1 = jsonObj.getString("msg");
			if(sc_decis != null){
				sc_decis.close();
			}
			return data;
		}
		
		/**
		 * Same gzip check on mConnection.
		 */
		public InputStream getsc_decResponseInputStream2() throws IOException {
			
			InputStream sc_decis = null;
			mConnection.setInstanceFollowRedirects(false);
			String decceHeader = mConnection.getHeaderField("Content-Encoding");
			if (decceHeader != null && decceHeader.equalsIgnoreCase("gzip")) { 
				sc_decis = new GZIPInputStream(mConnection.getInputStream());
			} else {
				sc_decis = mConnection.getInputStream();
			}
			return sc_decis;

		}
		//早餐整条删除
		public synchronized void sc_dec_all_submit(String postData) throws Exception
	    {
	        //建立连接
	        URL url=new URL(ConUrl.getUrl());
	        // Deletes a whole cart line of the first list; the reply is parsed by
	        // sc_dec_all_submitreadData.
	        HttpURLConnection dec_all_httpConn=null;
	        dec_all_httpConn=(HttpURLConnection) url.openConnection();
	        mConnection = dec_all_httpConn;
	        //设置参数
	        dec_all_httpConn.setDoInput(true);
	        dec_all_httpConn.setDoOutput(true);
	        //设置连接超时时间和读取超时时间
	        dec_all_httpConn.setReadTimeout(15*1000);
	        dec_all_httpConn.setConnectTimeout(15*1000);
	        //设置请求头
	        dec_all_httpConn.setRequestMethod("POST");
	        dec_all_httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        dec_all_httpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
	        //设置参数
	        dec_all_httpConn.getOutputStream().write(postData.getBytes());
	        dec_all_httpConn.getOutputStream().flush();
	        dec_all_httpConn.getOutputStream().close();

	        System.setProperty("http.keepAlive", "false");
	        dec_all_httpConn.connect();
	        sc_dec_all_submitreadData();
	   }
		/**
		 * Parses the delete response and takes its status for the runnable's check.
		 */
		public String sc_dec_all_submitreadData() throws Exception {
			String data;
			InputStream sc_decis = getsc_addResponseInputStream2();
			StringBuilder decbuilder = new StringBuilder();

			BufferedReader decbufferedReader = new BufferedReader(
					new InputStreamReader(sc_decis));
			data = decbufferedReader.readLine();
			while (data != null) {
				decbuilder.append(data);
				data = decbufferedReader.readLine();
			}
			data = decbuilder.toString();
			JSONObject jsonObj = new JSONObject(data);
			status = jsonObj.getString("status");
			// The full reply goes to standard output, which Android routes to the log.
			System.out.println("早餐整条删除>>>>>"+data);
			if(sc_decis != null){
				sc_decis.close();
			}
			return data;
		}
		//生鲜整条删除
		public synchronized void sc_dec_all_submit2(String postData) throws Exception
	    {
	        //建立连接
	        URL url=new URL(ConUrl.getUrl());
	        // Whole-line delete for the second list, parsed by sc_dec_all_submitreadData2.
	        HttpURLConnection dec_all_httpConn=null;
	        dec_all_httpConn=(HttpURLConnection) url.openConnection();
	        mConnection = dec_all_httpConn;
	        //设置参数
	        dec_all_httpConn.setDoInput(true);
	        dec_all_httpConn.setDoOutput(true);
	        //设置连接超时时间和读取超时时间
	        dec_all_httpConn.setReadTimeout(15*1000);
	        dec_all_httpConn.setConnectTimeout(15*1000);
	        //设置请求头
	        dec_all_httpConn.setRequestMethod("POST");
	        dec_all_httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        dec_all_httpConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
	        //设置参数
	        dec_all_httpConn.getOutputStream().write(postData.getBytes());
	        dec_all_httpConn.getOutputStream().flush();
	        dec_all_httpConn.getOutputStream().close();

	        System.setProperty("http.keepAlive", "false");
	        dec_all_httpConn.connect();
	        sc_dec_all_submitreadData2();
	   }
		/**
		 * Keeps only status, leaving msg1 as the previous reply left it, and prints the body.
		 */
		public String sc_dec_all_submitreadData2() throws Exception {
			String data;
			InputStream sc_decis = getsc_addResponseInputStream2();
			StringBuilder decbuilder = new StringBuilder();

			BufferedReader decbufferedReader = new BufferedReader(
					new InputStreamReader(sc_decis));
			data = decbufferedReader.readLine();
			while (data != null) {
				decbuilder.append(data);
				data = decbufferedReader.readLine();
			}
			data = decbuilder.toString();
			JSONObject jsonObj = new JSONObject(data);
			status = jsonObj.getString("status");
			System.out.println("生鲜整条删除>>>>>"+data);
			if(sc_decis != null){
				sc_decis.close();
			}
			return data;
		}
	//////////////////返回键：短时间内连按两次回到桌面
		long exitTime = 0;
		  /**
		   * Handles back only on its first key-down, not on auto-repeat. exitTime starts at 0, so
		   * the first press always shows the hint. A second quick press finishes and opens the
		   * home screen without setting a result, unlike the title and layout taps.
		   */
		  @Override
		  public boolean onKeyDown(int keyCode, KeyEvent event) {
		    if (keyCode == KeyEvent.KEYCODE_BACK
		        && event.getRepeatCount() == 0) {
		      // A second back press within 2000 ms leaves; a slower one shows the hint again.
		      if ((System.currentTimeMillis() - exitTime) > 2000) {
		        Toast.makeText(this, "再按一次返回键退出" + getResources().getString(R.string.app_name),
		            Toast.LENGTH_SHORT).show();
		        exitTime = System.currentTimeMillis();
		      } else {
		        finish();
		        Intent intent = new Intent(Intent.ACTION_MAIN);
		        intent.addCategory(Intent.CATEGORY_HOME);
		        startActivity(intent);
		      }
		      // Returning true consumes the back key, so the default handling does not also finish
		      // the activity.
		      return true;
		    }
		    return super.onKeyDown(keyCode, event);
		  }
	
	
	
	/**
	 * Reuses the open dialog if one exists; otherwise it creates one with an empty message.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("");
		}
		progressDialog.show();
	}

	/**
	 * Does nothing when no dialog exists, so repeated calls are harmless.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	////////////////////listview显示购物车内容///////////////////////////////
	private class breakfastAdapter extends BaseAdapter{  
        /**
         * Adapter for the first list; every count and row is read through getDate, so it follows
         * scBean1s as that list changes.
         */
        private LayoutInflater mInflater;
        /**
         * Each adapter has its own listener, but the record of images already shown is static and
         * shared by both.
         */
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
  
        public breakfastAdapter(Context context) {  
            //根据context上下文加载布局  
            mInflater = LayoutInflater.from(context);  
        }  
  
        /**
         * getCount rebuilds every map on each call; once the click handlers clear scBean1s and
         * notify, it returns 0 and the list is blank until the reload.
         */
        @Override  
        public int getCount() {  
            //How many items are in the data set represented by this Adapter.  
            //在此适配器中所代表的数据集中的条目数  
            return getDate().size();  
        }  
  
        @Override  
        public Object getItem(int position) {  
            // No item object is offered; row data is reached through getDate and scBean1s by
            // position.
            return null;  
        }  
  
        @Override  
        public long getItemId(int position) {  
            //Get the row id associated with the specified position in the list.  
            //获取在列表中与指定索引对应的行id  
            return position;  
        }  
  
        //Get a View that displays the data at the specified position in the data set.  
        //获取一个在数据集中指定索引的视图来显示数据  
      @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 判断是否有缓存
			if (convertView == null) {
				// 加载需要缓存的视图
				convertView = mInflater.inflate(R.layout.shopcar_item,
						null);
				// 根据缓存的视图来构造ViewHold对象
				holder = new ViewHolder();
				/**
				 * 以下对缓存使用的参数进行初始化，避免使用的时候属性值为空
				 */
				holder.sc_item_img = (AsyncImageView) convertView
						.findViewById(R.id.sc_item_img);
				holder.sc_item_name = (TextView) convertView
						.findViewById(R.id.sc_item_name);

				holder.sc_item_ads = (TextView) convertView
						.findViewById(R.id.sc_item_ads);
				holder.sc_item_nums = (TextView) convertView
						.findViewById(R.id.sc_item_nums);
				holder.sc_item_money = (TextView)convertView.findViewById(R.id.sc_item_money);
				holder.det_num = (TextView) convertView.findViewById(R.id.det_num);
				holder.sc_jia = (ImageButton) convertView.findViewById(R.id.sc_jia);
				holder.sc_jian = (ImageButton) convertView.findViewById(R.id.sc_jian);
				holder.sc_item_delete_btn = (Button) convertView.findViewById(R.id.sc_item_delete_btn);
				// 将缓存的视图缓存到ViewHolder对象里，使得其中的每一个View是可复用的
				convertView.setTag(holder);

			} else {
				/**
				 * 获取到holder对象，这个速度是比较快的。
				 */
				holder = (ViewHolder) convertView.getTag();

			}
			// Each field calls getDate again and rebuilds every row's map; the values are those of
			// scBean1s at this moment.
			holder.sc_item_name.setText(getDate().get(position)
					.get("sc_item_name").toString());
			holder.sc_item_ads.setText(getDate().get(position)
					.get("sc_item_ads").toString());
			holder.sc_item_nums.setText(getDate().get(position)
					.get("sc_item_nums").toString());
			holder.sc_item_money.setText(getDate().get(position)
					.get("sc_item_money").toString());
			holder.det_num.setText(getDate().get(position)
					.get("det_num").toString());
			String img_path = getDate().get(position)
					.get("det_img").toString();
			// Universal Image Loader applies only the first init and ignores later ones, so
			// calling it on every bind does not reset its configuration.
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(ShopCarAct2.this));
			// options sets the placeholder, memory and disk caching, and 20 px rounded corners;
			// the listener fades an image in only on its first display.
			ImageLoader.getInstance().displayImage(img_path,
					holder.sc_item_img, options, animateFirstListener);
			
			// Listeners are set again on each bind, so a reused row view acts on the position it
			// now shows.
			holder.sc_jia.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// An empty token or msg1 equal to the fixed message sends the user to
					// NoLoginAct instead of making a request.
					if(userToken.equals("")||msg1.equals("令牌不存在")){
						Intent intent = new Intent(ShopCarAct2.this, NoLoginAct.class);
						startActivity(intent);
					}else{
						// position is the value captured when this row was bound; the pid is read
						// from scBean1s at click time and must be an integer string. The field is
						// set before start, so the new thread reads this row's id.
						scadd_position = scBean1s.get(position).getC_Pid();
						i_scadd_position = Integer.parseInt(scadd_position);
						sc_add_Thread = new Thread(sc_add_Runnable);
						sc_add_Thread.start();
						// Both lists are cleared and redrawn empty after the thread starts. They
						// fill again when sc_add_Handler reloads the cart.
						//清空列表重新刷新界面
						scBean1s.clear();
						scBean2s.clear();
						breakfastAdapter_2.notifyDataSetChanged();
						otherAdapter.notifyDataSetChanged();
					}
				}
	        });
			holder.sc_jian.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(userToken.equals("")||msg1.equals("令牌不存在")){
						Intent intent = new Intent(ShopCarAct2.this, NoLoginAct.class);
						startActivity(intent);
					}else{
						// The minus button passes the product id through the same i_scadd_position
						// field to the decrease runnable.
						scadd_position = scBean1s.get(position).getC_Pid();
						i_scadd_position = Integer.parseInt(scadd_position);
						sc_dec_Thread = new Thread(sc_dec_Runnable);
						sc_dec_Thread.start();
						//清空列表重新刷新界面
						scBean1s.clear();
						scBean2s.clear();
						breakfastAdapter_2.notifyDataSetChanged();
						otherAdapter.notifyDataSetChanged();
					}
				}
	        });
			holder.sc_item_delete_btn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(userToken.equals("")||msg1.equals("令牌不存在")){
						Intent intent = new Intent(ShopCarAct2.this, NoLoginAct.class);
						startActivity(intent);
					}else{
						// The cart line id comes from the row's map; this click does not clear the
						// lists, which sc_dec_all_Handler does after a successful delete.
						zc_cid = getDate().get(position).get("zc_cid").toString();
						sc_dec_all_Thread = new Thread(sc_dec_all_Runnable);
						sc_dec_all_Thread.start();
					}
				}
	        });
			return convertView;
		}	
  }  
	/**
	 * Adapter for the second list, fed through getDate2 from scBean2s, with the same three row
	 * buttons as breakfastAdapter.
	 */
	private class OtherAdapter extends BaseAdapter {
		private LayoutInflater nInflater;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		public OtherAdapter(Context context) {  
            //根据context上下文加载布局  
            nInflater = LayoutInflater.from(context);  
        }
		@Override
		public int getCount() {
			return getDate2().size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position and getItemId returns 0; rows are reached through
			// getDate2 by position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 判断是否有缓存
			if (convertView == null) {
				// 加载需要缓存的视图
				convertView = nInflater.inflate(R.layout.sc_other_item,
						null);
				// 根据缓存的视图来构造ViewHold对象
				holder2 = new ViewHolder2();
				/**
				 * 以下对缓存使用的参数进行初始化，避免使用的时候属性值为空
				 */
				holder2.sco_item_img = (AsyncImageView) convertView
						.findViewById(R.id.sco_item_img);
				holder2.sco_item_name = (TextView) convertView
						.findViewById(R.id.sco_item_name);

				holder2.sco_item_ads = (TextView) convertView
						.findViewById(R.id.sco_item_ads);
				holder2.sco_item_nums = (TextView) convertView
						.findViewById(R.id.sco_item_nums);
				holder2.sco_item_money = (TextView)convertView.findViewById(R.id.sco_item_money);
				holder2.deto_num = (TextView) convertView.findViewById(R.id.deto_num);
				holder2.sco_jia = (ImageButton) convertView.findViewById(R.id.sco_jia);
				holder2.sco_jian = (ImageButton) convertView.findViewById(R.id.sco_jian);
				holder2.sco_item_delete_btn = (Button) convertView.findViewById(R.id.sco_item_delete_btn);
				// 将缓存的视图缓存到ViewHolder对象里，使得其中的每一个View是可复用的
				convertView.setTag(holder2);

			} else {
				/**
				 * 获取到holder对象，这个速度是比较快的。
				 */
				holder2 = (ViewHolder2) convertView.getTag();

			}
			// Each field rebuilds getDate2's maps, as in the first adapter.
			holder2.sco_item_name.setText(getDate2().get(position)
					.get("sco_item_name").toString());
			holder2.sco_item_ads.setText(getDate2().get(position)
					.get("sco_item_ads").toString());
			holder2.sco_item_nums.setText(getDate2().get(position)
					.get("sco_item_nums").toString());
			holder2.sco_item_money.setText(getDate2().get(position)
					.get("sco_item_money").toString());
			holder2.deto_num.setText(getDate2().get(position)
					.get("deto_num").toString());
			String img_path = getDate2().get(position)
					.get("deto_img").toString();
			// Same repeated init as in the first adapter; only the first init takes effect.
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(ShopCarAct2.this));
			ImageLoader.getInstance().displayImage(img_path,
					holder2.sco_item_img, options, animateFirstListener);
		
			holder2.sco_jia.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(userToken.equals("")||msg1.equals("令牌不存在")){
						Intent intent = new Intent(ShopCarAct2.this, NoLoginAct.class);
						startActivity(intent);
					}else{
						// The second list's plus button uses i_scdec_position, the int parsed from
						// this row's C_Pid.
						scdec_position = scBean2s.get(position).getC_Pid();
						i_scdec_position = Integer.parseInt(scdec_position);
						sc_add_Thread2 = new Thread(sc_add_Runnable2);
						sc_add_Thread2.start();
						//清空列表重新刷新界面
						scBean1s.clear();
						scBean2s.clear();
						breakfastAdapter_2.notifyDataSetChanged();
						otherAdapter.notifyDataSetChanged();
					}
				}
	        });
			holder2.sco_jian.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(userToken.equals("")||msg1.equals("令牌不存在")){
						Intent intent = new Intent(ShopCarAct2.this, NoLoginAct.class);
						startActivity(intent);
					}else{
						// The minus button stores the same pid in scdec_position, which its
						// runnable sends as a string.
						scdec_position = scBean2s.get(position).getC_Pid();
						i_scdec_position = Integer.parseInt(scdec_position);
						sc_dec_Thread2 = new Thread(sc_dec_Runnable2);
						sc_dec_Thread2.start();
						//清空列表重新刷新界面
						scBean1s.clear();
						scBean2s.clear();
						breakfastAdapter_2.notifyDataSetChanged();
						otherAdapter.notifyDataSetChanged();
					}
				}
	        });
			holder2.sco_item_delete_btn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// sx_cid is set before the thread starts, so the runnable reads this row's
					// cart line id.
					sx_cid = getDate2().get(position).get("sx_cid").toString();
					sc_dec_all_Thread2 = new Thread(sc_dec_all_Runnable2);
					sc_dec_all_Thread2.start();
				}
	        });
			return convertView;
		}	
    }
	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading in this process.
	 * displayedImages is static, so a URI already shown in either list appears directly
	 * afterwards. The list gains one entry per new URI and nothing here removes entries.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is skipped, so a failed load never marks its URI as shown.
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
	 /**
	  * Row views of shopcar_item, kept as the view's tag so that a reused row skips findViewById.
	  */
	 public final class ViewHolder {  
	        public AsyncImageView sc_item_img;
	        public TextView sc_item_name;
	        public TextView sc_item_ads;
	        public TextView sc_item_nums;
	        public TextView sc_item_money;
	        public ImageButton sc_jia,sc_jian;
	        public TextView det_num;
	        public Button sc_item_delete_btn;
	 }
	 /**
	  * The same for sc_other_item rows of the second list.
	  */
	 public final class ViewHolder2 {  
	        public AsyncImageView sco_item_img;
	        public TextView sco_item_name;
	        public TextView sco_item_ads;
	        public TextView sco_item_nums;
	        public TextView sco_item_money;
	        public ImageButton sco_jia,sco_jian;
	        public TextView deto_num;
	        public Button sco_item_delete_btn;
	 }
	
}
