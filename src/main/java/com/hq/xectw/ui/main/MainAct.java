/*
 * Runs the shop's main screen: a left expandable list of categories, a right list of products and
 * a cart bar, filled from one server address by form-encoded POST requests on worker threads.
 * Loading runs as a chain: a category request (breakfast or fresh food), then a product request
 * chosen by pro_mode, then, when a token is stored, a cart request; each step's Handler starts the
 * next on the main thread. Workers parse replies into status, msg and the loaded lists, and the
 * handlers copy those lists into fathers and proBeans, which the two adapters read live. Taps on
 * categories, the title menu and list rows restart parts of the chain or open other screens.
 */
package com.hq.xectw.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.com.hq.xectw.R;
import com.hq.xectw.Bean.Child;
import com.hq.xectw.Bean.Father;
import com.hq.xectw.Bean.ProBean;
import com.hq.xectw.Bean.ScBean1;
import com.hq.xectw.Bean.ScBean2;
import com.hq.xectw.Tools.ConUrl;
import com.hq.xectw.adapter.DropDownAdapter;
import com.hq.xectw.adapter.ListViewAdapter;
import com.hq.xectw.dialog.CustomProgressDialog;
import com.hq.xectw.ui.center.CenterAct;
import com.hq.xectw.ui.login.NoLoginAct;
import com.hq.xectw.ui.search.SearchAct;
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
import java.util.Map;
import java.util.Timer;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainAct extends Activity {

	// 成功
	private static final int MAIN_SUCCESS = 0;
	// 失败
	private static final int MAIN_FAILURE = 1;

	// 成功
	private static final int PRO_SUCCESS = 0;
	// 失败
	private static final int PRO_FAILURE = 1;

	// 成功
	private static final int SC_SUCCESS = 0;
	// 失败
	private static final int SC_FAILURE = 1;

	// 成功
	private static final int SHENGXIAN_SUCCESS = 0;
	// 失败
	private static final int SHENGXIAN_FAILURE = 1;

	/**
	 * Map keys for the rows in groupData and childData; the handlers write the same strings as
	 * literals.
	 */
	private static final String GROUP_TEXT = "group_text";
	private static final String CHILD_TEXT = "child_text";
	private static final String PRO_TEXT = "pro_text";

	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so a start
	 * after a stop builds a fresh dialog.
	 */
	private CustomProgressDialog progressDialog = null;
	
	private static final int BACK_PRESSED_INTERVAL = 2000; // 2秒

	private long currentBackPressedTime = 0; // 精确到毫秒

	/**
	 * The connection of the request in progress; the four request methods store it here and their
	 * readers fetch the reply from it, which is why those methods are synchronized on the
	 * activity.
	 */
	HttpURLConnection mConnection;

	/**
	 * Built once in onCreate and passed by MainAdapter to the image loader for each product
	 * picture.
	 */
	DisplayImageOptions options;

	private TextView fuwu;
	private TextView main_shopcar_num;
	private TextView main_shopcar_money;
	private TextView main_title;
	private TextView main_pro_title;
	private RelativeLayout main_shopping_car;
	private RelativeLayout main_shopping_car_select;
	private LinearLayout sp_layout;
	private ImageView main_star;
	private Button main_shopping_car_select1;

	String main_shopcar_moneys;
	String main_shopcar_nums;

	private SharedPreferences main_sp;
	private LinearLayout spinnerlayout;
	private DropDownAdapter dropDownAdapter;
	private PopupWindow popupWindow;
	private ListView sp_listView;
	private SharedPreferences sp_user;
	private SharedPreferences sp_det;
	private SharedPreferences.Editor editor;
	private SharedPreferences sp_shopcar;
	/**
	 * Id of the tapped sub-category; ExAdapter.getChildId writes it and pro_Runnable sends it when
	 * pro_mode is 0.
	 */
	private String Ctitle_id;
	/**
	 * Read from the TokenInfo preferences in onCreate; an empty string means no cart request
	 * follows the product load and the buy button opens NoLoginAct.
	 */
	private String userToken;
	/**
	 * Product id of the last row whose id the list asked for; MainAdapter.getItemId sets it and
	 * the row click listener sends it to DetailAct.
	 */
	private int Pposition;

	private String mamm;

	private String menu_name;
	private String id;

	private ListView lstv;
	/**
	 * exList and pro_grouplist_left are found by the same view id, so the adapter set on one and
	 * the click listener set on the other act on one list.
	 */
	ExpandableListView exList;
	MainAdapter mainAdapter;
	ExAdapter Exadapter;
	private ExpandableListView pro_grouplist_left;
	private Thread main_Thread;
	private Thread pro_Thread;
	private Thread sc_Thread;

	private Thread shengxian_Thread;

	private ArrayList<String> sp_list;

	/**
	 * x is reused as the loop index in ProreadData on the product worker thread.
	 */
	int x;
	int y;
	int z;
	int child_id = 0;
	private int a = 0;
	/**
	 * i is the loop index of getDate, which runs on the main thread whenever MainAdapter asks for
	 * data.
	 */
	private int i = 0;
	private String info = "";
	private String biz = "";
	private String status = "";
	/**
	 * Holds the msg field of whichever reply was parsed last, from any request; the buy button
	 * checks it. Inside the handlers' handleMessage the parameter named msg hides this field.
	 */
	private String msg = "";
	private String content = "";
	/**
	 * father and child are scratch objects the parsers fill on worker threads; ExAdapter.getGroup
	 * also writes father on the main thread.
	 */
	private Father father;
	private Child child;
	private String str_content;
	private String c2;
	private String c3;
	private String t1;
	private String t2;
	private String t3;
	/**
	 * Scratch values for one product while ProreadData builds its ProBean; afterwards they keep
	 * the last product's values.
	 */
	private String P_Sell = "";
	private String P_Score = "";
	private String P_Price = "";
	private String P_Name = "";
	private String P_Id = "";
	private String P_TypeName = "";
	private String P_StoreName = "";
	private String P_ImgPath = "";

	private int mBackKeyPressedTimes = 0;

	int main_a = 0;

	private ProBean proBean;

	int width;
	private int ccc;

	/**
	 * Selects the product query in pro_Runnable: 1, the default, lists all breakfast products, 0
	 * one category and 2 all fresh food.
	 */
	int pro_mode = 1;

	// 定义装载组元素数据的列表对象
	List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	// 定义组元素数据中内嵌列表对象，用来装载列表数据;
	List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();

	/**
	 * fathers backs ExAdapter and proBeans backs MainAdapter; both are changed on the main thread
	 * only, by the handlers, the click listeners and onDestroy, and the adapters read them live,
	 * so a change needs notifyDataSetChanged or a new adapter.
	 */
	private ArrayList<Father> fathers = new ArrayList<Father>();
	/**
	 * childs is reassigned by the parsers on the worker thread to each group's new child list;
	 * ExAdapter reads children through fathers instead.
	 */
	private ArrayList<Child> childs = new ArrayList<Child>();
	private ArrayList<ProBean> proBeans = new ArrayList<ProBean>();
	// The lists of the last reply; the handlers put them into fathers and proBeans on the main thread.
	private ArrayList<Father> loadedFathers;
	private ArrayList<ProBean> loadedProBeans;

	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	/**
	 * Created while the activity is constructed, so it runs on the main thread; it handles the
	 * breakfast category reply, where success replaces fathers, refreshes the left list and starts
	 * the product request.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MAIN_SUCCESS:
				// Copying into the existing list keeps ExAdapter's reference valid;
				// notifyDataSetChanged then redraws the list from the new groups.
				fathers.clear();
				fathers.addAll(loadedFathers);
				Exadapter.notifyDataSetChanged();
				for (int i = 0; i < fathers.size(); i++) {
					// 定义装载组元素名称键值对的映射对象
					Map<String, String> curGroupMap = new HashMap<String, String>();
					// 将组元素数据对象添加到组列表中
					groupData.add(curGroupMap);
					// 为组 元素名称键值对赋值（写入第i个组元素的组名称）
					curGroupMap.put("group_text", fathers.get(i).getTitle());

					// 定义装载第i个组中包含元素数据的列表对象
					List<Map<String, String>> children = new ArrayList<Map<String, String>>();
					ArrayList<Child> childs = fathers.get(i).getChilds();

					// 循环遍历第i个组元素，获取各组元素包含的列表数据
					for (int j = 0; j < childs.size(); j++) {
						String Cti = childs.get(j).getTitle();
						// 定义装载子元素名称键值对的映射对象
						Map<String, String> curChildMap = new HashMap<String, String>();
						// 将子元素数据编组过程中所需要的映射对象填加到对应列表中
						children.add(curChildMap);
						// 将子元素数据编组过程中所需要的映射对象中加入相应的键值对
						curChildMap.put("child_text", childs.get(j).getTitle());
						// 将子元素数据编组过程中所需要的列表对象，填加到子列表总数据的对应位置上
						childData.add(children);

					}
				}

				// pro_mode is 1 on both paths that start main_Runnable (onCreate's default and the
				// breakfast menu), so this request lists all breakfast products.
				pro_Thread = new Thread(pro_Runnable);
				pro_Thread.start();
				break;
			case MAIN_FAILURE:

				break;

			}
		}
	};

	/**
	 * Handles the product reply; both outcomes end with the cart request for a logged-in user, so
	 * the cart bar refreshes after each product load.
	 */
	private Handler pro_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PRO_SUCCESS:
				// initView builds a new MainAdapter from proBeans, which takes the rows that the
				// worker thread read before this message was sent.
				proBeans.clear();
				proBeans.addAll(loadedProBeans);
				initView();
				stopProgressDialog();
				// A category request leaves pro_mode at 0, so its name stays as the title; the
				// all-products modes 1 and 2 reset the title to "全部".
				if (pro_mode == 1 || pro_mode == 2) {
					main_pro_title.setText("全部");
				}
				// An empty token skips the cart request, leaving the cart bar as onCreate or the
				// last result set it.
				if (!userToken.equals("")) {
					sc_Thread = new Thread(sc_Runnable);
					sc_Thread.start();
				}
				break;
			case PRO_FAILURE:
				// PRO_FAILURE also covers a request that threw and a reply whose status is not
				// "200", so the same toast appears for network errors.
				stopProgressDialog();
				Toast.makeText(MainAct.this, "抱歉，当前分类下暂无相关产品",
						Toast.LENGTH_LONG).show();
				if (!userToken.equals("")) {
					sc_Thread = new Thread(sc_Runnable);
					sc_Thread.start();
				}
				break;
			}

		}
	};

	/**
	 * Set by sc_readData from the cart reply; the success handler shows pmoney as the goods total
	 * and smoney in fuwu.
	 */
	private String carlist = "";
	private String pmoney = "";
	private String smoney = "";

	private String C_Pid = "";
	private String C_Count = "";
	private String C_PName = "";
	private String C_PSell = "";
	private String C_PPrice = "";
	private String C_POriginType = "";
	private String C_SName = "";
	private String type = "";

	private ScBean1 scBean1;
	private ScBean2 scBean2;
	/**
	 * Cart items split by C_POriginType; sc_readData appends to them and the category tap and menu
	 * choices empty them.
	 */
	private ArrayList<ScBean1> scBean1s = new ArrayList<ScBean1>();
	private ArrayList<ScBean2> scBean2s = new ArrayList<ScBean2>();

	/**
	 * Handles the cart reply; success shows the cart bar with the summed item count and the two
	 * amounts, and failure shows the select layout.
	 */
	private Handler sc_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SC_SUCCESS:
				stopProgressDialog();
				main_shopping_car_select.setVisibility(View.GONE);
				main_shopping_car.setVisibility(View.VISIBLE);

				fuwu.setText(smoney);

				// Counts come from both bean lists; for example counts "2" and "3" in scBean1s and
				// "1" in scBean2s give 6. Integer.parseInt throws on a count that is not a decimal
				// integer, here on the main thread.
				int all = 0;
				for (int i = 0; i < scBean1s.size(); i++) {
					String c_count = scBean1s.get(i).getC_Count();

					int all_i = Integer.parseInt(c_count);
					all += all_i;
				}
				int all2 = 0;
				for (int i = 0; i < scBean2s.size(); i++) {
					String c_count = scBean2s.get(i).getC_Count();

					int all_i = Integer.parseInt(c_count);
					all2 += all_i;
				}

				int all_all = all + all2;
				String str_all = String.valueOf(all_all);
				System.out.println("str_all-----" + str_all);
				main_shopcar_num.setText(str_all);
				main_shopcar_money.setText(pmoney);

				// An empty cart leaves main_shopping_car visible and also makes the select layout
				// visible.
				if (main_shopcar_num.getText().toString().equals("")
						|| main_shopcar_num.getText().toString().equals("0")) {
					main_shopping_car_select.setVisibility(View.VISIBLE);
				}
				
				break;
			case SC_FAILURE:
				stopProgressDialog();
				main_shopping_car_select.setVisibility(View.VISIBLE);
				break;
			}

		}
	};

	/**
	 * For the fresh-food menu, the product request starts before the groups are rebuilt. pro_mode is 2
	 * here, so pro_Runnable sends INDEX_PRODUCT_SX.
	 */
	private Handler shengxian_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHENGXIAN_SUCCESS:
				fathers.clear();
				fathers.addAll(loadedFathers);
				Exadapter.notifyDataSetChanged();
				// The product request can start before the group maps are built, since
				// pro_Runnable reads only pro_mode, Ctitle_id and the server reply.
				pro_Thread = new Thread(pro_Runnable);
				pro_Thread.start();

				for (int i = 0; i < fathers.size(); i++) {
					// 定义装载组元素名称键值对的映射对象
					Map<String, String> curGroupMap = new HashMap<String, String>();
					// 将组元素数据对象添加到组列表中
					groupData.add(curGroupMap);
					// 为组 元素名称键值对赋值（写入第i个组元素的组名称）
					curGroupMap.put("group_text", fathers.get(i).getTitle());

					// 定义装载第i个组中包含元素数据的列表对象
					List<Map<String, String>> children = new ArrayList<Map<String, String>>();
					ArrayList<Child> childs = fathers.get(i).getChilds();

					// 循环遍历第i个组元素，获取各组元素包含的列表数据
					for (int j = 0; j < childs.size(); j++) {
						String Cti = childs.get(j).getTitle();
						// 定义装载子元素名称键值对的映射对象
						Map<String, String> curChildMap = new HashMap<String, String>();
						// 将子元素数据编组过程中所需要的映射对象填加到对应列表中
						children.add(curChildMap);
						// 将子元素数据编组过程中所需要的映射对象中加入相应的键值对
						curChildMap.put("child_text", childs.get(j).getTitle());
						// 将子元素数据编组过程中所需要的列表对象，填加到子列表总数据的对应位置上
						childData.add(children);

					}
				}
				break;

			case SHENGXIAN_FAILURE:
				Toast.makeText(MainAct.this, "生鲜列表失败",
						Toast.LENGTH_LONG).show();
				break;

			}
		}
	};

	/**
	 * All four runnables write the shared field status and then read it. A request that throws
	 * empties it, so it counts as a failure.
	 */
	Runnable main_Runnable = new Runnable() {

		@Override
		public void run() {
			try {
				String postData = "action=INDEX_TYPE_ZC";
				// submit also reads and parses the reply, so by this check status holds the
				// reply's status, or "" after a parse error.
				submit(postData);

			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}

			if (status.equals("200")) {
				mHandler.obtainMessage(MAIN_SUCCESS).sendToTarget();
			} else {
				mHandler.obtainMessage(MAIN_FAILURE).sendToTarget();
			}

		}
	};
	/**
	 * pro_mode picks the query. 1 means all breakfast products, 0 means one category (Ctitle_id), and 2
	 * means all fresh food. Mode 2 resets it to 1 after the request; mode 0 stays until the next
	 * choice sets it, so the reply handler keeps the category's title.
	 */
	Runnable pro_Runnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (pro_mode == 1) {
					String postData = "action=INDEX_PRODUCT_ZC&startid=0&count=100000";
					Prosubmit(postData);
				} else if (pro_mode == 0) {
					String postData = "action=INDEX_PRODUCT_TYPE&type="
							+ Ctitle_id + "&startid=0&count=100000";
					Prosubmit(postData);
				} else if (pro_mode == 2) {
					String postData = "action=INDEX_PRODUCT_SX&startid=0&count=100000";
					Prosubmit(postData);
					pro_mode = 1;
				}

				// This check sits inside the try. If Prosubmit throws, the catch sends the failure.
				if (status.equals("200")) {
					// Success also needs a reply that parsed, since a throw in ProreadData jumps
					// to the catch before this line.
					pro_handler.sendEmptyMessage(PRO_SUCCESS);
				} else {
					pro_handler.sendEmptyMessage(PRO_FAILURE);
				}

			} catch (Exception e) {
				e.printStackTrace();
				status = "";
				pro_handler.sendEmptyMessage(PRO_FAILURE);
			}

		}
	};

	Runnable sc_Runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Cart request for the stored token; sc_submit appends the parsed items to
				// scBean1s and scBean2s.
				String postData = "action=USER_CAR_LIST&token=" + userToken;
				sc_submit(postData);

			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}

			if (status.equals("200")) {
				sc_Handler.obtainMessage(SC_SUCCESS).sendToTarget();
			} else {
				sc_Handler.obtainMessage(SC_FAILURE).sendToTarget();
			}

		}
	};
	Runnable shengxian_Runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Fresh-food category request; shengxianreadDates parses it into loadedFathers.
				String postData = "action=INDEX_TYPE_SX";
				shengxiansubmit(postData);

			} catch (Exception e) {
				e.printStackTrace();
				status = "";
			}

			if (status.equals("200")) {
				shengxian_Handler.obtainMessage(SHENGXIAN_SUCCESS).sendToTarget();
			} else {
				shengxian_Handler.obtainMessage(SHENGXIAN_FAILURE).sendToTarget();
			}

		}
	};
	Timer timer;




	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// The dialog stays up through the load chain until the product or cart handler dismisses
		// it.
		startProgressDialog();

		// Pictures show img_main while loading, for an empty URI and on failure, are cached in
		// memory and on disk, and are drawn with rounded corners of radius 20.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_main)
				.showImageForEmptyUri(R.drawable.img_main)
				.showImageOnFail(R.drawable.img_main).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();

		sp_user = getSharedPreferences("TokenInfo", Context.MODE_PRIVATE);
		userToken = sp_user.getString("userToken", "");
		// The category request starts before the views below are found; its reply is handled on
		// the main thread, which stays busy in onCreate until it returns, so Exadapter exists by
		// the time MAIN_SUCCESS runs.
		main_Thread = new Thread(main_Runnable);
		main_Thread.start();

		
		main_title = (TextView) findViewById(R.id.main_title);
		main_pro_title = (TextView) findViewById(R.id.main_pro_title);

		mamm = main_title.getText().toString();

		// fuwu shows smoney from the cart reply, which the buy button adds to the goods total.
		fuwu = (TextView) findViewById(R.id.fuwu);
		main_star = (ImageView) findViewById(R.id.main_star);
		main_shopping_car_select = (RelativeLayout) findViewById(R.id.main_shopping_car_select);
		main_shopcar_num = (TextView) findViewById(R.id.main_shopcar_num);
		main_shopcar_money = (TextView) findViewById(R.id.main_shopcar_money);

		// Tapping the select layout opens SelectAct.
		main_shopping_car_select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainAct.this, SelectAct.class);
				startActivity(intent);
			}
		});

		// 定义组元素数据适配器
		exList = (ExpandableListView) findViewById(R.id.pro_grouplist_left);
		// ExAdapter reads fathers directly, so it can be attached before any data arrives.
		Exadapter = new ExAdapter(this);
		exList.setAdapter(Exadapter);
		exList.setGroupIndicator(null);
		exList.setDivider(null);
		pro_grouplist_left = (ExpandableListView) findViewById(R.id.pro_grouplist_left);
		// ExpandableListView asks the adapter for the tapped child's id before calling this
		// listener, and getChildId stores that child's category id in Ctitle_id, which the product
		// request below sends.
		pro_grouplist_left.setOnChildClickListener(new ExpandableListView.OnChildClickListener() { // 点击左侧大栏目的二级分类实现右侧商品显示
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						// The cart lists are emptied because the cart request that follows the
						// product reply appends to them; without this, their old counts would be
						// added to the new ones.
						proBeans.clear();
						scBean1s.clear();
						scBean2s.clear();
						
						if (mainAdapter != null) {
							mainAdapter.notifyDataSetChanged();
						}

						startProgressDialog();

						// Mode 0 makes pro_Runnable request only Ctitle_id's products and makes
						// the product handler keep the title set below.
						pro_mode = 0;
						pro_Thread = new Thread(pro_Runnable);
						pro_Thread.start();

						// getChild returns the child's title string.
						main_pro_title.setText(""
								+ Exadapter.getChild(groupPosition,
										childPosition));

						return false;
					}

				});

		
		
		
		
		// 设置项
		ImageButton pro_set = (ImageButton) findViewById(R.id.pro_set);
		pro_set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Build.VERSION.SDK is the API level as a string; the transition is applied only
				// when it exceeds 5.
				int version = Integer.valueOf(android.os.Build.VERSION.SDK); // 获取SDK版本

				Intent intent = new Intent(MainAct.this, CenterAct.class);
				startActivity(intent);
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_right_in,
							R.anim.zoom_right_out);
				}
			}
		});
		// 搜索
		ImageButton pro_search = (ImageButton) findViewById(R.id.pro_search);
		pro_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int version = Integer.valueOf(android.os.Build.VERSION.SDK); // 获取SDK版本

				Intent intent = new Intent(MainAct.this, SearchAct.class);
				startActivity(intent);
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_right_in,
							R.anim.zoom_right_out);
				}
			}
		});

		// Menu entries for the title dropdown; their positions 0 and 1 are what showWindow's item
		// listener looks up.
		sp_list = new ArrayList<String>();
		sp_list.add("早餐");
		sp_list.add("生鲜");
		dropDownAdapter = new DropDownAdapter(MainAct.this, sp_list);

		spinnerlayout = (LinearLayout) findViewById(R.id.spinnerid);

		// Opens the breakfast and fresh-food menu under spinnerlayout; the chosen entry is written
		// into main_title.
		main_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				int a = list.size();
				showWindow(spinnerlayout, main_title);

			}
		});

		main_shopping_car = (RelativeLayout) findViewById(R.id.main_shopping_car);
		main_shopping_car.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int version = Integer.valueOf(android.os.Build.VERSION.SDK); // 获取SDK版本

				Intent intent = new Intent(MainAct.this, ShopCarAct.class);
				// Request code 1001 lets onActivityResult take the cart's new count and totals.
				startActivityForResult(intent, 1001);
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_down_in,
							R.anim.zoom_down_in);
				}
			}
		});

		
		// This button also opens SelectAct.
		main_shopping_car_select1 = (Button) findViewById(R.id.main_shopping_car_select1);
		main_shopping_car_select1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainAct.this, SelectAct.class);
				startActivity(intent);
			}
		});

		
		Button main_shopcar_buy = (Button) findViewById(R.id.main_shopcar_buy);
		main_shopcar_buy.setOnClickListener(new OnClickListener() {

			private String str_sc_moneys_c;
			private String str_sc_sermoneys_c;

			@Override
			public void onClick(View v) {
				String str_nums = main_shopcar_num.getText().toString();
				// The count text comes from the cart handler or onActivityResult; text that is not
				// an integer makes Integer.valueOf throw.
				int nums = Integer.valueOf(str_nums);
				if (nums <= 0) {
					Toast.makeText(MainAct.this, "购物车没有商品",
							Toast.LENGTH_LONG).show();
				}
				else if (nums > 0) {
					// A missing token, or a last reply whose msg was "令牌不存在", sends the user to
					// NoLoginAct instead of paying.
					if (userToken.equals("") || msg.equals("令牌不存在")) {
						Intent intent = new Intent(MainAct.this,
								NoLoginAct.class);
						startActivity(intent);
					}else {
						

						String sc_moneys = main_shopcar_money.getText()
								.toString();
						double sc_moneys_c = Double.valueOf(sc_moneys);

						String sc_sermoneys = fuwu.getText().toString();
						double sc_sermoneys_c = Double.valueOf(sc_sermoneys);
						// BigDecimal keeps the sum of decimal amounts exact: for "0.1" and "0.2",
						// adding doubles gives 0.30000000000000004, while this gives 0.3, stored
						// as "0.3".
						sc_moneys_c = BigDecimal.valueOf(sc_moneys_c).add(BigDecimal.valueOf(sc_sermoneys_c)).doubleValue();

						str_sc_moneys_c = String.valueOf(sc_moneys_c);
						str_sc_sermoneys_c = String.valueOf(sc_sermoneys_c);

						Intent intent = new Intent(MainAct.this,
								ScPayAct.class);

						// Both values go through the ShopCarInfo preferences, committed before
						// ScPayAct starts; sc_sermoneys holds fuwu's value alone, for example
						// "3.0" for a fuwu text of "3".
						sp_shopcar = getSharedPreferences("ShopCarInfo",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor tokenEdit = sp_shopcar.edit();
						tokenEdit.putString("sc_moneys", str_sc_moneys_c);
						tokenEdit.putString("sc_sermoneys", str_sc_sermoneys_c);
						tokenEdit.commit();

						startActivity(intent);
					}
					}

			}
		});

	}

	// 加载下拉摁钮
	public void showWindow(View anchor, final TextView txt) {
		// A fresh list view and popup are built on each call, both backed by the shared
		// dropDownAdapter.
		sp_layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.drop_down, null);
		sp_listView = (ListView) sp_layout.findViewById(R.id.drop_down);
		sp_listView.setAdapter(dropDownAdapter);

		popupWindow = new PopupWindow(anchor);
		// Matches the dropdown's width to spinnerlayout.
		popupWindow.setWidth(spinnerlayout.getWidth());
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// A background together with outside-touchable and focusable lets a tap outside the popup
		// or the back key close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(sp_layout);

		// Listeners set after showing still apply, since a choice can only come from a later tap.
		popupWindow.showAsDropDown(anchor, 0, 0);

		// 设置回调事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		// 商品分类监听点击事件
		sp_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// position indexes sp_list: 0 is "早餐" and 1 is "生鲜". Either choice clears categories,
			// products and cart beans before reloading.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// 刷新 下拉摁钮字符
				txt.setText(sp_list.get(position));

				menu_name = sp_list.get(position);

				// Redrawing with emptied lists keeps old rows off screen while the new requests
				// run.
				if (menu_name.equals("早餐")) {
					try {

						proBeans.clear();
						fathers.clear();
						childs.clear();
				
						scBean1s.clear();
						scBean2s.clear();
						
						Exadapter.notifyDataSetChanged();
						if (mainAdapter != null) {
							mainAdapter.notifyDataSetChanged();
						}
						main_pro_title.setText("全部");

						startProgressDialog();

						// Set before main_Runnable starts, so the product request that
						// MAIN_SUCCESS starts lists all breakfast products.
						pro_mode = 1;
						main_Thread = new Thread(main_Runnable);
						main_Thread.start();

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (menu_name.equals("生鲜")) {
					try {

						proBeans.clear();
						fathers.clear();
						childs.clear();
				
						scBean1s.clear();
						scBean2s.clear();
						
						Exadapter.notifyDataSetChanged();
						if (mainAdapter != null) {
							mainAdapter.notifyDataSetChanged();
						}
						main_pro_title.setText("全部");
						startProgressDialog();
						// Mode 2 makes the product request that SHENGXIAN_SUCCESS starts fetch all
						// fresh food; pro_Runnable then sets it back to 1.
						pro_mode = 2;
						shengxian_Thread = new Thread(shengxian_Runnable);
						shengxian_Thread.start();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 关闭popupWindow
				popupWindow.dismiss();
				// Cleared so that the next showWindow call builds a new popup.
				popupWindow = null;

			}
		});
	}

	private void refresh() {
	}

	/**
	 * Shared shape of the four request methods: open a connection to ConUrl's address, POST
	 * postData form-encoded, then read and parse the reply within the same synchronized call, so
	 * no other request can replace mConnection in between.
	 */
	public synchronized void submit(String postData) throws Exception {

		String url1 = ConUrl.getUrl();
		URL url = new URL(url1);
		mConnection = (HttpURLConnection) url.openConnection();

		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);

		// 30-second limits for connecting and reading; Prosubmit uses 10 seconds.
		mConnection.setReadTimeout(30 * 1000);
		mConnection.setConnectTimeout(30 * 1000);
		mConnection.setRequestMethod("POST");
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		// Asking for gzip here means the body may come back compressed; getResponseInputStream
		// checks Content-Encoding to decide whether to unzip.
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		// getBytes uses the platform default charset, UTF-8 on Android, and the body is sent as
		// given.
		mConnection.getOutputStream().write(postData.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();

		System.setProperty("http.keepAlive", "false");
		mConnection.connect();

		readData();

	}

	/**
	 * @return 服务端返回的结果对象
	 * @throws Exception
	 *             请求失败抛出异常
	 * */

	public String readData() throws Exception {
		// Joins the reply's lines with no separators, which keeps JSON intact, then parses it with
		// readDates and returns the raw text.
		InputStream is = getResponseInputStream();
		String data = null;

		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
				.readLine()) {
			builder.append(s);
		}
		data = builder.toString();

		readDates(data);

		return data;

	}

	@SuppressLint("NewApi")
	private void readDates(String data) {

		try {
			JSONObject jsonObj;
			JSONArray jsonObjs;

			// Expected shape: status, plus msg holding an array of groups, each with id, title and
			// content, where content is an array of children with id and title. For example one
			// group whose content has two entries yields one Father with two Child rows.
			jsonObj = new JSONObject(data);
			System.out.println("12312312列表请求>>>>>>>" + data);
			// status is set before msg is parsed; a later JSONException resets it to "" so the
			// caller reports failure.
			status = jsonObj.getString("status");
			msg = jsonObj.getString("msg");

			jsonObjs = new JSONArray(msg);
			ArrayList<Father> rows = new ArrayList<Father>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonObjs.opt(i);

				String id = jsonObject.getString("id");
				String title = jsonObject.getString("title");

				father = new Father();
				father.setId(id);
				father.setTitle(title);
				str_content = jsonObject.getString("content");
				childs = new ArrayList<Child>();

				JSONArray jsonArray = new JSONArray(str_content);
				int length = jsonArray.length();
				// Each pass of this loop rebuilds childs from the whole content array, so the
				// group ends up with one Child per entry, in order; an empty content keeps the
				// empty list made above.
				for (int x = 0; x < length; x++) {
					JSONObject object = (JSONObject) jsonArray.opt(x);

					JSONArray childDate = new JSONArray(str_content);
					childs = new ArrayList<Child>();
					for (int j = 0; j < childDate.length(); j++) {
						JSONObject jsonChild = (JSONObject) childDate.opt(j);

						String childID = jsonChild.getString("id");
						String childTitle = jsonChild.getString("title");

						child = new Child();
						child.setId(childID);
						child.setTitle(childTitle);

						childs.add(child);

					}

				}

				father.setChilds(childs);

				rows.add(father);

			}
			// A reply that parsed completely replaces loadedFathers; on a JSONException the
			// previous list stays and status marks the failure.
			loadedFathers = rows;
		} catch (JSONException e) {
			e.printStackTrace();
			status = "";
		}
	}

	/**
	 * 获取服务端返回的结果数据流对象
	 * 
	 * @return InputStream 返回的数据流
	 * @throws IOException
	 * */
	public InputStream getResponseInputStream() throws IOException {
		// Reads mConnection as the request method left it; the gzip check ignores case, and any
		// other or absent encoding returns the raw stream.
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		}
		return mConnection.getInputStream();
	}

	/**
	 * @description 创建产品请求
	 * @description 参数 1.访问地址格式不合法 MalformedURLException 2.访问地址不正确
	 *              FileNotFoundException 3.网络连接异常
	 * @throws Exception
	 */

	public synchronized void Prosubmit(String postData) throws Exception {

		// Same steps as submit, with 10-second limits and ProreadData as the parser.
		String url2 = ConUrl.getUrl();
		URL url = new URL(url2);
		mConnection = (HttpURLConnection) url.openConnection();

		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);

		mConnection.setReadTimeout(10 * 1000);
		mConnection.setConnectTimeout(10 * 1000);
		mConnection.setRequestMethod("POST");
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		mConnection.getOutputStream().write(postData.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();

		System.setProperty("http.keepAlive", "false");
		mConnection.connect();

		ProreadData();

	}

	/**
	 * Unlike readDates, this parser catches nothing, so a malformed reply or a missing product key
	 * throws to pro_Runnable, which reports PRO_FAILURE.
	 */
	public String ProreadData() throws Exception {
		InputStream prois = getResponseInputStream();
		String data = null;

		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(prois));

		for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
				.readLine()) {
			builder.append(s);
		}
		data = builder.toString();
		System.out.println("产品请求>>>>>>>>>>" + data);

		JSONObject jsonObj;
		JSONObject jsonObjarry;
		JSONArray jsonObjs;

		jsonObj = new JSONObject(data);

		status = jsonObj.getString("status");
		msg = jsonObj.getString("msg");

		// msg must be an array string of products. A missing key throws, which pro_Runnable
		// counts as a failure.
		jsonObjs = new JSONArray(msg);
		ArrayList<ProBean> rows = new ArrayList<ProBean>();

		// Each product needs all seven keys read below; P_Score stays a string, compared in
		// MainAdapter.getView against "1.0" to "5.0".
		for (x = 0; x < jsonObjs.length(); x++) {
			jsonObjarry = (JSONObject) jsonObjs.opt(x);
			P_Sell = jsonObjarry.getString("P_Sell");
			P_Score = jsonObjarry.getString("P_Score");
			P_Price = jsonObjarry.getString("P_Price");
			P_Name = jsonObjarry.getString("P_Name");
			P_Id = jsonObjarry.getString("P_Id");
			P_StoreName = jsonObjarry.getString("P_StoreName");
			P_ImgPath = jsonObjarry.getString("P_ImgPath");

			proBean = new ProBean();
			proBean.setMain_P_ImgPath(P_ImgPath);
			proBean.setMain_P_Sell(P_Sell);
			proBean.setMainP_Score(P_Score);
			proBean.setMain_P_Price(P_Price);
			proBean.setMain_P_Name(P_Name);
			proBean.setMain_P_Id(P_Id);
			proBean.setMain_P_StoreName(P_StoreName);
			rows.add(proBean);
		}
		// Set only after every product parsed; PRO_SUCCESS then copies it into proBeans on the
		// main thread.
		loadedProBeans = rows;
		return data;

	}

	/**
	 * Same header check as getResponseInputStream, on mConnection.
	 */
	public InputStream getProResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		}
		return mConnection.getInputStream();
	}

	private ListViewAdapter adapter;

	/**
	 * Called from PRO_SUCCESS; a new MainAdapter is attached for each product reply, so the list
	 * shows proBeans as just filled.
	 */
	public void initView() {
		getDate();// 在这设置数据

		lstv = (ListView) findViewById(R.id.lstv);

		mainAdapter = new MainAdapter(this);
		lstv.setAdapter(mainAdapter);

		// The listener does not read its position or id arguments; AdapterView obtains the id
		// through getItemId before calling it, which stores the tapped row's product id in
		// Pposition.
		lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			private int pop;

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				int version = Integer.valueOf(android.os.Build.VERSION.SDK); // 获取SDK版本

				try {
					String str_Pposition = String.valueOf(Pposition);
					pop = 1;
					String pop_c = String.valueOf(pop);

					Intent intent = new Intent(MainAct.this, DetailAct.class);
					intent.putExtra("str_Pposition", str_Pposition);
					intent.putExtra("pop", pop_c);

					// The product id goes both as an extra and as detId in the DetIdInfo
					// preferences; pop is "1" on this path.
					sp_det = getSharedPreferences("DetIdInfo",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor detEdit = sp_det.edit();
					detEdit.putString("detId", str_Pposition);
					detEdit.commit();

					// Request code 1000; DetailAct's result updates the cart bar in
					// onActivityResult.
					startActivityForResult(intent, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (version > 5) {
					overridePendingTransition(R.anim.zoom_right_in,
							R.anim.zoom_right_out);
				}
			}
		});

	}

	/*
	 * 产品显示
	 */
	private ArrayList<HashMap<String, Object>> getDate() {
		// Turns proBeans into display maps; a product with price "12" and sell "30" gets the texts
		// "￥12" and "销量30份". An empty proBeans gives an empty list.
		ArrayList<HashMap<String, Object>> mainlistItem = new ArrayList<HashMap<String, Object>>();

		if (proBeans.size() > 0) {
			for (i = 0; i < proBeans.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("pro_item_name", proBeans.get(i).getMain_P_Name());
				map.put("pro_item_TypeName", proBeans.get(i)
						.getMain_P_StoreName());
				map.put("pro_item_money", "￥" + proBeans.get(i).getMain_P_Price());
				map.put("pro_item_sell", "销量"
						+ proBeans.get(i).getMain_P_Sell() + "份");

				map.put("main_star", proBeans.get(i).getMainP_Score());

				map.put("main_imgPath", proBeans.get(i).getMain_P_ImgPath());

				mainlistItem.add(map);

			}
		}
		return mainlistItem;

	}

	/**
	 * @description 提交购物车请求
	 * @description 抛出异常 1.访问地址格式不合法 MalformedURLException 2.访问地址不正确 IOException
	 *              3.网络链接异常 Exception
	 * @throws Exception
	 */
	public synchronized void sc_submit(String postData) throws Exception {

		// Same steps as submit, parsed by sc_readData.
		String url1 = ConUrl.getUrl();
		URL url = new URL(url1);
		mConnection = (HttpURLConnection) url.openConnection();

		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);

		mConnection.setReadTimeout(30 * 1000);
		mConnection.setConnectTimeout(30 * 1000);
		mConnection.setRequestMethod("POST");
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		mConnection.getOutputStream().write(postData.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();

		System.setProperty("http.keepAlive", "false");
		mConnection.connect();

		sc_readData();

	}

	/**
	 * Parses the cart reply: msg is an object string with pmoney, smoney and carlist, and carlist
	 * is an array of items.
	 */
	public String sc_readData() throws Exception {
		InputStream sc_is = getsc_ResponseInputStream();
		String data = null;

		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(sc_is));
		for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
				.readLine()) {
			builder.append(s);
		}
		data = builder.toString();

		System.out.println("购物车请求>>>>>>>>>>" + data);

		JSONObject jsonObj;
		JSONObject jsonObj2;
		JSONObject jsonObjarry;
		JSONArray jsonObjs;

		jsonObj = new JSONObject(data);

		status = jsonObj.getString("status");
		msg = jsonObj.getString("msg");

		// A msg that is not a JSON object, such as a plain text message, throws here; sc_Runnable
		// reports failure and msg keeps that text for the buy button.
		jsonObj2 = new JSONObject(msg);

		pmoney = jsonObj2.getString("pmoney");
		smoney = jsonObj2.getString("smoney");
		carlist = jsonObj2.getString("carlist");

		jsonObjs = new JSONArray(carlist);

		// Items are appended to the existing bean lists, which only the category tap and menu
		// choices empty.
		for (int x = 0; x < jsonObjs.length(); x++) {
			jsonObjarry = (JSONObject) jsonObjs.opt(x);

			C_Pid = jsonObjarry.getString("C_Pid");
			C_Count = jsonObjarry.getString("C_Count");
			C_PName = jsonObjarry.getString("C_PName");
			C_PSell = jsonObjarry.getString("C_PSell");
			C_PPrice = jsonObjarry.getString("C_PPrice");
			C_POriginType = jsonObjarry.getString("C_POriginType");
			C_SName = jsonObjarry.getString("C_SName");

			type = C_POriginType;
			// C_POriginType "1" goes to scBean1s and "2" to scBean2s; other types are skipped and
			// not counted in the cart total.
			if (type.equals("1")) {
				scBean1 = new ScBean1();
				scBean1.setC_Pid(C_Pid);
				scBean1.setC_Count(C_Count);
				scBean1.setF_PName(C_PName);
				scBean1.setC_PPrice(C_PPrice);
				scBean1.setC_PSell(C_PSell);
				scBean1.setC_POriginType(C_POriginType);
				scBean1.setC_SName(C_SName);
				scBean1s.add(scBean1);
			} else if (type.equals("2")) {
				scBean2 = new ScBean2();
				scBean2.setC_Pid(C_Pid);
				scBean2.setC_Count(C_Count);
				scBean2.setF_PName(C_PName);
				scBean2.setC_PPrice(C_PPrice);
				scBean2.setC_PSell(C_PSell);
				scBean2.setC_POriginType(C_POriginType);
				scBean2.setC_SName(C_SName);
				scBean2s.add(scBean2);
			}

		}

		if (sc_is != null) {
			sc_is.close();
		}

		return data;
	}

	/**
	 * 获取服务端返回的结果数据流对象
	 * 
	 * @return InputStream 返回的数据流
	 * @throws IOException
	 * */
	public InputStream getsc_ResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		}
		return mConnection.getInputStream();
	}

	/**
	 * @description 提交生鲜列表
	 * @description 抛出错误 1.请求总地址格式错误 MalformedURLException 2.访问请求地址错误
	 *              FileNotFoundException 3.网络异常 IOException
	 */
	public synchronized void shengxiansubmit(String postData) throws Exception {

		// Same steps as submit for the fresh-food category request, parsed by shengxianreadDates.
		String url1 = ConUrl.getUrl();
		URL url = new URL(url1);
		mConnection = (HttpURLConnection) url.openConnection();

		mConnection.setDoInput(true);
		mConnection.setDoOutput(true);

		mConnection.setReadTimeout(30 * 1000);
		mConnection.setConnectTimeout(30 * 1000);
		mConnection.setRequestMethod("POST");
		mConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");

		mConnection.getOutputStream().write(postData.getBytes());
		mConnection.getOutputStream().flush();
		mConnection.getOutputStream().close();

		System.setProperty("http.keepAlive", "false");
		mConnection.connect();

		readshengxianData();

	}

	/**
	 * @return 服务端返回的结果对象
	 * @throws Exception
	 *             请求失败抛出异常
	 * */

	public String readshengxianData() throws Exception {
		InputStream is = getshengxianResponseInputStream();
		String data = null;

		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
				.readLine()) {
			builder.append(s);
		}
		data = builder.toString();

		shengxianreadDates(data);

		return data;

	}

	@SuppressLint("NewApi")
	private void shengxianreadDates(String data) {

		// Same reply shape and rules as readDates: status set first, "" on JSONException, and
		// loadedFathers replaced only after a full parse.
		try {
			JSONObject jsonObj;
			JSONArray jsonObjs;

			jsonObj = new JSONObject(data);
			System.out.println("生鲜列表请求>>>>>>>" + data);
			status = jsonObj.getString("status");
			msg = jsonObj.getString("msg");

			jsonObjs = new JSONArray(msg);
			ArrayList<Father> rows = new ArrayList<Father>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonObjs.opt(i);

				String id = jsonObject.getString("id");
				String title = jsonObject.getString("title");

				father = new Father();
				father.setId(id);
				father.setTitle(title);
				str_content = jsonObject.getString("content");
				childs = new ArrayList<Child>();

				JSONArray jsonArray = new JSONArray(str_content);
				int length = jsonArray.length();
				for (int x = 0; x < length; x++) {
					JSONObject object = (JSONObject) jsonArray.opt(x);

					JSONArray childDate = new JSONArray(str_content);
					childs = new ArrayList<Child>();
					for (int j = 0; j < childDate.length(); j++) {
						JSONObject jsonChild = (JSONObject) childDate.opt(j);

						String childID = jsonChild.getString("id");
						String childTitle = jsonChild.getString("title");

						child = new Child();
						child.setId(childID);
						child.setTitle(childTitle);

						childs.add(child);

					}

				}

				father.setChilds(childs);

				rows.add(father);

			}
			loadedFathers = rows;
		} catch (JSONException e) {
			e.printStackTrace();
			status = "";
		}
	}

	/**
	 * 获取服务端返回的结果数据流对象
	 * 
	 * @return InputStream 返回的数据流
	 * @throws IOException
	 * */
	public InputStream getshengxianResponseInputStream() throws IOException {
		// Same header check as getResponseInputStream.
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null
				&& contentEncoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(mConnection.getInputStream());
		}
		return mConnection.getInputStream();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two back presses within 2000 ms leave the app: with exitTime at 0 the first press shows
		// the toast; a second 1.5 s later finishes, while one 2.5 s later shows the toast again
		// and restarts the window.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
                String applicationName = getResources().getString(R.string.app_name);
                String msg = "再按一次返回键退出" + applicationName;
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
            	
				// After finishing, a home intent sends the user to the launcher instead of a
				// previous screen.
				finish();

                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}
    /**
     * Time of the last toast in milliseconds, 0 until the first back press.
     */
    long exitTime = 0;

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * @description 创建同步加载等待的ProgressDialog
	 * @description 方法：startProgressDialog()
	 */
	private void startProgressDialog() {
		// Reuses an existing dialog, so repeated starts before a stop show one dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("");

		}

		progressDialog.show();
	}

	/**
	 * @description 结束ProgressDialog
	 * @description 方法：stopProgressDialog()
	 */
	private void stopProgressDialog() {
		// A call with no dialog showing does nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	
	/**
	 * Both request codes expect extras det_shopcar_nums, det_shopcar_moneys and fuwu. A result
	 * with no Intent, for example after a plain back press, changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		// resultCode is not checked, so any returned Intent for these codes updates the bar.
		if ((requestCode == 1000 || requestCode == 1001) && data != null) {
			main_shopping_car.setVisibility(View.VISIBLE);
			main_shopping_car_select.setVisibility(View.GONE);
			String str_nums =  data.getExtras().getString("det_shopcar_nums");
			String str_moneys =  data.getExtras().getString("det_shopcar_moneys");
			String str_fuwu =  data.getExtras().getString("fuwu");
            
			main_shopcar_money.setText(str_moneys);
			main_shopcar_num.setText(str_nums);
			fuwu.setText(str_fuwu);
			
				
			// Either a zero count or a zero total swaps back to the select layout.
			if (str_nums.equals("0") || str_moneys.equals("0")) {
				main_shopping_car_select.setVisibility(View.VISIBLE);
				main_shopping_car.setVisibility(View.GONE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化后在一个产品图片的加入展示动画
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so the list of faded-in URIs is shared across activity instances until onDestroy
		 * clears it.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The first successful display of a URI fades in over 500 ms; later displays of
				// the same URI appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Holds a row's views in its tag so recycled rows skip findViewById.
	 */
	public final class ViewHolder {
		public ImageView pro_item_img;
		public TextView pro_item_name;
		public TextView pro_item_TypeName;
		public TextView pro_item_money;
		public TextView pro_item_sell;
		public ImageView pro_main_star;
	}

	/**
	 * Reads proBeans through getDate, so its count and rows follow proBeans as it currently
	 * stands.
	 */
	private class MainAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MainAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// getDate rebuilds the list on each call, so this equals proBeans's current size.
			return getDate().size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {

			
			// Parses the product id as an int, so an id that is not a decimal integer throws; as a
			// side effect it records the id in Pposition for the row click listener.
			String pid = proBeans.get(position).getMain_P_Id();
			Pposition = Integer.parseInt(pid);
			

			return Pposition;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.pro_item, null);

				holder = new ViewHolder();
				holder.pro_item_img = (ImageView) convertView
						.findViewById(R.id.pro_item_img);
				holder.pro_item_name = (TextView) convertView
						.findViewById(R.id.pro_item_name);
				holder.pro_item_TypeName = (TextView) convertView
						.findViewById(R.id.pro_item_TypeName);
				holder.pro_item_money = (TextView) convertView
						.findViewById(R.id.pro_item_money);
				holder.pro_item_sell = (TextView) convertView
						.findViewById(R.id.pro_item_sell);
				holder.pro_main_star = (ImageView) convertView
						.findViewById(R.id.main_star);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each field reads a freshly built getDate list.
			holder.pro_item_name.setText(getDate().get(position).get(
					"pro_item_name").toString());
			holder.pro_item_TypeName.setText(getDate().get(position)
					.get("pro_item_TypeName").toString());
			holder.pro_item_money.setText(getDate().get(position)
					.get("pro_item_money").toString());
			holder.pro_item_sell.setText(getDate().get(position).get(
					"pro_item_sell").toString());

			String main_star = getDate().get(position).get("main_star")
					.toString();
			String imgPath = getDate().get(position).get("main_imgPath")
					.toString();

			// Scores "1.0" to "5.0" pick one of five star images; other values set no background.
			if (main_star.equals("1.0")) {
				holder.pro_main_star.setBackgroundResource(R.drawable.start_small_1);
			} else if (main_star.equals("2.0")) {
				holder.pro_main_star.setBackgroundResource(R.drawable.start_small_2);
			} else if (main_star.equals("3.0")) {
				holder.pro_main_star.setBackgroundResource(R.drawable.start_small_3);
			} else if (main_star.equals("4.0")) {
				holder.pro_main_star.setBackgroundResource(R.drawable.start_small_4);
			} else if (main_star.equals("5.0")) {
				holder.pro_main_star.setBackgroundResource(R.drawable.start_small_5);
			}

			// An empty path shows img_main without starting a load.
			if (imgPath.equals("")) {
				holder.pro_item_img.setBackgroundResource(R.drawable.img_main);

			} else {
				// The loader is initialised before each display, as displayImage needs a
				// configured loader.
				ImageLoader.getInstance().init(
						ImageLoaderConfiguration.createDefault(MainAct.this));
				ImageLoader.getInstance().displayImage(imgPath,
						holder.pro_item_img, options, animateFirstListener);

			}
			return convertView;
		}

		/**
		 * One listener per adapter; its fade state lives in the static list.
		 */
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	}

	/**
	 * Serves the left list straight from fathers: groups are categories, children their Child
	 * entries, and titles are returned as strings.
	 */
	public class ExAdapter extends BaseExpandableListAdapter {
		Context context;

		public ExAdapter(Context context) {
			this.context = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns the child's title; onChildClick shows it as the product title.
			ArrayList<Child> Cchilds = fathers.get(groupPosition).getChilds();
			String Cti = Cchilds.get(childPosition).getTitle();

			return Cchilds.get(childPosition).getTitle();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			ArrayList<Child> Cchilds_id = fathers.get(groupPosition).getChilds();
			// Side effect: stores the child's category id in Ctitle_id. ExpandableListView calls
			// this for the tapped child before onChildClick, so the product request gets that id;
			// the returned id is childPosition.
			Ctitle_id = Cchilds_id.get(childPosition).getId();

			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int size = fathers.get(groupPosition).getChilds().size();
			return fathers.get(groupPosition).getChilds().size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View layout = convertView;
			TextView item_text;
			if (layout == null) {
				LayoutInflater li = LayoutInflater.from(context);
				layout = li.inflate(R.layout.child_text, null);
			}
			item_text = (TextView) layout.findViewById(R.id.child_text);

			ArrayList<Child> Cchilds = fathers.get(groupPosition).getChilds();
			String Ctitle = Cchilds.get(childPosition).getTitle();
			item_text.setText(Ctitle);

			// Returning false leaves the touch unconsumed, so the tap still reaches the list as a
			// child click.
			item_text.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});

			return layout;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Also writes the shared father field, here on the main thread.
			father = fathers.get(groupPosition);
			String ps = father.getTitle();

			return fathers.get(groupPosition).getTitle();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Returns the group's id string; not part of the adapter interface.
		 */
		public Object getMsid(int groupPosition) {

			String Ids = fathers.get(groupPosition).getId();

			return fathers.get(groupPosition).getId();
		}

		@Override
		public int getGroupCount() {

			return fathers.size();
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View layout = convertView;
			TextView item_text;
			if (layout == null) {

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				layout = inflater.inflate(R.layout.group_text, null);
			}
			item_text = (TextView) layout.findViewById(R.id.group_name);
			item_text.setText(getGroup(groupPosition).toString());

			ImageView image = (ImageView) layout.findViewById(R.id.group_img);
			// The arrow image follows the expanded state on each redraw.
			if (isExpanded) {
				image.setBackgroundResource(R.drawable.group_item_up);
			} else {
				image.setBackgroundResource(R.drawable.group_item_bottom);
			}
			return layout;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

	}


	
	@Override
	protected void onDestroy() {
		// Clears the static fade list and the data lists when the screen is destroyed.
		AnimateFirstDisplayListener.displayedImages.clear();
		
		fathers.clear();
		childs.clear();
		proBeans.clear();

		super.onDestroy();
	}

}
