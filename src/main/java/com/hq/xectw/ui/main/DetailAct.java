/*
 * Shows one product's detail page and lets the user change that product's count in the cart, add
 * it to favourites, and go on to payment. The product id comes from one of three intent extras and
 * is sent in every request as pid. Each request runs on its own thread and goes out as a form POST
 * to ConUrl.getUrl(); the parsed reply is written into shared fields, and then a message is posted
 * to a main-thread Handler that updates the views. The first load chains three requests in order:
 * product, then comments, then cart list. The plus and minus buttons change the counts on screen
 * at once, send an add or dec request, and then reload the cart so the labels show the server's
 * figures.
 */
package com.hq.xectw.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.com.hq.xectw.ProAboutAct2;
import com.example.com.hq.xectw.ProShopAct2;
import com.example.com.hq.xectw.R;
import com.hq.xectw.Bean.ComBean;
import com.hq.xectw.Bean.ImgBean;
import com.hq.xectw.Bean.ScBean1;
import com.hq.xectw.Bean.ScBean2;
import com.hq.xectw.Tools.ConUrl;
import com.hq.xectw.Tools.GetTimeUtil;
import com.hq.xectw.dialog.CustomProgressDialog;
import com.hq.xectw.image.AsyncImageView;
import com.hq.xectw.prolist.AutoListView;
import com.hq.xectw.ui.login.NoLoginAct;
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
import java.io.OutputStream;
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

/**
 * Activity for one product. The refresh, load and page-change listener methods it declares all
 * have empty bodies.
 */
public class DetailAct extends Activity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, ViewPager.OnPageChangeListener{
	
	private TextView det_sell, det_price,det_total, det_name, fuwu, chakan,det_storeName;
	private TextView det_shopcar_num,det_shopcar_money,det_num;
	private Button det_shopcar_buy,det_collect;
	private TextView comment_name,det_com_text,det_com_time,det_com_num,det_skip;
	private ImageButton det_back,jia,jian;
	private RelativeLayout det_shopping_car,det_pro_about,det_pro_shop;
	private ScrollView det_scrollview;
	private LinearLayout det_comment;
	private ImageView det_star;
	private SharedPreferences det_id;
	private SharedPreferences sp_user;
	private SharedPreferences sp_shopcar;
	private ViewGroup anim_mask_layout;
	private LayoutInflater inflater;
	private Editor editor;
	/**
	 * Built in onCreate. img_main stands in while an image is loading, for an empty URI and on
	 * failure; images are cached in memory and on disk, and RoundedBitmapDisplayer(0) draws them
	 * with a corner radius of 0.
	 */
	DisplayImageOptions options;
	//图片轮显
	private ViewPager viewPager;
	private View rootView;  
	private ImageView[] tips;
	private ImageView[] mImageViews;
	private Gallery det_img; 
	private int[] imgIdArray;
	private ArrayList<ComBean> comBeans = new ArrayList<ComBean>();
	private ComBean comBean;
	private ArrayList<ImgBean> imgBeans = new ArrayList<ImgBean>();
	private ImgBean imgBean;
	private ScBean1 scBean1;
	private ScBean2 scBean2;
	Dialog failDialog;
	private CustomProgressDialog progressDialog = null;
	
	/**
	 * Total item count across the whole cart, mirroring det_shopcar_num. sc_Handler sets it from
	 * the label after each cart load, and the plus and minus clicks change it before the server
	 * answers. The buy button reads it.
	 */
	int goodsNumber ;
	// 用于接收Handler消息 
	private final static int SUCCESS = 0;
	/**
	 * All the success codes are 0 and all the failure codes are 1, so a message is told apart only
	 * by which Handler receives it. com_Handler's FAILURE case therefore matches COM_FAILURE,
	 * since both are 1.
	 */
	private final static int FAILURE = 1;
	private final static int SC_SUCCESS = 0;
	private final static int SC_FAILURE = 1;
	private final static int COM_SUCCESS = 0;
	private final static int COM_FAILURE = 1;
	private final static int DET_SUCCESS = 0;
	private final static int DET_FAILURE = 1;
	private final static int DET_ADD_SUCCESS = 0;
	private final static int DET_ADD_FAILURE = 1;
	private final static int DET_DEC_SUCCESS = 0;
	private final static int DET_DEC_FAILURE = 1;
	
	private final static int c111 = 0;
	private final static int c222 = 1;
	
	int i_det_shopcar_nums;
	String det_shopcar_nums;
	String det_shopcar_moneys;
	/**
	 * This product's count in the cart, mirroring det_num. It is set in sc_Handler and changed by
	 * the plus and minus clicks.
	 */
	int i_det_num = 0;
	int ddet_sos,ddet_pop;
	/**
	 * Product id sent in every request. It is chosen in onCreate from the intent extras and
	 * replaced by P_Relation when det_skip is clicked. sc_Handler parses it as an int, so it must
	 * be numeric once the cart loads.
	 */
	private String det_Pposition,i_det_Pposition;
	  
	private SharedPreferences sp_det;
	/**
	 * Filled by readData from the reply's msg object and read on the main thread after SUCCESS.
	 * They stay empty until the first product load, so the about and shop clicks send "" before
	 * then.
	 */
	private String P_ImgSet = "", P_Sell = "", P_Score = "", P_Price="",P_Option="",P_Name="";
	private String P_Id = "",P_Total = "", P_Store = "", P_Relation = "", P_InfoPic = "";
	private String P_OriginType = "",P_TypeName = "", P_StoreName = "";
	private String IM_Path = "";
	private String biz = "";
	/**
	 * status, biz and msg are written by whichever worker thread finished last and read after its
	 * message arrives. The buy and collect clicks also read msg to spot the reply text 令牌不存在.
	 */
	private String status = "";
	private String msg = "";
	Bitmap bitmap;
	private Thread det_Thread,com_Thread,sc_Thread,det_collect_Thread,det_add_Thread,det_dec_Thread;
	
	/**
	 * Field-initialised in the activity, so it runs on the main thread, where view updates are
	 * allowed. It handles the product request posted by det_Runnable.
	 */
	private Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
				case SUCCESS:		
					stopProgressDialog();
					// The gallery is built from imgBeans, which takes the images that readData read
					// from P_ImgSet before this message was posted.
					imgBeans.clear();
					imgBeans.addAll(loadedImgBeans);
					imginitView();

					det_price.setText(P_Price);
					det_sell.setText(P_Sell);
					det_name.setText(P_Name);
					det_total.setText(P_Total);
					det_storeName.setText(P_StoreName);
					
					// The score is compared as exact text. A value such as "4.5" or "4" matches no
					// branch, and the star keeps its layout background.
					if (P_Score.equals("1.0")) 
					{
						det_star.setBackgroundResource(R.drawable.start_small_1);	
					}else if (P_Score.equals("2.0")) 
					{
						det_star.setBackgroundResource(R.drawable.start_small_2);	
					}else if (P_Score.equals("3.0")) 
					{
						det_star.setBackgroundResource(R.drawable.start_small_3);	
					}else if (P_Score.equals("4.0")) 
					{
						det_star.setBackgroundResource(R.drawable.start_small_4);	
					}else if (P_Score.equals("5.0")) 
					{
						det_star.setBackgroundResource(R.drawable.start_small_5);	
					}
					// Only origin types "1" and "2" set up the jump link. An empty type, or any
					// other value, leaves det_skip as the layout defines it.
					if (P_OriginType.equals("")) 
					{
						
					}else if (P_OriginType.equals("1")) 
					{
						// P_Relation "0" means no linked product, so the link is hidden. Otherwise
						// clicking it loads the linked product on this same screen.
						if (P_Relation.equals("0")) 
						{
							det_skip.setVisibility(View.GONE);
						}else 
						{
							det_skip.setText("跳转至本品生鲜");
							det_skip.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The lists are cleared because the loaders only append.
									// Without this, the next product's images, comments and cart
									// rows would be added to the old ones.
									imgBeans.clear();
									scBean1s.clear();
									scBean2s.clear();
									comBeans.clear();
									det_num.setText("0");
									i_det_Pposition = P_Relation;
									det_Thread = new Thread(det_Runnable);
									det_Thread.start();
								}
							});
						}
					}else if (P_OriginType.equals("2")) 
					{
						if (P_Relation.equals("0")) 
						{
							det_skip.setVisibility(View.GONE);
						}else 
						{
							det_skip.setText("跳转至本品早餐");
							det_skip.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									imgBeans.clear();
									scBean1s.clear();
									scBean2s.clear();
									comBeans.clear();
									det_num.setText("0");
									i_det_Pposition = P_Relation;
									det_Thread = new Thread(det_Runnable);
									det_Thread.start();
								}
							});
						}
					}
					// Comments are requested only after the product succeeds, and com_Handler then
					// starts the cart load. The three requests therefore run one after another and
					// never at the same time.
					com_Thread = new Thread(com_Runnable);
			        com_Thread.start();	
					
				break;
				case FAILURE:
					stopProgressDialog();
					Toast.makeText(DetailAct.this, "加载失败",Toast.LENGTH_LONG).show();
				break;
				default:
				break;
			}
		}
	};
	
	/**
	 * Scratch values for one reply entry. com_readData overwrites them for each comment before
	 * copying them into a ComBean.
	 */
	private String R_Content = "",U_Nick = "",R_CreatTime = "";
	/**
	 * Both outcomes start the cart load, so a failed comment request does not stop the chain. On
	 * success the first comment is shown along with the total count.
	 */
	private Handler com_Handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
				case COM_SUCCESS:	
		        	sc_Thread = new Thread(sc_Runnable);
					sc_Thread.start();
					if (comBeans.size()>0) 
					{
						// R_CreatTime must be an integer string, because Integer.valueOf throws
						// otherwise. GetTimeUtil.getTime turns that number into the text shown.
						String createTime = comBeans.get(0).getR_CreatTime();
						int createTimes = Integer.valueOf(createTime);
						String comtime = GetTimeUtil.getTime(createTimes);
						det_com_time.setText(comtime);
						
						det_com_text.setText(comBeans.get(0).getR_Content());
						det_com_num.setText("("+ comBeans.size()+")");
						comment_name.setText(comBeans.get(0).getU_Nick());
						chakan.setText("点击查看更多...");
						det_comment.setOnClickListener(new OnClickListener() 
						{			
							@Override
				 			public void onClick(View arg0) 
							{
				 				// Build.VERSION.SDK is the API level as a string. The custom
				 				// transition is applied only above level 5.
				 				int NowVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
				 				Intent intent = new Intent(DetailAct.this, CommentAct.class);
				 				intent.putExtra("i_det_Pposition", i_det_Pposition);
				 				startActivity(intent); 
				 				if (NowVersion > 5) 
				 				{
									overridePendingTransition(R.anim.zoom_right_in, R.anim.zoom_right_out);
								}
							}
						});
					}else 
					{
						chakan.setText("暂无评论");
					}

				break;
				case FAILURE:
		        	sc_Thread = new Thread(sc_Runnable);
					sc_Thread.start();
				break;
				default:
				break;
			}
		}
	};

	private String carlist = "";//加载购物车成功
	private String pmoney = "";//加载购物车
	/**
	 * Service money text from the cart reply. It is shown in fuwu and added to the goods total by
	 * the buy button, which parses it as a double, so it must be numeric by then.
	 */
	private String smoney = "";
	private String C_Pid = "";//加载购物车成功carlist{}
	private String C_Count = "";
	private String C_PName = "";
	private String C_PSell = "";
	private String C_PPrice = "";
	private String C_POriginType = "";
	private String C_SName = "";
	private String type = "";//加载购物车使用
	private String tokenStr = "";
	private String userToken = "";//获取的userToken
	
	/**
	 * Cart rows split by C_POriginType "1" or "2". sc_readData only appends to them, so the paths
	 * that reload the cart clear them first; otherwise sc_Handler would count rows twice.
	 */
	private ArrayList<ScBean1> scBean1s = new ArrayList<ScBean1>();
	private ArrayList<ScBean2> scBean2s = new ArrayList<ScBean2>();
		
	private Handler sc_Handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) 
			{
				case SC_SUCCESS:
					// All four branches set the same text, so fuwu always shows smoney after a
					// successful cart load.
					if (scBean1s.size() == 0 && scBean2s.size() == 0) 
					{
						fuwu.setText(smoney);
					}else if (scBean1s.size() != 0 && scBean2s.size() == 0) 
					{
						fuwu.setText(smoney);
					}else if (scBean1s.size() == 0 && scBean2s.size() != 0) 
					{
						fuwu.setText(smoney);
					}else if (scBean1s.size() != 0 && scBean2s.size() != 0) 
					{
						fuwu.setText(smoney);
					}
					
					int all = 0;
					int all2 = 0;
					int all_all = 0;
					int all_i = 0;
					// Sums C_Count over both lists. For example, counts 2 and 3 in scBean1s and 1
					// in scBean2s give 6 in det_shopcar_num.
					for (int i = 0; i < scBean1s.size(); i++) 
					{
						all_i = Integer.parseInt(scBean1s.get(i).getC_Count());
						all += all_i;
					}
					for (int i = 0; i < scBean2s.size(); i++) 
					{
						all_i = Integer.parseInt(scBean2s.get(i).getC_Count());
						all2 += all_i;
					}
					all_all = all+all2;
					String str_all = String.valueOf(all_all);
					det_shopcar_num.setText(str_all);
					det_shopcar_money.setText(pmoney);
					
					// Pids are compared as ints, so a C_Pid of "007" matches a product id "7". If
					// both lists held the product, the match in scBean2s would be shown, because
					// it is checked last.
					int ii_det_Pposition = Integer.parseInt(i_det_Pposition);
					// det_num shows this product's C_Count from whichever list holds it, and 0
					// when the cart doesn't hold it.
					det_num.setText("0");
					for (int i = 0; i < scBean1s.size(); i++) 
					{
						int pid = Integer.parseInt(scBean1s.get(i).getC_Pid());//购物车获取的pid -> int
						if (pid == ii_det_Pposition)
						{
							String adet_num = scBean1s.get(i).getC_Count();
							det_num.setText(adet_num);
						}
					}
					for (int t = 0; t < scBean2s.size(); t++) 
					{
						int pid = Integer.parseInt(scBean2s.get(t).getC_Pid());//购物车获取的pid -> int
						if (pid == ii_det_Pposition)
						{
							String adet_num = scBean2s.get(t).getC_Count();
							det_num.setText(adet_num);
						}
					}
					// goodsNumber and i_det_num are re-read from the labels just set, so the
					// counters on screen and in memory agree before the next plus or minus click.
					det_shopcar_nums = det_shopcar_num.getText().toString();
					det_shopcar_moneys = det_shopcar_money.getText().toString();
					String det_nums = det_num.getText().toString();
					goodsNumber = Integer.parseInt(det_shopcar_nums);
					i_det_num = Integer.parseInt(det_nums);	
					stopProgressDialog();
					break;
				case SC_FAILURE:
					// Failure zeros the labels but leaves goodsNumber and i_det_num as they were.
					stopProgressDialog();
					det_shopcar_num.setText("0");
					det_shopcar_money.setText("0");
					fuwu.setText("0");
					break;
					default:
					break;
			}
		}
	};
	
	/**
	 * Handles the favourite request. The failure code here is the reply saying the product is
	 * already a favourite.
	 */
	private Handler det_Handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
				case DET_SUCCESS:		
					Toast.makeText(DetailAct.this, "收藏成功", Toast.LENGTH_LONG).show();
				break;
				case DET_FAILURE:
					Toast.makeText(DetailAct.this, "已收藏", Toast.LENGTH_LONG).show();
				break;
				default:
				break;
			}
		}
	};
	
	private String info = "";
	/**
	 * Both outcomes clear the cart lists and reload the cart. The server's counts then replace the
	 * values that were bumped before the request was sent.
	 */
	private Handler det_add_Handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
				case DET_ADD_SUCCESS:	
					scBean1s.clear();
					scBean2s.clear();
		        	sc_Thread = new Thread(sc_Runnable);
					sc_Thread.start();
				break;
				case DET_ADD_FAILURE:
					scBean1s.clear();
					scBean2s.clear();
		        	sc_Thread = new Thread(sc_Runnable);
					sc_Thread.start();
				break;
				default:
				break;
			}
		}
	};
	
	private Handler det_dec_Handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{
				case DET_DEC_SUCCESS:	
					scBean1s.clear();
					scBean2s.clear();
		        	sc_Thread = new Thread(sc_Runnable);
					sc_Thread.start();
				break;
				case DET_DEC_FAILURE:
					// When the dec request fails, the labels are zeroed and the login screen
					// opens; then the cart is reloaded, and the labels take whatever that load
					// returns.
					det_shopcar_num.setText("0");
					det_num.setText("0");
					Intent intent = new Intent(DetailAct.this, NoLoginAct.class);
					startActivity(intent);
					scBean1s.clear();
					scBean2s.clear();
		        	sc_Thread = new Thread(sc_Runnable);
					sc_Thread.start();
				break;
				default:
				break;
			}
		}
	};
	/**
	 * Length in milliseconds of both animations in setAnim.
	 */
	private int AnimationDuration = 300;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_main)
		.showImageForEmptyUri(R.drawable.img_main)
		.showImageOnFail(R.drawable.img_main)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(0))                 //设置成圆角图片
		.build();													//创建配置过得DisplayImageOption对象
		
		// Transparent overlay layer on top of the window's decor view, kept in anim_mask_layout.
		anim_mask_layout = createAnimLayout();
		// The dialog stays up until the product reply arrives; mHandler dismisses it on either
		// outcome.
		startProgressDialog();	
		chakan = (TextView) findViewById(R.id.chakan);
		det_com_text = (TextView) findViewById(R.id.det_com_text);
		det_com_time = (TextView) findViewById(R.id.det_com_time);
		comment_name = (TextView) findViewById(R.id.comment_name);
		det_com_num = (TextView) findViewById(R.id.det_com_num);
		fuwu = (TextView) findViewById(R.id.fuwu);
		det_star = (ImageView) findViewById(R.id.det_star);
		det_price = (TextView) findViewById(R.id.det_price);
		det_sell = (TextView) findViewById(R.id.det_sell);
		det_name = (TextView) findViewById(R.id.det_name);
		det_total = (TextView) findViewById(R.id.det_total);
		det_storeName = (TextView) findViewById(R.id.det_storeName);
		det_shopcar_num = (TextView) findViewById(R.id.det_shopcar_num);
		det_shopcar_money = (TextView) findViewById(R.id.det_shopcar_money);
		jia = (ImageButton) findViewById(R.id.jia);
		det_num = (TextView) findViewById(R.id.det_num);
		det_back = (ImageButton) findViewById(R.id.det_back);
		jian = (ImageButton) findViewById(R.id.jian);
		det_shopping_car = (RelativeLayout) findViewById(R.id.det_shopping_car);
		det_collect = (Button) findViewById(R.id.det_collect);
		det_scrollview = (ScrollView) findViewById(R.id.det_scrollview);
		det_scrollview.fullScroll(View.FOCUS_DOWN);
		det_scrollview.fullScroll(View.FOCUS_UP);
		det_comment = (LinearLayout) findViewById(R.id.det_comment);
		det_pro_about = (RelativeLayout) findViewById(R.id.det_pro_about);
		det_pro_shop = (RelativeLayout) findViewById(R.id.det_pro_shop);
		det_skip = (TextView) findViewById(R.id.det_skip);
		//图片轮显
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		ViewGroup group = (ViewGroup)findViewById(R.id.det_viewGroup);
		det_shopcar_buy = (Button) findViewById(R.id.det_shopcar_buy);
        // An empty token means the user is not logged in. The click handlers read it again, so a
        // login made after this screen opened is picked up.
        sp_user = getSharedPreferences("TokenInfo", MODE_PRIVATE);
    	userToken = sp_user.getString("userToken", "");
		Intent intent = getIntent();
		String det_pop = intent.getStringExtra("str_Pposition");
		String det_detId = intent.getStringExtra("detId");
		String det_mm = intent.getStringExtra("str_Ssposition");
		// The caller sets one of the three extras. When two are null the third is used; for
		// example, only detId set takes the second branch. If none or more than one branch applies
		// as expected, the id may stay null.
		if (det_pop == null && det_detId == null) 
		{
			i_det_Pposition = det_mm;
		}else if (det_pop == null && det_mm == null) 
		{
			i_det_Pposition = det_detId;
		}else if (det_detId == null && det_mm == null) 
		{
			i_det_Pposition = det_pop;
		}
		det_Thread = new Thread(det_Runnable);
		det_Thread.start();
		
		jia.setOnClickListener(new OnClickListener() 
		{
			String str_price_all;
			@Override
			public void onClick(View arg0) {
				// Each change first checks the login token and sends the user to NoLoginAct when
				// there is none.
				sp_user = getSharedPreferences("TokenInfo", MODE_PRIVATE);
		    	userToken = sp_user.getString("userToken", "");
				if (userToken.equals("")) 
				{
					Intent intent = new Intent(DetailAct.this, NoLoginAct.class);
					startActivity(intent);				
				}else 
				{
				// det_total holds P_Total, the stock. With stock 5 and det_num 5, the click only
				// shows the insufficient-stock toast, and no request is sent.
				int total = Integer.valueOf(det_total.getText().toString());
				int num = Integer.valueOf(det_num.getText().toString());
					if (num < total) 
					{
				// Both counters and labels move before the add request; det_add_Handler then
				// reloads the cart to replace them.
				goodsNumber ++;
				i_det_num ++;
				det_shopcar_num.setText(new StringBuilder(String.valueOf(goodsNumber)).toString());
				det_num.setText(new StringBuilder(String.valueOf(i_det_num)).toString());
				det_add_Thread = new Thread(det_add_Runnable);
				det_add_Thread.start();
					}else 
					{
						Toast.makeText(DetailAct.this, "库存不足",Toast.LENGTH_LONG).show();
					}
				}
			}		
        });
        
        jian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sp_user = getSharedPreferences("TokenInfo", MODE_PRIVATE);
		    	userToken = sp_user.getString("userToken", "");
				if (userToken.equals("")) 
				{
					Intent intent = new Intent(DetailAct.this, NoLoginAct.class);
					startActivity(intent);				
				}else 
				{
			// Counters never drop below 0. For example, with i_det_num 0 nothing changes on
			// screen, but the dec request is still sent.
			if (goodsNumber > 0 && i_det_num > 0) 
			{
				goodsNumber --;
				i_det_num --;
				det_shopcar_num.setText(new StringBuilder(String.valueOf(goodsNumber)).toString());
				det_num.setText(new StringBuilder(String.valueOf(i_det_num)).toString());
			}
			det_dec_Thread = new Thread(det_dec_Runnable);
			det_dec_Thread.start();		
				}			
			}
		});
        
        // Leaves the screen, returning the cart count, goods money and service money to the caller
        // as result extras under code 1000.
        det_back.setOnClickListener(new OnClickListener() 
        { 			
			@Override
			public void onClick(View arg0){
				 String det_shopcar_nums;
		 		 String det_shopcar_moneys;
		 		 String fuwu_moneys;
			    det_shopcar_nums = det_shopcar_num.getText().toString();
			    det_shopcar_moneys = det_shopcar_money.getText().toString();
			    fuwu_moneys = fuwu.getText().toString();	
				Intent intent = new Intent();
				int NowVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
				intent.setClass(DetailAct.this, MainAct.class);
				intent.putExtra("det_shopcar_nums", det_shopcar_nums);
				intent.putExtra("det_shopcar_moneys", det_shopcar_moneys);
				intent.putExtra("fuwu", fuwu_moneys);
				setResult(1000, intent); 
				finish(); 
				if (NowVersion > 5) 
				{
					overridePendingTransition(R.anim.zoom_left_in, R.anim.zoom_left_out);
				}
			}
		});
        det_shopcar_buy.setOnClickListener(new OnClickListener() 
        {		
			@Override
			public void onClick(View arg0) 
			{
				// goodsNumber comes from the last cart load or the last plus or minus click.
				if (goodsNumber <= 0) 
				{
					Toast.makeText(DetailAct.this, "购物车没有商品",Toast.LENGTH_LONG).show();
				}else if (goodsNumber > 0) 
				{
					sp_user = getSharedPreferences("TokenInfo", MODE_PRIVATE);
			    	userToken = sp_user.getString("userToken", "");
					// msg holds the last reply text, so a token-missing reply from any earlier
					// request also sends the user to login.
					if (userToken.equals("") || msg.equals("令牌不存在")) 
					{
						Intent intent = new Intent(DetailAct.this, NoLoginAct.class);
						startActivity(intent);	 
					}else 
					{
						// BigDecimal adds the values through their decimal string forms, so 12.3
						// plus 0.7 gives 13.0 rather than a binary rounding result. Both totals
						// are saved to ShopCarInfo with commit before ScPayAct starts.
						double sc_moneys = Double.valueOf(det_shopcar_money.getText().toString());
						double sc_sermoneys = Double.valueOf(smoney);
						double sc_moneys_c = BigDecimal.valueOf(sc_moneys).add(BigDecimal.valueOf(sc_sermoneys)).doubleValue();
						double sc_sermoneys_c = sc_sermoneys;
						String str_sc_moneys_c = String.valueOf(sc_moneys_c);
						String str_sc_sermoneys_c = String.valueOf(sc_sermoneys_c);
						Intent intent = new Intent(DetailAct.this, ScPayAct.class);
						sp_shopcar = getSharedPreferences("ShopCarInfo", MODE_PRIVATE);
						Editor editor = sp_shopcar.edit();
						editor.putString("sc_moneys", str_sc_moneys_c);
						editor.putString("sc_sermoneys", str_sc_sermoneys_c); 
						editor.commit();
						startActivity(intent);
					}
				}
			}
		});
     
        det_collect.setOnClickListener(new OnClickListener() 
		{		
			@Override
			public void onClick(View arg0) 
			{
				sp_user = getSharedPreferences("TokenInfo", MODE_PRIVATE);
		    	userToken = sp_user.getString("userToken", "");
				if (userToken.equals("") || msg.equals("令牌不存在")) 
				{
					Intent intent = new Intent(DetailAct.this, NoLoginAct.class);
					startActivity(intent);	 
				}else 
				{
					// The favourite request uses the current product id and token;
					// det_collect_Runnable posts the result.
					det_collect_Thread = new Thread(det_collect_Runnable);
					det_collect_Thread.start();
				}
			}
		});
        
        det_pro_about.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View arg0) {
 				// P_Id and P_Store hold the values from the last product load, and "" before the
 				// first one.
 				String about_id = P_Id;	
 				Intent intent =new Intent(DetailAct.this, ProAboutAct2.class);
                intent.putExtra("about_id", about_id);
                startActivity(intent); 
 			}
 		});
         
         det_pro_shop.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View arg0) {
  				String shop_id = P_Store;	
  				Intent intent =new Intent(DetailAct.this, ProShopAct2.class);
                 intent.putExtra("shop_id", shop_id);
                 startActivity(intent); 
  			}
  		});
         
         det_shopping_car.setOnClickListener(new OnClickListener() {
   			@Override
   			public void onClick(View arg0) {
   				
   				Intent intent = new Intent();
				int NowVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
				intent.setClass(DetailAct.this, ShopCarAct2.class);
				// Request code 2000 is matched in onActivityResult, which refreshes the cart after
				// the cart screen closes.
				startActivityForResult(intent, 2000); 
				if (NowVersion > 5) 
				{
					overridePendingTransition(R.anim.zoom_down_in, R.anim.zoom_down_out);
				}				
   			}
   		}); 
               
	}
	
    /**
     * One listener is shared by every image this adapter shows.
     */
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener 
    {
            /**
             * Static, so across all instances in the process, each image URI fades in only the
             * first time it is displayed.
             */
            static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
            @Override   
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            	if (loadedImage != null) 
            	{
                    ImageView imageView = (ImageView) view;
                    boolean firstDisplay = !displayedImages.contains(imageUri);
                    if (firstDisplay)
                    {
                    	FadeInBitmapDisplayer.animate(imageView, 500);                   
                    	displayedImages.add(imageUri);
                    }
            	}
            }
            
    }
	
	   /**
	    * The layer fills the window, is transparent, and is added as the last child of the decor
	    * view, so it is drawn over the content.
	    */
	   private ViewGroup createAnimLayout() {
		   ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		     LinearLayout animLayout = new LinearLayout(this);
		     LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		         LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		     animLayout.setLayoutParams(lp);
		     animLayout.setBackgroundResource(android.R.color.transparent);
		     rootView.addView(animLayout);
		     return animLayout;
		   }
		   
	   /**
	    * The view is placed at the given window coordinates by using them as its left and top
	    * margins inside the overlay.
	    */
	   private View addViewToAnimLayout(final ViewGroup vg, final View view,
			     int[] location) {
			   int x = location[0];
			   int y = location[1];
			   vg.addView(view);
			   LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			       LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			   lp.leftMargin = x;
			   lp.topMargin = y;
			   view.setLayoutParams(lp);
			   return view;
			 }
	   
	  private void setAnim(final View v) 
	  {
			
		  // Scales from 1.5 times to 0.1 times its size, pivoting at 10% of its own width and
		  // height. fillAfter keeps the end state.
		  Animation mScaleAnimation = new ScaleAnimation(1.5f, 0.1f, 1.5f, 0.1f, 
		                   Animation.RELATIVE_TO_SELF,0.1f, Animation.RELATIVE_TO_SELF, 0.1f);	
		  mScaleAnimation.setDuration(AnimationDuration);			
		  mScaleAnimation.setFillAfter(true);
		  
		  int[] start_location = new int[2];
		  
		  int[] end_location = new int[2];
		  det_shopcar_num.getLocationInWindow(end_location);// 购物车的坐标
		  
		  int endX = end_location[0]; 
		  // start_location stays {0, 0}, so endY equals the cart label's y position in the window.
		  // The move runs from x 10 to the label's x.
		  int endY = end_location[1] - start_location[1];
		  Animation mTranslateAnimation = new TranslateAnimation(10, endX, 0, endY);

		  mTranslateAnimation.setDuration(AnimationDuration);
		  AnimationSet mAnimationSet = new AnimationSet(false);
		  mAnimationSet.setFillAfter(false);			
		  mAnimationSet.addAnimation(mScaleAnimation);
		  mAnimationSet.addAnimation(mTranslateAnimation);					 
		  mTranslateAnimation.setAnimationListener(new AnimationListener() {	
			  @Override
			  public void onAnimationStart(Animation animation) {	
			  }			
			  @Override
			  public void onAnimationRepeat(Animation animation) {
			  }			
			  @Override
			  public void onAnimationEnd(Animation animation) {
				  // When the move ends, the money label shows goodsNumber multiplied by 12; for
				  // example, 3 gives "36".
				  det_shopcar_money.setText(new StringBuilder(String.valueOf(goodsNumber*12)).toString());
			  }		
		  });	
	  }
	  /**
	   * Loads the product for i_det_Pposition. A missing JSON key also throws, so a partial reply
	   * counts as a failure too.
	   */
	  Runnable det_Runnable = new Runnable() 
	  {
			@Override
			public void run() 
			{
				try {
					submit("action=INDEX_ONEPRODUCT_APP&pid="+i_det_Pposition);
				} catch (Exception e) {
					e.printStackTrace();
					status = "";
				}
				// A request that throws empties status, so it counts as a failure.
				if(status.equals("200")){
					mHandler.obtainMessage(SUCCESS).sendToTarget();
				}else{
					mHandler.obtainMessage(FAILURE).sendToTarget();
				}
			}
	  };
	  
	  /**
	   * Sends the favourite add for the current product with the user's token.
	   */
	  Runnable det_collect_Runnable = new Runnable() 
	  {
			@Override
			public void run() 
			{
				try {
					det_collectsubmit("action=USER_FAVORITE_ADD&pid="+i_det_Pposition + "&token=" + userToken);
				} catch (Exception e) {	
					e.printStackTrace();
					biz = "";
				}
				// Any other biz value, including the empty one of a failed request, sends no
				// message, so nothing is shown.
				if(biz.equals("Success_AddFavorite")){
					det_Handler.obtainMessage(DET_SUCCESS).sendToTarget();
				}else if(biz.equals("Fobidden_AddFavorite_REPEAT")){
					det_Handler.obtainMessage(DET_FAILURE).sendToTarget();
				}
			}
	  };
	  
	  /**
	   * Sends the cart add for this product. Any status other than "200", including the "" left by
	   * an exception, posts the failure code, and det_add_Handler reloads the cart in both cases.
	   */
	  Runnable det_add_Runnable = new Runnable() 
	  {
		  @Override
		  public void run() 
		  {
			  try {
				  det_addsubmit("action=USER_CAR_ADD&token=" + userToken +"&pid=" + i_det_Pposition);
			  } catch (Exception e) {
			  e.printStackTrace();
			  status = "";
			  }
			  if(status.equals("200")){
				  det_add_Handler.obtainMessage(DET_ADD_SUCCESS).sendToTarget();
			  }else{
				  det_add_Handler.obtainMessage(DET_ADD_FAILURE).sendToTarget();
			  }		
		  }
	  };
	  
	  /**
	   * Sends the cart dec. A non-"200" status makes det_dec_Handler send the user to login.
	   */
	  Runnable det_dec_Runnable = new Runnable() 
	  {
		  @Override
		  public void run() 
		  {
			  try {
				  det_decsubmit("action=USER_CAR_DEC&token=" + userToken +"&pid=" + i_det_Pposition);
			  } catch (Exception e) {		
				  e.printStackTrace();
				  status = "";
			  }
			  if(status.equals("200")){
				  det_dec_Handler.obtainMessage(DET_DEC_SUCCESS).sendToTarget();
			  }else{
				  det_dec_Handler.obtainMessage(DET_DEC_FAILURE).sendToTarget();
			  }
		  }
	  };
	  
      /**
       * Loads the cart list into scBean1s and scBean2s. A "404" status first posts SC_FAILURE and
       * then a 404 message, which sc_Handler's default case ignores.
       */
      Runnable sc_Runnable = new Runnable() 
	    {
			@Override		
			public void run() 
			{ 
				try {
					sc_submit("action=USER_CAR_LIST&token=" + userToken);
					System.out.println("action=USER_CAR_LIST");
				} catch (Exception e) {
					e.printStackTrace();
					status = "";
				}
				if(status.equals("200")){
					sc_Handler.obtainMessage(SC_SUCCESS).sendToTarget();
				}else{
					sc_Handler.obtainMessage(SC_FAILURE).sendToTarget();
				}
				if(status.equals("404")){
					sc_Handler.obtainMessage(404).sendToTarget();
				}
			}
	    };
		/**
		 * Asks for up to 1000 comments starting at id 0; com_readData appends them to comBeans.
		 */
		Runnable com_Runnable = new Runnable() 	     
		{
			@Override
		    public void run() 		
			{
				try {
					com_submit("action=INDEX_REPLY_LIST&pid="+i_det_Pposition +"&startid=0&count=1000");
				} catch (Exception e) {
					e.printStackTrace();
					status = "";
				}
				if(status.equals("200")){
					com_Handler.obtainMessage(COM_SUCCESS).sendToTarget();
				}else{
					com_Handler.obtainMessage(COM_FAILURE).sendToTarget();
				}
			}
	};
		@Override     
		  public void onRefresh() 
		  {} 
	  @Override      
	  public void onLoad() 
	  {}

	/**
	 * All six submit methods are synchronized on the activity, so only one request at a time sets
	 * mConnection and reads its reply. Timeouts are 15 seconds for connecting and for reading.
	 */
	public synchronized void submit(String postData) throws Exception 
	{	
		URL url = new URL(ConUrl.getUrl());	
		HttpURLConnection connection = (HttpURLConnection) url				
		.openConnection();
		mConnection = connection;
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setReadTimeout(15000);
		connection.setConnectTimeout(15000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type",
		"application/x-www-form-urlencoded");
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		// 得到输出流，并写入数据		
		OutputStream output = connection.getOutputStream();		
		// The body is encoded with the platform's default charset and is sent unescaped, so the
		// ids and token must not contain characters that need form encoding.
		output.write(postData.getBytes());		
		output.flush();		
		output.close();

		// This is a JVM-wide property, not a per-connection setting. Because getOutputStream has
		// already opened the connection, the connect call that follows is ignored.
		System.setProperty("http.keepAlive", "false");
		connection.connect();
		readData();
	}
	
	public String readData() throws Exception
	{
		InputStream is = getResponseInputStream();
		StringBuilder builder = new StringBuilder();
		// Lines are joined with no separator, which is fine for JSON but would merge words across
		// line breaks.
		BufferedReader bufferedReader13 = new BufferedReader(new InputStreamReader(is));
		String line = bufferedReader13.readLine();
		while (line != null)
		{
			builder.append(line);	
			line = bufferedReader13.readLine();
		}
		String data = builder.toString();
		JSONObject jsonObj = new JSONObject(data);
		status = jsonObj.getString("status");
		System.out.println("det详情data" + data);
		msg = jsonObj.getString("msg");
		// msg is read as text and parsed again as an object, so it works whether the server sends
		// it as a nested object or as a JSON string.
		JSONObject jsonObjarry = new JSONObject(msg);
		System.out.println("det详情msg" + msg);
		P_ImgSet = jsonObjarry.getString("P_ImgSet");
		P_Sell = jsonObjarry.getString("P_Sell");
	    P_Score = jsonObjarry.getString("P_Score");
	    P_Price = jsonObjarry.getString("P_Price");
	    P_Name = jsonObjarry.getString("P_Name");
	    P_Id = jsonObjarry.getString("P_Id");
	    P_Total= jsonObjarry.getString("P_Total");
	    P_Store= jsonObjarry.getString("P_Store");
	    P_Relation= jsonObjarry.getString("P_Relation");
		
	    P_OriginType= jsonObjarry.getString("P_OriginType");
	    P_TypeName= jsonObjarry.getString("P_TypeName");
	    P_StoreName = jsonObjarry.getString("P_StoreName");
				
		// Each entry of P_ImgSet adds one image path to a new list, which mHandler shows.
		JSONArray jsonArray = new JSONArray(P_ImgSet);
		ArrayList<ImgBean> rows = new ArrayList<ImgBean>();
		for (int v = 0;v<jsonArray.length();v++)
		{
			IM_Path= ((JSONObject) jsonArray.opt(v)).getString("IM_Path");
			imgBean = new ImgBean();
			imgBean.setImg(IM_Path);
			rows.add(imgBean);		
		}
		// The list is swapped in only after every entry has parsed, and mHandler copies it on the
		// main thread after SUCCESS.
		loadedImgBeans = rows;

		if (is!=null) 
		{	
			is.close();
		}
		return data;
	}

	/**
	 * Set by each submit method just before reading; the submit methods are synchronized, so one
	 * request at a time uses it.
	 */
	HttpURLConnection mConnection;
	/**
	 * Hands the parsed image list from the worker thread to mHandler. It is null until the first
	 * successful product load.
	 */
	private ArrayList<ImgBean> loadedImgBeans;
	/**
	 * Picks the stream for mConnection: it is wrapped in GZIPInputStream when Content-Encoding is
	 * gzip in any letter case, and returned raw otherwise. The caller closes it.
	 */
	public InputStream getResponseInputStream() throws IOException 
	{
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) 
		{
			return new GZIPInputStream(mConnection.getInputStream());

		} else 
		{
			return mConnection.getInputStream();
		}
	}
	

//下面是收藏--------------------------------------------------------------------
	public synchronized void det_collectsubmit(String postData) throws Exception 
	{		
		URL url = new URL(ConUrl.getUrl());		
		HttpURLConnection connection = (HttpURLConnection) url			
				.openConnection();	
		mConnection = connection;
		connection.setDoInput(true);		
		connection.setDoOutput(true);		
		connection.setReadTimeout(15000);		
		connection.setConnectTimeout(15000);		
		connection.setRequestMethod("POST");		
		connection.setRequestProperty("Content-Type",				
				"application/x-www-form-urlencoded");		
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");		

		// 得到输出流，并写入数据		
		OutputStream output = connection.getOutputStream();		
		output.write(postData.getBytes());		
		output.flush();		
		output.close();

		System.setProperty("http.keepAlive", "false");
		connection.connect();
		det_collectreadData();
	}
	/**
	 * Takes status and biz from the reply. A missing biz throws, and det_collect_Runnable then
	 * clears biz so that no toast appears.
	 */
	public String det_collectreadData() throws Exception 
	{
		InputStream det_collectis = getdet_collectResponseInputStream();
		StringBuilder dbuilder = new StringBuilder();		
		BufferedReader dbufferedReader = new BufferedReader(				
                new InputStreamReader(det_collectis));
		String line = dbufferedReader.readLine();
		while (line != null)
		{
			dbuilder.append(line);	
		  line = dbufferedReader.readLine();
		}
		String data = dbuilder.toString();
    	System.out.println(data);
    	JSONObject jsonObj = new JSONObject(data);
		status = jsonObj.getString("status");
		biz = jsonObj.getString("biz");
		if (det_collectis!=null) 
		{			
			det_collectis.close();
		}
		return data;
	}

	public InputStream getdet_collectResponseInputStream() throws IOException 
	{
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) 
		{
			return new GZIPInputStream(mConnection.getInputStream());

		} else 
		{
			return mConnection.getInputStream();
		}
	}
	
//	下面是加购物车--------------------------------------------------------------------------------------------

	public synchronized void det_addsubmit(String postData) throws Exception 
	{
		URL url = new URL(ConUrl.getUrl());	
		HttpURLConnection connection = (HttpURLConnection) url				
				.openConnection();	
		mConnection = connection;
		connection.setDoInput(true);		
		connection.setDoOutput(true);		
		connection.setReadTimeout(15000);		
		connection.setConnectTimeout(15000);		
		connection.setRequestMethod("POST");		
		connection.setRequestProperty("Content-Type",				
				"application/x-www-form-urlencoded");		
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");		

		// 得到输出流，并写入数据		
		OutputStream output = connection.getOutputStream();		
		output.write(postData.getBytes());		
		output.flush();		
		output.close();

		System.setProperty("http.keepAlive", "false");
		connection.connect();
		det_addreadData();	
	}
	/**
	 * The reply is printed, and its status judges the add in det_add_Runnable.
	 */
	public String det_addreadData() throws Exception 
	{
		InputStream det_addis = getdet_addResponseInputStream();
		StringBuilder addbuilder = new StringBuilder();		
		BufferedReader addbufferedReader = new BufferedReader(				
                new InputStreamReader(det_addis));
		String line = addbufferedReader.readLine();
		while (line != null)
		{
			addbuilder.append(line);	
			line = addbufferedReader.readLine();
		}
		String data = addbuilder.toString();
    	System.out.println(data);
		status = new JSONObject(data).getString("status");

		if (det_addis!=null) 
		{			
			det_addis.close();
		}
		return data;
	}

	public InputStream getdet_addResponseInputStream() throws IOException 
	{
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) 
		{
			return new GZIPInputStream(mConnection.getInputStream());

		} else 
		{
			return mConnection.getInputStream();
		}
	}

	
//	下面是减购物车--------------------------------------------------------------------------------------------

	public synchronized void det_decsubmit(String postData) throws Exception 
	{
		
		URL url = new URL(ConUrl.getUrl());	
		HttpURLConnection connection = (HttpURLConnection) url				
				.openConnection();	
		mConnection = connection;
		connection.setDoInput(true);		
		connection.setDoOutput(true);		
		connection.setReadTimeout(15000);		
		connection.setConnectTimeout(15000);		
		connection.setRequestMethod("POST");		
		connection.setRequestProperty("Content-Type",				
				"application/x-www-form-urlencoded");		
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");		

		// 得到输出流，并写入数据		
		OutputStream output = connection.getOutputStream();		
		output.write(postData.getBytes());		
		output.flush();		
		output.close();

		System.setProperty("http.keepAlive", "false");
		connection.connect();
		det_decreadData();
	}
	/**
	 * Like det_addreadData, this takes the reply's status.
	 */
	public String det_decreadData() throws Exception 
	{
		// The stream comes from getdet_addResponseInputStream, which also reads mConnection, so it
		// serves the dec request that det_decsubmit has just set up.
		InputStream det_decis = getdet_addResponseInputStream();
		StringBuilder adecbuilder = new StringBuilder();		
		BufferedReader decbufferedReader = new BufferedReader(				
                new InputStreamReader(det_decis));
		String line = decbufferedReader.readLine();
		while (line != null)
		{
			adecbuilder.append(line);	
			line = decbufferedReader.readLine();
		}
		String data = adecbuilder.toString();
    	System.out.println(data);
		status = new JSONObject(data).getString("status");
		if (det_decis!=null) 
		{			
			det_decis.close();
		}
		return data;
	}

	public InputStream getdet_decResponseInputStream() throws IOException 
	{
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) 
		{
			return new GZIPInputStream(mConnection.getInputStream());

		} else 
		{
			return mConnection.getInputStream();
		}
	}
	
	public synchronized void sc_submit(String postData) throws Exception
	{		
		URL url = new URL(ConUrl.getUrl());		
		HttpURLConnection connection = (HttpURLConnection) url			
				.openConnection();	
		mConnection = connection;
		connection.setDoInput(true);		
		connection.setDoOutput(true);		
		connection.setReadTimeout(15000);		
		connection.setConnectTimeout(15000);		
		connection.setRequestMethod("POST");		
		connection.setRequestProperty("Content-Type",				
				"application/x-www-form-urlencoded");		
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");		

		// 得到输出流，并写入数据		
		OutputStream output = connection.getOutputStream();		
		output.write(postData.getBytes());		
		output.flush();		
		output.close();

		System.setProperty("http.keepAlive", "false");
		connection.connect();
		sc_readData();
	}
	/**
	 * Fills pmoney, smoney and the two lists from the reply's msg object. Rows whose C_POriginType
	 * is neither "1" nor "2" are skipped, so they count toward neither total nor det_num.
	 */
	public String sc_readData() throws Exception
	{
		
		InputStream sc_is = getsc_ResponseInputStream();
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
		new InputStreamReader(sc_is));
		String line = bufferedReader.readLine();	
		while (line != null)
		{
			builder.append(line);	
			line = bufferedReader.readLine();
		}
		String data = builder.toString();
		JSONObject jsonObj = new JSONObject(data);
		status = jsonObj.getString("status");
		msg = jsonObj.getString("msg");
		JSONObject jsonObj2 = new JSONObject(msg);
		
		pmoney = jsonObj2.getString("pmoney");
		smoney = jsonObj2.getString("smoney");
		carlist = jsonObj2.getString("carlist");
		
		JSONArray jsonObjs = new JSONArray(carlist);
		for (int v = 0;v<jsonObjs.length();v++)
		{
			JSONObject jsonObjarry = (JSONObject) jsonObjs .opt(v);
		// The C_ fields and type hold only the row being parsed; each row becomes a new bean.
		C_Pid = jsonObjarry.getString("C_Pid");
		C_Count = jsonObjarry.getString("C_Count");
		C_PName = jsonObjarry.getString("C_PName");
		C_PSell = jsonObjarry.getString("C_PSell");
		C_PPrice = jsonObjarry.getString("C_PPrice");
	    C_POriginType = jsonObjarry.getString("C_POriginType");
	    C_SName = jsonObjarry.getString("C_SName");
	    
	    type = C_POriginType;
		if (type.equals("1")) 
		{
			scBean1 = new ScBean1();
			scBean1.setC_Pid(C_Pid);
			scBean1.setC_Count(C_Count);
			scBean1.setF_PName(C_PName);
			scBean1.setC_PPrice(C_PPrice); 
			scBean1.setC_PSell(C_PSell); 
			scBean1.setC_POriginType(C_POriginType);
			scBean1.setC_SName(C_SName);
			scBean1s.add(scBean1);
		}else if (type.equals("2")) 
		{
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

		if (sc_is!=null) 
		{	
			sc_is.close();
		}
		return data;
	}
	
	public InputStream getsc_ResponseInputStream() throws IOException {
		mConnection.setInstanceFollowRedirects(false);
		String contentEncoding = mConnection.getHeaderField("Content-Encoding");
		if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) 
		{
			return new GZIPInputStream(mConnection.getInputStream());

		} else 
		{
			return mConnection.getInputStream();
		}
	}

    /**
     * The dialog is created lazily and reused while it exists. stopProgressDialog nulls it, so the
     * next start builds a new one, and a second stop does nothing.
     */
    private void startProgressDialog(){
		if (progressDialog == null){
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("");
		}
		progressDialog.show();
		}
    
    private void stopProgressDialog(){
		if (progressDialog != null){
		progressDialog.dismiss();
		progressDialog = null;
		}
		}
    
    public synchronized void com_submit(String postData) throws Exception
   	{		
   		URL url = new URL(ConUrl.getUrl());	
   		HttpURLConnection connection = (HttpURLConnection) url				
   		.openConnection();	
   		mConnection = connection;
   		connection.setDoInput(true);
   		connection.setDoOutput(true);
   		connection.setReadTimeout(15000);
   		connection.setConnectTimeout(15000);
   		connection.setRequestMethod("POST");
   		connection.setRequestProperty("Content-Type",				
   				"application/x-www-form-urlencoded");		
   		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");		

   		// 得到输出流，并写入数据		
   		OutputStream output = connection.getOutputStream();		
   		output.write(postData.getBytes());		
   		output.flush();		
   		output.close();

   		System.setProperty("http.keepAlive", "false");
   		connection.connect();
   		com_readData();
   		
   	}
    /**
     * Reads through getResponseInputStream, which serves whatever mConnection com_submit set. Here
     * msg is parsed as an array, and comBeans is appended to rather than replaced.
     */
    public String com_readData() throws Exception 
	{
			
			InputStream is = getResponseInputStream();
			StringBuilder builder11 = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(is));
			String line = bufferedReader.readLine();
			while (line != null)
			{
				builder11.append(line);	
				line = bufferedReader.readLine();
			}
			String data = builder11.toString();
			JSONObject jsonObj = new JSONObject(data);
			System.out.println(jsonObj);
			status = jsonObj.getString("status");
			msg = jsonObj.getString("msg");
			
			JSONArray jsonObjs = new JSONArray(msg);
			for (int v = 0;v<jsonObjs.length();v++)
			{
				JSONObject jsonObjarry = (JSONObject) jsonObjs .opt(v);
	
				R_Content = jsonObjarry.getString("R_Content");
				U_Nick = jsonObjarry.getString("U_Nick");
				R_CreatTime = jsonObjarry.getString("R_CreatTime");
				
				comBean = new ComBean();
				comBean.setR_Content(R_Content);
				comBean.setU_Nick(U_Nick);
				comBean.setR_CreatTime(R_CreatTime);
				
				comBeans.add(comBean);

			}

			if (is != null) 
			{
				is.close();
			}
			return data;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {	
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) 
	{  	
	}
	 
	/**
	 * A new adapter is bound on each product load, so the Gallery shows the current contents of
	 * imgBeans.
	 */
	public void imginitView() 
	{
		imggetDate();
		 det_img = (Gallery) findViewById(R.id.det_img);//page
		 PageAdapter pageAdapter = new PageAdapter(this);
		 det_img.setAdapter(pageAdapter);
	}  
	
	/**
	 * Builds one map per image, keyed "img_path". getView calls it again for every row.
	 */
	private ArrayList<HashMap<String, Object>> imggetDate() 
	{

        ArrayList<HashMap<String, Object>> comlistItem = new ArrayList<HashMap<String, Object>>();
        
        for (int i = 0; i < imgBeans.size(); i++) 
	    {
	        HashMap<String, Object> map = new HashMap<String, Object>();
	        map.put("img_path", imgBeans.get(i).getImg());
	        comlistItem.add(map);
	    }
		return comlistItem;
	}
	
	
	public class PageAdapter extends BaseAdapter 
	{
		/**
		 * Sets the activity's inflater field, which getView uses to create rows.
		 */
		public PageAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);	
		}
		
		@Override
		public int getCount() {
			// The count is the size of imgBeans, so every position that getView receives is a
			// valid index into imggetDate's list.
			return imgBeans.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CacheView cacheView = null;
			// A new row is inflated only when there is no recycled one; recycled rows keep their
			// CacheView in the view's tag.
			if (convertView == null) 
			{
				convertView = inflater.inflate(R.layout.item_page, null);
				cacheView = new CacheView();
				cacheView.item_img = (AsyncImageView) convertView.findViewById(R.id.item_img);
				convertView.setTag(cacheView);
			} else 
			{
				cacheView = (CacheView) convertView.getTag();		
			}
			String img_str = imggetDate().get(position).get("img_path").toString();
            // ImageLoader is initialised with its default configuration before each display.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(DetailAct.this));
            ImageLoader.getInstance().displayImage(img_str, cacheView.item_img, options, animateFirstListener);
			return convertView;
		}
	}
	
	/**
	 * Holder kept in a row's tag so that recycled rows skip findViewById.
	 */
	private static class CacheView {
		public AsyncImageView item_img;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
		// Matches the 2000 request from the cart button; data must be non-null with the three
		// extras, or getExtras and equals throw. The cart is then loaded again, so that det_num
		// and goodsNumber follow what was changed there.
		if (requestCode == 2000 ) 
		{
	     	 Bundle  bundle = data.getExtras();
	     	 String det_shopcar_nums = bundle.getString("det_shopcar_nums");
	         String det_shopcar_moneys = bundle.getString("det_shopcar_moneys");
	         String det_fuwu_moneys = bundle.getString("fuwu");
	         det_shopcar_num.setText(det_shopcar_nums);
	         det_shopcar_money.setText(det_shopcar_moneys);
	         fuwu.setText(det_fuwu_moneys);
	         // If either the count or the money comes back as "0", all three labels are zeroed
	         // together.
	         if (det_shopcar_nums.equals("0")||det_shopcar_moneys.equals("0")) 
	         {
	        	 det_shopcar_num.setText("0");
	             det_shopcar_money.setText("0");
	             fuwu.setText("0");
			}
			scBean1s.clear();
			scBean2s.clear();
			sc_Thread = new Thread(sc_Runnable);
			sc_Thread.start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Shows the activity_pro_about_act2 layout in a transparent dialog; touching outside the
	 * dialog closes it. The window's layout params are set to the display's width and height.
	 */
	private void daydia(){
		
		failDialog = new Dialog(DetailAct.this, R.style.transparentDialog);		
		View view = LayoutInflater.from(DetailAct.this).inflate(R.layout.activity_pro_about_act2,null);
		RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.sc_shopping_car);
		failDialog.setContentView(view);
		failDialog.setCanceledOnTouchOutside(true);
		Window window = failDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();	
		Display display = getWindowManager().getDefaultDisplay();
		lp.height = display.getHeight(); 
		lp.width = display.getWidth(); 

		failDialog.show();
		
	}
	
	 /**
	  * A first Back press sets the result and shows a press-again toast. For example, with
	  * exitTime 0, a press at 10000 ms shows the toast; another press at 11500 ms, which is 1500
	  * ms later and within the 2000 ms limit, finishes the screen and opens the home screen.
	  * Presses that are only key repeats are ignored.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
		  if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		  {
		  if ((System.currentTimeMillis() - exitTime) > 2000) 
		  {
			  String str_nums = det_shopcar_num.getText().toString();
			  String str_moneys = det_shopcar_money.getText().toString();
			  String str_fuwu = fuwu.getText().toString();
			  Intent intent = new Intent();
			  @SuppressWarnings("deprecation")
			  int NowVerison = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
			  intent.setClass(this, MainAct.class);
			  intent.putExtra("det_shopcar_nums", str_nums);
			  intent.putExtra("det_shopcar_moneys", str_moneys);
			  intent.putExtra("fuwu", str_fuwu);
			  setResult(1000, intent);  		        
		      String applicationName = getResources().getString(R.string.app_name);
		      String msg = "再按一次返回键退出" + applicationName;
		      Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		      exitTime = System.currentTimeMillis();
		  }else{
		         finish();
		         String str_nums = det_shopcar_num.getText().toString();
				 String str_moneys = det_shopcar_money.getText().toString();
				 String str_fuwu = fuwu.getText().toString();
				 Intent intent = new Intent();
				 @SuppressWarnings("deprecation")
				 int NowVerison = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
				 intent.setClass(this, MainAct.class);
				 intent.putExtra("det_shopcar_nums", str_nums);
				 intent.putExtra("det_shopcar_moneys", str_moneys);
				 intent.putExtra("fuwu", str_fuwu);
				 setResult(1000, intent);  	
		         Intent home=new Intent(Intent.ACTION_MAIN); 
		         home.addCategory(Intent.CATEGORY_HOME); 
		         startActivity(home); 	         
		  }
		  return true;
		  } else{
			 return super.onKeyDown(keyCode, event);
		  }
	}
	  /**
	   * Time in milliseconds of the last first Back press; it starts at 0, so the first press
	   * always shows the toast.
	   */
	  long exitTime = 0;
}
