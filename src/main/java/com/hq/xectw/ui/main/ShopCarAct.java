/*
 * Shows the user's cart as two lists, routing each server entry by its C_POriginType ("1" to
 * sc_list_breakfast, "2" to sc_list_other), and lets the user raise, lower or delete entries.
 * Every server call runs on a new Thread whose Runnable posts a form body carrying an action and
 * the stored token through one of seven synchronized submit methods. Those methods parse the JSON
 * reply into shared fields such as status, msg1, pmoney and smoney. The Runnable then messages its
 * own Handler on the main thread: the cart-load handler swaps in the parsed rows, rebuilds both
 * adapters and recomputes the count, total and fee labels, while the add, decrease and delete
 * handlers start a fresh load. The three return controls hand the shown labels back to the caller
 * as result 1001, and checkout stores total and fee in preferences before opening ScPayAct.
 */
package com.hq.xectw.ui.main;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

public class ShopCarAct extends Activity{
    /**
     * Adapter of the first list, assigned only in initView, so it stays null until the first
     * SC_SUCCESS load has run; the click listeners and delete handlers call notifyDataSetChanged
     * on it.
     */
    ShopCarAct.breakfastAdapter breakfastAdapter_2;
    /**
     * i_scadd_position holds the parsed C_Pid of the last first-list row whose plus or minus was
     * tapped, and i_scdec_position the same for the second list; both are product ids, not row
     * indexes, and the Runnables append them as pid.
     */
    int i_scadd_position,i_scdec_position;

    /**
     * Values read from the NumsInfo preferences in onCreate, shown in the labels until the first
     * cart reply replaces them.
     */
    String sc_shopcar_nums,sc_shopcar_moneys;
	
    private ImageView sc_title;
    //实例化进度ProgressDialog
    private CustomProgressDialog progressDialog = null;
    /**
     * Scratch beans that readData replaces for each carlist entry before adding it to that load's
     * row list; after a load they point at the last entry of their type.
     */
    private ScBean1 scBean1;
    private ScBean2 scBean2;
    /**
     * Holders of whichever row getView bound last; they are overwritten on every bind, so the
     * click listeners rely on the captured position rather than on these fields.
     */
    private ViewHolder holder;
    private ViewHolder2 holder2;
    private Button sc_shopcar_buy;
    /**
     * NumsInfo preferences, read once in onCreate for the label values shown before any reply
     * arrives.
     */
    private SharedPreferences sc_sp;
    /**
     * ShopCarInfo preferences, opened and written only by the checkout button, which stores
     * sc_moneys and sc_sermoneys there.
     */
    private SharedPreferences sp_shopcar;
    private SharedPreferences.Editor editor;
    /**
     * TokenInfo preferences; userToken is read from them once in onCreate, so every request for
     * this activity's lifetime carries that same token.
     */
    private SharedPreferences sp_user;
    OtherAdapter otherAdapter;
    /**
     * Empty when no token is stored; the minus, delete and all second-list buttons then open
     * NoLoginAct instead of starting a request.
     */
    private String userToken;
    /**
     * msc_tid receives the "msc_tid" extra. dd is not touched on this screen.
     */
    String msc_tid="",dd="";
    /**
     * Both layouts and sc_title run the same return code, which sends the shown labels back as
     * result 1001.
     */
    private RelativeLayout sc_shopping_car;
    private RelativeLayout sc_relayout;
    ArrayList<HashMap<String, Object>> scblistItem;
    ArrayList<HashMap<String, Object>> scolistItem;
    /**
     * Labels for the total item count, the goods total and the service fee. Their text is also
     * what the return controls hand back and what checkout parses with BigDecimal, so they must
     * hold plain numbers or "0".
     */
    private TextView sc_nums,sc_moneys,fuwu;

    /**
     * Each request thread field is overwritten whenever a click or handler starts a new one; none
     * of these threads is joined or interrupted here.
     */
    private ListView sc_list_breakfast,sc_list_other;
    private Thread sc_Thread;
    private Thread sc_add_Thread;
    private Thread sc_dec_Thread;
    private Thread sc_dec_all_Thread,sc_dec_all_Thread2;
    /**
     * Shared by all worker threads. Each request overwrites status and msg1, and the Runnables
     * branch on status after their request returns. A request that throws empties status.
     */
    private String status="",msg1="",biz="",carlist="",pmoney="",smoney="";
    /**
     * Per-entry scratch values that readData overwrites for every carlist entry before copying
     * them into a bean; afterwards they hold the last entry's values.
     */
    private String C_Pid="",C_Count="",C_PName="",C_PSell="",C_PPrice="",C_Id="",C_POriginType="",C_PHeadImg="",C_SName="";
    private int scount;
    /**
     * C_POriginType of the entry being parsed: "1" sends it to the first list, "2" to the second,
     * and any other value leaves it out of both.
     */
    private String type="";
    /**
     * C_Id (the cart entry id, not the product id) of the first-list row whose delete button was
     * tapped; sc_dec_all_Runnable sends it as cid.
     */
    private String zc_cid;
    private Thread sc_add_Thread2;
    private Thread sc_dec_Thread2;
    /**
     * C_Id of the second-list row whose delete button was tapped; sc_dec_all_Runnable2 sends it as
     * cid.
     */
    private String sx_cid;
    /**
     * String C_Pid values of the tapped rows, kept next to their parsed int copies;
     * sc_dec_Runnable2 sends scdec_position as it is.
     */
    private String scadd_position;
    private String scdec_position;
    private String add_scount;
    /**
     * Connection of the most recent request. The get...ResponseInputStream helpers read from this
     * field, so each submit method assigns it before it reads the reply. The submit methods are
     * synchronized, so one request at a time uses it.
     */
    HttpURLConnection mConnection;
    /**
     * The rows that the adapters show. Only the main thread changes them: sc_handler puts in the
     * rows of each load, which readData leaves in loadedBean1s and loadedBean2s.
     */
    private ArrayList<ScBean1> scBean1s=new ArrayList<ScBean1>();
    private  ArrayList<ScBean2> scBean2s=new ArrayList<ScBean2>();
    /**
     * Rows built by the most recent readData that reached its end; null until one does. A worker
     * thread writes them and sc_handler copies them into scBean1s and scBean2s on the main thread.
     */
    private ArrayList<ScBean1> loadedBean1s;
    private ArrayList<ScBean2> loadedBean2s;
    /**
     * Every success and failure pair uses the values 0 and 1. Each Runnable sends through its own
     * Handler's obtainMessage, so equal values from different requests never reach the same
     * switch.
     */
    private final static int SC_SUCCESS=0;//刷新listview
    private final static int SC_FAILURE=1;
    private final static int SC_ADD_SUCCESS=0;//刷新listview
    private final static int SC_ADD_FAILURE=1;
    private final static int SC_ADD_SUCCESS2=0;//刷新listview
    private final static int SC_ADD_FAILURE2=1;
    private final static int SC_DEC_SUCCESS=0;//刷新listview
    private final static int SC_DEC_FAILURE=1;
    private final static int SC_DEC_SUCCESS2=0;//刷新listview
    private final static int SC_DEC_FAILURE2=1;
    private final static int SC_DEC_ALL_SUCCESS=0;//刷新listview
    private final static int SC_DEC_ALL_FAILURE=1;
    private final static int SC_DEC_ALL_SUCCESS2=0;//刷新listview
    private final static int SC_DEC_ALL_FAILURE2=1;
    /**
     * Builds the screen and starts the first cart load. Because sc_handler runs on the main
     * thread, its first message is handled only after onCreate returns, so every view field found
     * below is set before the handler uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android rejects requestWindowFeature once content has been set, so the no-title request
        // above must stay before this call.
        setContentView(R.layout.activity_shop_car);
        // The dialog stays up until sc_handler gets the first load's outcome; SC_SUCCESS and
        // SC_FAILURE both dismiss it.
        startProgressDialog();
        // Shared by both adapters' displayImage calls: img_main while loading, for an empty URI
        // and on failure, memory and disk caching, EXIF orientation, and corners rounded with
        // radius 20.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_main) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.img_main) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.img_main) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
                .build(); // 创建配置过得DisplayImageOption对象
        /** 获取accesstoken并访问数据 **/
        fuwu = (TextView) findViewById(R.id.fuwu);
        // An empty userToken is still sent in the first load; the server's reply then decides
        // between SC_SUCCESS and SC_FAILURE.
        sp_user = getSharedPreferences("TokenInfo", MODE_PRIVATE);
        userToken = sp_user.getString("userToken", "");
        // The load starts before the labels and lists are looked up; this works only because its
        // result is delivered through sc_handler on the main thread after onCreate finishes.
        sc_Thread = new Thread(sc_Runnable);
        sc_Thread.start();
        sc_nums=(TextView)findViewById(R.id.sc_nums);
        sc_moneys=(TextView)findViewById(R.id.sc_moneys);
        sc_sp=getSharedPreferences("NumsInfo",MODE_PRIVATE);
        sc_shopcar_nums = sc_sp.getString("det_shopcar_nums", "");
        sc_shopcar_moneys = sc_sp.getString("det_shopcar_moneys", "");
        editor=sc_sp.edit();
        editor.commit();
        // When no count is stored both labels start at "0", which also makes checkout report an
        // empty cart until a load succeeds.
        if (sc_shopcar_nums.equals("")){
            sc_nums.setText("0");
            sc_moneys.setText("0");
        }else{
            sc_nums.setText(sc_shopcar_nums);
            sc_moneys.setText(sc_shopcar_moneys);

        }
        sc_list_breakfast=(ListView)findViewById(R.id.sc_list_breakfast);
        sc_list_other=(ListView)findViewById(R.id.sc_list_other);
        // Kept for onTouchEvent, which hides the soft keyboard on taps outside any view.
        manager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        /**返回首页**/
        msc_tid = this.getIntent().getStringExtra("msc_tid");
        sc_shopping_car=(RelativeLayout)findViewById(R.id.sc_shopping_car);
        // Hands the shown count, total and fee to the caller as result code 1001 under
        // det_shopcar_nums, det_shopcar_moneys and fuwu, then closes. sc_relayout and sc_title
        // repeat this body, so any change to the returned extras has to be made in all three.
        sc_shopping_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_nums=sc_nums.getText().toString();
                String str_fuwu=fuwu.getText().toString();
                String str_moneys=sc_moneys.getText().toString();
                Intent intent=new Intent(ShopCarAct.this,MainAct.class);
                int sdk = Integer.valueOf(Build.VERSION.SDK);
                intent.putExtra("det_shopcar_nums",str_nums);
                intent.putExtra("det_shopcar_moneys",str_moneys);
                intent.putExtra("fuwu",str_fuwu);
                setResult(1001, intent);
                finish();
                // overridePendingTransition after finish() sets the closing animation; here it
                // runs only when the parsed Build.VERSION.SDK value is above 5.
                if(sdk>5){
                    overridePendingTransition(R.anim.zoom_up_in,
                            R.anim.zoom_up_out);

                }
            }
        });
        sc_relayout=(RelativeLayout)findViewById(R.id.sc_relayout);
        // Same return path as sc_shopping_car: result 1001 with the three label values.
        sc_relayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_nums=sc_nums.getText().toString();
                String str_fuwu=fuwu.getText().toString();
                String str_moneys=sc_moneys.getText().toString();
                Intent intent=new Intent(ShopCarAct.this,MainAct.class);
                int sdk = Integer.valueOf(Build.VERSION.SDK);
                intent.putExtra("det_shopcar_nums",str_nums);
                intent.putExtra("det_shopcar_moneys",str_moneys);
                intent.putExtra("fuwu",str_fuwu);
                setResult(1001, intent);
                finish();
                if(sdk>5){
                    overridePendingTransition(R.anim.zoom_up_in,
                            R.anim.zoom_up_out);

                }
            }
        });

        /**返回首页**/
        sc_title=(ImageView)findViewById(R.id.sc_title);
        // Same return path again, from the title image.
        sc_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_nums=sc_nums.getText().toString();
                String str_fuwu=fuwu.getText().toString();
                String str_moneys=sc_moneys.getText().toString();
                Intent intent=new Intent(ShopCarAct.this,MainAct.class);
                int sdk = Integer.valueOf(Build.VERSION.SDK);
                intent.putExtra("det_shopcar_nums",str_nums);
                intent.putExtra("det_shopcar_moneys",str_moneys);
                intent.putExtra("fuwu",str_fuwu);
                setResult(1001, intent);
                finish();
                if(sdk>5){
                    overridePendingTransition(R.anim.zoom_up_in,
                            R.anim.zoom_up_out);

                }
            }
        });
        /**去结算**/
        sc_shopcar_buy=(Button)findViewById(R.id.sc_shopcar_buy);
        // Checkout. It reads the labels set by the last load, so it reflects the latest successful
        // reply or the "0" written on failure.
        sc_shopcar_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty test is a text comparison, so only the exact string "0" counts as an
                // empty cart; that is the value written by onCreate with nothing stored and by
                // SC_FAILURE.
                if (sc_moneys.getText().toString().equals("0")){
                    Toast toast=Toast.makeText(ShopCarAct.this, "购物车没有商品",Toast.LENGTH_SHORT);
                    toast.show();
                }else{
                    // The amount stored for payment is the goods total plus the service fee. For
                    // example, total "12.5" and smoney "3" give 15.5, which is stored as "15.5".
                    // smoney comes from the last cart reply. If the total is not numeric, parsing
                    // throws.
                    double sc_moneys_c=new BigDecimal(sc_moneys.getText().toString()).add(new BigDecimal(smoney)).doubleValue();
                    // The fee is stored on its own as well; Double.valueOf turns "3" into 3.0, so
                    // sc_sermoneys is stored as "3.0". A non-numeric smoney throws
                    // NumberFormatException here as well.
                    double smoneyValue=Double.valueOf(smoney);
                    String str_sc_moneys_c=String.valueOf(sc_moneys_c);
                    String str_sc_sermoneys_c=String.valueOf(smoneyValue);
                    final Intent intent=new Intent(ShopCarAct.this,ScPayAct.class);
                    // commit() writes synchronously, so both values are saved before startActivity
                    // opens ScPayAct.
                    sp_shopcar=getSharedPreferences("ShopCarInfo",MODE_PRIVATE);
                    SharedPreferences.Editor servieeditor=sp_shopcar.edit();
                    servieeditor.putString("sc_moneys",str_sc_moneys_c);
                    servieeditor.putString("sc_sermoneys",str_sc_sermoneys_c);
                    servieeditor.commit();
                    startActivity(intent);
                }



            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    /** 点击空白处隐软键盘 **/
    private InputMethodManager manager;
    /**
     * Activity.onTouchEvent receives only touches that no view consumed, so a tap on empty space
     * hides the keyboard; acting on ACTION_DOWN alone means once per gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
    /**
     * Called by sc_handler right after scBean1s is refilled. Each call makes a new
     * breakfastAdapter and stores it in breakfastAdapter_2, the reference the click listeners
     * notify; the value getDate() returns here is not used, since the adapter builds its rows
     * itself. Row clicks only log.
     */
    public void initView(){
        getDate();
        breakfastAdapter_2=new breakfastAdapter(this);
        sc_list_breakfast.setAdapter(breakfastAdapter_2);
        // Utility gets the list after setAdapter, so it works on the rows of the new adapter.
        Utility.setListViewHeightBasedOnChildren(sc_list_breakfast);
        sc_list_breakfast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
                Log.v("order_list", "你点击了order_list条目" +position );

            }
        });
    }
    /**
     * Second-list counterpart of initView, run right after it by sc_handler; it creates
     * otherAdapter, so both adapters exist once a load has succeeded.
     */
    public void initView2(){
        getDate2();
        otherAdapter=new OtherAdapter(this);
        sc_list_other.setAdapter(otherAdapter);
        Utility.setListViewHeightBasedOnChildren(sc_list_other);
        sc_list_other.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
                Log.v("order_list", "你点击了order_list条目" +position );

            }
        });
    }
    /**
     * Created during activity construction on the main thread, so its messages run on the main
     * thread, where the lists and labels may be changed.
     */
    private Handler sc_handler = new Handler() {//刷新
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SC_SUCCESS:
                    stopProgressDialog();//关闭进度条
                    // On SC_SUCCESS the loaded lists are non-null: status is set to "200" only
                    // inside readData, and any exception before its end resets status to "", so
                    // success means readData assigned them.
                    scBean1s.clear();
                    scBean1s.addAll(loadedBean1s);
                    scBean2s.clear();
                    scBean2s.addAll(loadedBean2s);
                    initView();
                    initView2();
                    //更新listview数据的状态
                    sc_moneys.setText(pmoney);
                    // Every branch sets the same value, so after a successful load the fee label
                    // shows smoney whichever lists are empty.
                    if (scBean1s.size()!=0&&scBean2s.size()!=0){
                        fuwu.setText(smoney);
                    }else
                    if (scBean1s.size()==0&&scBean2s.size()!=0){
                        fuwu.setText(smoney);
                    }else
                    if (scBean1s.size()!=0&&scBean2s.size()==0){
                        fuwu.setText(smoney);
                    }else
                    if (scBean1s.size()==0&&scBean2s.size()==0){
                       fuwu.setText(smoney);
                    }
                    // The count label is the sum of C_Count over both lists. For example,
                    // first-list counts "2" and "3" and a second-list count "1" give 6, shown as
                    // "6". A non-integer C_Count throws NumberFormatException on the main thread.
                    int all=0;
                    for (int i=0;i<scBean1s.size();i++){
                        int all_i=Integer.parseInt(scBean1s.get(i).getC_Count());

                        all+=all_i;
                    }
                    int all2=0;
                    for (int i=0;i<scBean2s.size();i++){
                        int all_i=Integer.parseInt(scBean2s.get(i).getC_Count());

                        all2+=all_i;
                    }

                    int all_all=all+all2;
                    String str_all=String.valueOf(all_all);

                    sc_nums.setText(str_all);


                    break;
                // Any failure, such as a network error, a non-"200" status or a parse error,
                // resets all three labels to "0"; the row lists are left as they are, so rows
                // cleared by a click stay empty.
                case SC_FAILURE:
                    stopProgressDialog();//关闭进度条
                    sc_nums.setText("0");
                    sc_moneys.setText("0");
                    fuwu.setText("0");
                    break;
            }
        }


    };
    /**
     * The add and decrease handlers for both lists reload the whole cart after the reply, whether
     * it succeeded or not, so the lists that the click cleared fill again.
     */
    private Handler sc_add_Handler = new Handler() {//刷新
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SC_ADD_SUCCESS:

                    // sc_Thread is overwritten without stopping an earlier load; because submit is
                    // synchronized on the activity, two loads run one after the other.
                    sc_Thread = new Thread(sc_Runnable);
                    sc_Thread.start();

                    break;
                case SC_ADD_FAILURE:
                    sc_Thread = new Thread(sc_Runnable);
                    sc_Thread.start();
                    break;
            }
        }


    };
    private Handler sc_dec_Handler = new Handler() {//刷新
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SC_DEC_SUCCESS:

                    sc_Thread = new Thread(sc_Runnable);
                    sc_Thread.start();

                    break;
                case SC_DEC_FAILURE:
                    sc_Thread = new Thread(sc_Runnable);
                    sc_Thread.start();
                    break;
            }
        }


    };
    private Handler sc_add_Handler2 = new Handler() {//刷新
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SC_ADD_SUCCESS2:

                    sc_Thread = new Thread(sc_Runnable);
                    sc_Thread.start();

                    break;
                case SC_ADD_FAILURE2:
                    sc_Thread = new Thread(sc_Runnable);
                    sc_Thread.start();
                    break;
            }
        }


    };
    private Handler sc_dec_Handler2 = new Handler() {//刷新
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SC_DEC_SUCCESS2:

                    sc_Thread = new Thread(sc_Runnable);
                    sc_Thread.start();

                    break;
                case SC_DEC_FAILURE2:
                    sc_Thread = new Thread(sc_Runnable);
                    sc_Thread.start();
                    break;
            }
        }


    };

    /**
     * After a successful first-list delete, both lists are emptied and redrawn before the reload
     * refills them. Both adapters exist here because delete buttons appear only on rows bound
     * after a load created them. On failure nothing changes: the rows stay and no reload starts.
     */
    private Handler sc_dec_all_Handler = new Handler() {//刷新
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SC_DEC_ALL_SUCCESS:
                    scBean1s.clear();
                    scBean2s.clear();
                    breakfastAdapter_2.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                    sc_Thread = new Thread(sc_Runnable);
                    sc_Thread.start();

                    break;
                case SC_DEC_ALL_FAILURE:

                    break;
            }
        }


    };
    /**
     * Second-list delete handler; it behaves exactly like sc_dec_all_Handler, clearing and
     * reloading only on success.
     */
    private Handler sc_dec_all_Handler2 = new Handler() {//刷新
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SC_DEC_ALL_SUCCESS2:
                    scBean1s.clear();
                    scBean2s.clear();
                    breakfastAdapter_2.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                    sc_Thread = new Thread(sc_Runnable);
                    sc_Thread.start();

                    break;
                case SC_DEC_ALL_FAILURE2:

                    break;
            }
        }


    };
    /**整个购物车列表**/
    Runnable sc_Runnable = new Runnable() {

        // Loads the whole cart. Any exception, whether network, timeout, missing key or bad JSON,
        // empties status, so a load that throws always reports SC_FAILURE.
        @Override
        public void run() {
            try {

                String urlPath = "action=USER_CAR_LIST&token="+userToken;

                submit(urlPath);

            } catch (Exception e) {
                e.printStackTrace();
                status="";
            }


            // status is read after submit returns, outside its lock, and reflects the reply that
            // submit parsed.
            if (status.equals("200")){
                sc_handler.obtainMessage(SC_SUCCESS).sendToTarget();
            }else{
                sc_handler.obtainMessage(SC_FAILURE).sendToTarget();
            }

        }
    };
    /**购物车加**/
    Runnable sc_add_Runnable = new Runnable() {

        // Adds one unit of product i_scadd_position. Only status, set by sc_addreadData, decides
        // the message, and both outcomes lead to a full reload.
        @Override
        public void run() {
            try {

                String urlPath = "action=USER_CAR_ADD&token="+userToken+"&pid="+i_scadd_position;

                sc_addsubmit(urlPath);

            } catch (Exception e) {
                e.printStackTrace();
                status="";
            }
            if (status.equals("200")){
                sc_add_Handler.obtainMessage(SC_ADD_SUCCESS).sendToTarget();
            }else{
                sc_add_Handler.obtainMessage(SC_ADD_FAILURE).sendToTarget();
            }


        }
    };
    /**购物车减**/
    Runnable sc_dec_Runnable = new Runnable() {

        // Removes one unit of the first-list product whose C_Pid the minus click stored in
        // i_scadd_position.
        @Override
        public void run() {
            try {

                String urlPath = "action=USER_CAR_DEC&token="+userToken+"&pid="+i_scadd_position;

                sc_decsubmit(urlPath);

            } catch (Exception e) {
                e.printStackTrace();
                status="";
            }
            if (status.equals("200")){
                sc_dec_Handler.obtainMessage(SC_DEC_SUCCESS).sendToTarget();
            }else{
                sc_dec_Handler.obtainMessage(SC_DEC_FAILURE).sendToTarget();
            }

        }
    };
    /**购物车加2**/
    Runnable sc_add_Runnable2 = new Runnable() {

        // Adds one unit of the second-list product stored in i_scdec_position by the plus click.
        @Override
        public void run() {
            try {

                String urlPath = "action=USER_CAR_ADD&token="+userToken+"&pid="+i_scdec_position;

                sc_addsubmit2(urlPath);

            } catch (Exception e) {
                e.printStackTrace();
                status="";
            }

            if (status.equals("200")){
                sc_add_Handler2.obtainMessage(SC_ADD_SUCCESS2).sendToTarget();
            }else{
                sc_add_Handler2.obtainMessage(SC_ADD_FAILURE2).sendToTarget();
            }


        }
    };
    /**购物车减2**/
    Runnable sc_dec_Runnable2 = new Runnable() {

        // Removes one unit of the second-list product; it sends scdec_position, the string form
        // stored on the same click as i_scdec_position.
        @Override
        public void run() {
            try {

                String urlPath = "action=USER_CAR_DEC&token="+userToken+"&pid="+scdec_position;

                sc_decsubmit2(urlPath);

            } catch (Exception e) {
                e.printStackTrace();
                status="";
            }

            if (status.equals("200")){
                sc_dec_Handler2.obtainMessage(SC_DEC_SUCCESS2).sendToTarget();
            }else{
                sc_dec_Handler2.obtainMessage(SC_DEC_FAILURE2).sendToTarget();
            }


        }
    };
    /**购物车减整条**/
    Runnable sc_dec_all_Runnable = new Runnable() {

        // Deletes a whole first-list entry, identified by its cart entry id (C_Id) sent as cid
        // rather than by product id.
        @Override
        public void run() {
            try {

                String urlPath = "action=USER_CAR_DEL&token="+userToken+"&cid="+zc_cid;

                sc_dec_all_submit(urlPath);

            } catch (Exception e) {
                e.printStackTrace();
                status="";
            }

            if (status.equals("200")){
                sc_dec_all_Handler.obtainMessage(SC_DEC_ALL_SUCCESS).sendToTarget();
            }else{
                sc_dec_all_Handler.obtainMessage(SC_DEC_ALL_FAILURE).sendToTarget();
            }


        }
    };
    /**购物车减整条2**/
    Runnable sc_dec_all_Runnable2 = new Runnable() {

        // Deletes a whole second-list entry by its C_Id held in sx_cid.
        @Override
        public void run() {
            try {

                String urlPath = "action=USER_CAR_DEL&token="+userToken+"&cid="+sx_cid;
                sc_dec_all_submit2(urlPath);

            } catch (Exception e) {
                e.printStackTrace();
                status="";
            }

            if (status.equals("200")){
                sc_dec_all_Handler2.obtainMessage(SC_DEC_ALL_SUCCESS2).sendToTarget();
            }else{
                sc_dec_all_Handler2.obtainMessage(SC_DEC_ALL_FAILURE2).sendToTarget();
            }


        }
    };
    /**
     * Builds one display map per scBean1s row on every call; getCount and getView call it, so what
     * is shown always follows the current contents of scBean1s. Sales and price get fixed text
     * around the value: C_PSell "12" becomes "销量12份" and C_PPrice "8" becomes "￥8". The keys must
     * match the ones getView reads.
     */
    private ArrayList<HashMap<String, Object>> getDate() {
        //早餐listview条目里对应的数据值
        ArrayList<HashMap<String, Object>> sclistItem = new ArrayList<HashMap<String, Object>>();
        for (int i=0;i<scBean1s.size();i++){
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("sc_item_name",scBean1s.get(i).getF_PName());//标题文字//名称
            map.put("sc_item_ads",scBean1s.get(i).getC_SName());//类型
            map.put("sc_item_nums","销量"+scBean1s.get(i).getC_PSell()+"份");//销量
            map.put("sc_item_money","￥"+scBean1s.get(i).getC_PPrice());//价格
            map.put("det_num",scBean1s.get(i).getC_Count());
            map.put("det_img",scBean1s.get(i).getC_PHeadImg());//图片
            map.put("zc_cid",scBean1s.get(i).getC_Id());
            sclistItem.add(map);
        }

        return sclistItem;

    }

    /**
     * Built in onCreate before any adapter exists, since adapters are created only after the first
     * reply.
     */
    DisplayImageOptions options;
    // 实现异步加载图片
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        // List集合的作用 判断图片是否显示
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        /**
         * displayedImages is static, so it is shared by the listeners of both adapters for the
         * life of the process; an image fades in over 500 ms only the first time its URI finishes
         * loading, and later loads of that URI just appear.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // 判断List集合是否么有当前图片 有显示图片无动画
                // 如果没有 则显示动画 加载完成
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Binds the first list from getDate(); getItem returns null and getItemId returns the
     * position, so code that needs a row's data has to index scBean1s or getDate() by position.
     */
    private class breakfastAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


        public breakfastAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Rebuilds the maps just to count them, so the count always equals scBean1s.size(),
            // which is 0 right after a click clears the list.
            return getDate().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates shopcar_item only when no recycled row is offered and keeps its views in a
            // ViewHolder tag; a recycled row reuses the tagged holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shopcar_item, null);
                holder = new ViewHolder();
                holder.sc_item_img = (AsyncImageView) convertView.findViewById(R.id.sc_item_img);
                holder.sc_item_name = (TextView) convertView.findViewById(R.id.sc_item_name);
                holder.sc_item_ads = (TextView) convertView.findViewById(R.id.sc_item_ads);
                holder.sc_item_nums= (TextView) convertView.findViewById(R.id.sc_item_nums);
                holder.sc_item_money= (TextView) convertView.findViewById(R.id.sc_item_money);
                holder.det_num = (TextView) convertView.findViewById(R.id.det_num);
                holder.sc_jia=(ImageButton)convertView.findViewById(R.id.sc_jia);
                holder.sc_jian=(ImageButton)convertView.findViewById(R.id.sc_jian);
                holder.sc_item_delete_btn=(Button)convertView.findViewById(R.id.sc_item_delete_btn);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each field read calls getDate() again and reads the map at this position, so the
            // values come from scBean1s as it stands at bind time.
            holder.sc_item_name.setText(getDate().get(position).get("sc_item_name").toString());
            holder.sc_item_ads.setText(getDate().get(position).get("sc_item_ads").toString());
            holder.sc_item_nums.setText(getDate().get(position).get("sc_item_nums").toString());
            holder.sc_item_money.setText(getDate().get(position).get("sc_item_money").toString());
            holder.det_num.setText(getDate().get(position).get("det_num").toString());
            String img_path=getDate().get(position).get("det_img").toString();


            // 加载图片
           ImageLoader.getInstance().init(
                    ImageLoaderConfiguration.createDefault(ShopCarAct.this));


            // init runs just before this on every bind so the loader has a configuration before
            // displayImage loads img_path with the shared options and the fade-in listener.
            ImageLoader.getInstance().displayImage(img_path,
                    holder.sc_item_img, options, animateFirstListener);
            holder.sc_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // msg1 holds the msg text of whichever reply came last. After a successful
                    // load it is the msg object's JSON text, so this comparison fails and the
                    // request goes ahead; here userToken itself is not tested.
                    if (msg1.equals("令牌不存在")){
                        Intent intent=new Intent(ShopCarAct.this,NoLoginAct.class);

                        startActivity(intent);
                    }else{

                        // Both lists are cleared and redrawn empty right after the request thread
                        // starts, and the reload that follows its reply refills them.
                        scadd_position=scBean1s.get(position).getC_Pid();
                        // The C_Pid is read from scBean1s before the clear below empties it;
                        // parseInt throws NumberFormatException on a non-numeric id.
                        i_scadd_position=Integer.parseInt(scadd_position);
                        sc_add_Thread = new Thread(sc_add_Runnable);
                        sc_add_Thread.start();
                        scBean1s.clear();
                        scBean2s.clear();
                        breakfastAdapter_2.notifyDataSetChanged();
                        otherAdapter.notifyDataSetChanged();
                    }


                }
            });
            holder.sc_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A request starts only with a stored token and a last msg1 different from the
                    // compared message; otherwise NoLoginAct opens and nothing is sent.
                    if (!userToken.equals("")&&!msg1.equals("令牌不存在")){
                        // Uses the same fields as the plus button; sc_dec_Runnable reads
                        // i_scadd_position when its thread runs.
                        scadd_position=scBean1s.get(position).getC_Pid();
                        i_scadd_position=Integer.parseInt(scadd_position);
                        sc_dec_Thread = new Thread(sc_dec_Runnable);
                        sc_dec_Thread.start();
                        scBean1s.clear();
                        scBean2s.clear();
                        breakfastAdapter_2.notifyDataSetChanged();
                        otherAdapter.notifyDataSetChanged();
                    }else{
                        Intent intent=new Intent(ShopCarAct.this,NoLoginAct.class);

                        startActivity(intent);
                    }


                }
            });
            // Unlike plus and minus, the lists are not cleared here; sc_dec_all_Handler clears
            // them only after a successful delete, so a failed delete leaves the rows showing.
            holder.sc_item_delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!userToken.equals("")&&!msg1.equals("令牌不存在")){
                        // zc_cid comes from the display map, which holds the row's C_Id.
                        zc_cid=getDate().get(position).get("zc_cid").toString();
                        sc_dec_all_Thread = new Thread(sc_dec_all_Runnable);
                        sc_dec_all_Thread.start();
                    }else{
                        Intent intent=new Intent(ShopCarAct.this,NoLoginAct.class);

                        startActivity(intent);
                    }


                }
            });


            return convertView;
        }

    }

    /**
     * Binds the second list from getDate2(); getItem returns the position and getItemId returns 0
     * for every row.
     */
    private class OtherAdapter extends BaseAdapter {
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        private LayoutInflater nInflater;

        public OtherAdapter(Context context) {
            this.nInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return getDate2().size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        /**
         * Same binding as breakfastAdapter.getView, using sc_other_item, ViewHolder2 and the
         * sco_/deto_ keys that getDate2 writes.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = nInflater.inflate(R.layout.sc_other_item, null);
                holder2 = new ViewHolder2();
                holder2.sco_item_img = (AsyncImageView) convertView
                        .findViewById(R.id.sco_item_img);
                holder2.sco_item_name = (TextView) convertView
                        .findViewById(R.id.sco_item_name);
                holder2.sco_item_ads = (TextView) convertView
                        .findViewById(R.id.sco_item_ads);
                holder2.sco_item_nums= (TextView) convertView
                        .findViewById(R.id.sco_item_nums);
                holder2.sco_item_money= (TextView) convertView
                        .findViewById(R.id.sco_item_money);
                holder2.deto_num = (TextView) convertView.findViewById(R.id.deto_num);
                holder2.sco_jia=(ImageButton)convertView.findViewById(R.id.sco_jia);
                holder2.sco_jian=(ImageButton)convertView.findViewById(R.id.sco_jian);
                holder2.sco_item_delete_btn=(Button)convertView.findViewById(R.id.sco_item_delete_btn);


                convertView.setTag(holder2);
            } else {
                holder2=(ViewHolder2)convertView.getTag();
            }
            holder2.sco_item_name.setText(getDate2().get(position).get(
                    "sco_item_name").toString());
            holder2.sco_item_ads.setText(getDate2().get(position).get("sco_item_ads")
                    .toString());
            holder2.sco_item_nums.setText(getDate2().get(position).get("sco_item_nums")
                    .toString());
            holder2.sco_item_money.setText(getDate2().get(position).get("sco_item_money")
                    .toString());
            holder2.deto_num.setText(getDate2().get(position).get("deto_num").toString());
            String img_path = getDate2().get(position).get("deto_img").toString();
            // init runs on every bind so the loader has a configuration before displayImage.
            ImageLoader.getInstance().init(
                    ImageLoaderConfiguration.createDefault(ShopCarAct.this));


            ImageLoader.getInstance().displayImage(img_path,
                    holder2.sco_item_img, options, animateFirstListener);
            // Second-list plus button. It needs the same token and msg1 conditions as the minus
            // and delete buttons.
            holder2.sco_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!userToken.equals("")&&!msg1.equals("令牌不存在")){
                        // C_Pid is taken from scBean2s before the lists are cleared below; both
                        // lists are then emptied and redrawn until the reload after the reply
                        // refills them.
                        scdec_position=scBean2s.get(position).getC_Pid();
                        i_scdec_position=Integer.parseInt(scdec_position);
                        sc_add_Thread2 = new Thread(sc_add_Runnable2);
                        sc_add_Thread2.start();
                        scBean1s.clear();
                        scBean2s.clear();
                        breakfastAdapter_2.notifyDataSetChanged();
                        otherAdapter.notifyDataSetChanged();
                    }else{
                        Intent intent=new Intent(ShopCarAct.this,NoLoginAct.class);

                        startActivity(intent);
                    }



                }
            });
            holder2.sco_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!userToken.equals("")&&!msg1.equals("令牌不存在")){

                        // Stores both the string and the parsed id; sc_dec_Runnable2 sends the
                        // string form.
                        scdec_position=scBean2s.get(position).getC_Pid();
                        i_scdec_position=Integer.parseInt(scdec_position);
                        sc_dec_Thread2 = new Thread(sc_dec_Runnable2);
                        sc_dec_Thread2.start();
                        scBean1s.clear();
                        scBean2s.clear();
                        breakfastAdapter_2.notifyDataSetChanged();
                        otherAdapter.notifyDataSetChanged();
                    }else{
                        Intent intent=new Intent(ShopCarAct.this,NoLoginAct.class);

                        startActivity(intent);
                    }


                }
            });
            holder2.sco_item_delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!userToken.equals("")&&!msg1.equals("令牌不存在")){
                        // Reads the row's C_Id from the display map key sx_cid, the id
                        // sc_dec_all_Runnable2 sends as cid.
                        sx_cid=getDate2().get(position).get("sx_cid").toString();
                        sc_dec_all_Thread2 = new Thread(sc_dec_all_Runnable2);
                        sc_dec_all_Thread2.start();
                    }else{
                        Intent intent=new Intent(ShopCarAct.this,NoLoginAct.class);

                        startActivity(intent);
                    }


                }
            });


            return convertView;
        }

    }

    /**
     * Second-list counterpart of getDate with its own key names (sco_item_*, deto_num, deto_img,
     * sx_cid), which OtherAdapter.getView must use exactly.
     */
    private ArrayList<HashMap<String, Object>> getDate2(){
        //二部分listview条目里对应的数据值
        ArrayList<HashMap<String, Object>> olistItem = new ArrayList<HashMap<String, Object>>();
        for (int i=0;i<scBean2s.size();i++){
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("sco_item_name", scBean2s.get(i).getF_PName());//标题文字//名称
            map.put("sco_item_ads", scBean2s.get(i).getC_SName());//类型
            map.put("sco_item_nums","销量"+scBean2s.get(i).getC_PSell()+"份");//销量
            map.put("sco_item_money", "￥"+scBean2s.get(i).getC_PPrice());
            map.put("deto_num",scBean2s.get(i).getC_Count());
            map.put("deto_img",scBean2s.get(i).getC_PHeadImg());
            map.put("sx_cid",scBean2s.get(i).getC_Id());
            olistItem.add(map);
        }

        return olistItem;
    }
    /**
     * Views of one inflated sc_other_item row, stored as that row's tag so recycled rows skip
     * findViewById.
     */
    public final class ViewHolder2 {
        public AsyncImageView sco_item_img;// 图片
        public TextView sco_item_name;// 标题
        public TextView sco_item_ads;//类型
        public TextView sco_item_nums;//销量
        public TextView sco_item_money;//钱
        public TextView deto_num;//数量
        public ImageButton sco_jia;
        public ImageButton sco_jian;
        public Button sco_item_delete_btn;

    }

    /**
     * Views of one inflated shopcar_item row, stored as that row's tag.
     */
    public final class ViewHolder {
        public AsyncImageView sc_item_img;// 图片
        public TextView sc_item_name;// 标题
        public TextView sc_item_ads;//类型
        public TextView sc_item_nums;//销量
        public TextView sc_item_money;//钱
        public TextView det_num;//数量
        public ImageButton sc_jia;
        public ImageButton sc_jian;
        public Button sc_item_delete_btn;

    }

    /**
     * Posts urlPath as an x-www-form-urlencoded body and hands the reply to readData, which fills
     * status, msg1, pmoney, smoney and the loaded row lists. Any I/O or JSON error reaches
     * sc_Runnable, which reports failure.
     */
    public synchronized void submit(String urlPath) throws Exception {

            URL url = new URL(ConUrl.getUrl());

        HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
        mConnection=connection;
        connection.setDoInput(true);// 允许输入流
        connection.setDoOutput(true);// 允许输出流
        // 15*1000 ms gives 15 seconds to connect and 15 seconds to wait on a read; a timeout
        // throws SocketTimeoutException, which the Runnable turns into failure.
        connection.setReadTimeout(15*1000);
        connection.setConnectTimeout(15*1000);
            connection.setRequestMethod("POST"); // 请求方式
        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        // gzip is requested here, which is why getponseInputStream unwraps the body when the
        // reply's Content-Encoding is gzip.
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
        // getBytes uses the platform default charset (UTF-8 on Android); writing to the output
        // stream opens the connection, so the later connect() call finds it already connected.
        connection.getOutputStream().write(urlPath.getBytes());
        connection.getOutputStream().flush();
        connection.getOutputStream().close();
            // This sets a process-wide system property, so it affects every later
            // HttpURLConnection in the app, not just this one.
            System.setProperty("http.keepAlive", "false");

            connection.connect();
            //读取返回内容
            readData();


    }
    /**
     * Reads the whole body and joins lines without separators. status and msg1 are set before msg
     * is parsed; a "200" reply whose msg is not a JSON object throws, and sc_Runnable counts it as
     * a failure.
     */
    public String readData() throws Exception {


        // getponseInputStream reads mConnection, which submit set just before calling here.
        InputStream is = getponseInputStream();
        StringBuilder builder = new StringBuilder();
        // InputStreamReader uses the default charset, and readLine drops line breaks, so a body
        // split over several lines is joined into one string before parsing.
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(is));
        String line = bufferedReader.readLine();

        while (line != null) {
            builder.append(line);
            line = bufferedReader.readLine();
        }

        String data = builder.toString();

        JSONObject jsonObj = new JSONObject(data);
        status=jsonObj.getString("status");
        msg1=jsonObj.getString("msg");

        JSONObject jsonObj2 = new JSONObject(msg1);
        System.out.println("购物车列表>>>>>>"+msg1);

        // Android's org.json getString returns a nested array or object as its JSON text, which is
        // why carlist and msg can be parsed again from strings.
        carlist=jsonObj2.getString("carlist");
        // Both are kept as text: pmoney goes straight to the total label, and smoney feeds the fee
        // label and the checkout sum.
        pmoney=jsonObj2.getString("pmoney");
        smoney=jsonObj2.getString("smoney");
        JSONArray jsonObjs = new JSONArray(carlist);


        // Every entry must have all nine keys. A missing key throws, and the load counts as failed.
        ArrayList<ScBean1> rows1=new ArrayList<ScBean1>();
        ArrayList<ScBean2> rows2=new ArrayList<ScBean2>();
        for (int x = 0; x < jsonObjs.length(); x++) {
            // opt(x) is cast to JSONObject, so a carlist element that is not an object throws
            // ClassCastException and the load fails.
            JSONObject jsonObjarry = (JSONObject) jsonObjs.opt(x);

            C_Pid=jsonObjarry.getString("C_Pid");

            C_Count=jsonObjarry.getString("C_Count");

            C_PName=jsonObjarry.getString("C_PName");

            C_PSell=jsonObjarry.getString("C_PSell");

            C_PPrice=jsonObjarry.getString("C_PPrice");

            C_Id=jsonObjarry.getString("C_Id");

            C_PHeadImg=jsonObjarry.getString("C_PHeadImg");

            C_POriginType=jsonObjarry.getString("C_POriginType");

            C_SName=jsonObjarry.getString("C_SName");


            type=C_POriginType;

            // Entries of any type other than "1" or "2" are parsed but kept in neither list, and
            // their counts do not reach the item total.
            if (type.equals("1")){
                scBean1=new ScBean1();
                scBean1.setC_Pid(C_Pid);
                scBean1.setC_Id(C_Id);
                scBean1.setC_Count(C_Count);
                scBean1.setF_PName(C_PName);
                scBean1.setC_PHeadImg(C_PHeadImg);
                scBean1.setC_PPrice(C_PPrice);
                scBean1.setC_PSell(C_PSell);
                scBean1.setC_POriginType(C_POriginType);
                scBean1.setC_SName(C_SName);
                rows1.add(scBean1);
            }else if (type.equals("2")){
                scBean2=new ScBean2();
                scBean2.setC_Pid(C_Pid);
                scBean2.setC_Id(C_Id);
                scBean2.setC_PHeadImg(C_PHeadImg);
                scBean2.setC_Count(C_Count);
                scBean2.setF_PName(C_PName);
                scBean2.setC_PPrice(C_PPrice);
                scBean2.setC_PSell(C_PSell);
                scBean2.setC_POriginType(C_POriginType);
                scBean2.setC_SName(C_SName);
                rows2.add(scBean2);
            }


        }
        // The new lists are published only after the loop ends, so sc_handler never copies a
        // half-built list; a failed parse leaves the previous lists in place.
        loadedBean1s=rows1;
        loadedBean2s=rows2;

        // The callers ignore this return value; the results reach the rest of the class through
        // the fields set above.
        return data;
    }
    /**
     * 使用GZIPInputStream 解压缩
     * @return
     * @throws java.io.IOException
     */
    public InputStream getponseInputStream() throws IOException {

    // Only a Content-Encoding of gzip, compared case-insensitively, is decompressed; a missing
    // header or any other value returns the raw stream.
    mConnection.setInstanceFollowRedirects(false);

        String encoding = mConnection.getHeaderField("Content-Encoding");
        if (encoding != null && encoding.equalsIgnoreCase("gzip"))
        {

            return new GZIPInputStream(mConnection.getInputStream());
        }else{
            return mConnection.getInputStream();

        }
    }

    /**购物车加**/
    public synchronized void sc_addsubmit(String urlPath) throws Exception {

        // Same request setup as submit, used by sc_add_Runnable; only the reply reader differs.
        URL url = new URL(ConUrl.getUrl());

        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        mConnection=connection;
        connection.setDoInput(true);// 允许输入流
        connection.setDoOutput(true);// 允许输出流
        connection.setReadTimeout(15*1000);
        connection.setConnectTimeout(15*1000);
        connection.setRequestMethod("POST"); // 请求方式
        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

        connection.getOutputStream().write(urlPath.getBytes());
        connection.getOutputStream().flush();
        connection.getOutputStream().close();
        System.setProperty("http.keepAlive", "false");

        connection.connect();
        //读取返回内容
        sc_addreadData();


    }
    /**
     * Keeps only status and msg1; a reply without either key throws, and sc_add_Runnable then
     * reports failure.
     */
    public String sc_addreadData() throws Exception {


        InputStream is = getsc_addResponseInputStream();
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(is));
        String line = bufferedReader.readLine();

        while (line != null) {
            builder.append(line);
            line = bufferedReader.readLine();
        }

        String data = builder.toString();

        JSONObject jsonObj = new JSONObject(data);
        status=jsonObj.getString("status");
        msg1=jsonObj.getString("msg");
        if (is != null) {
            is.close();
            is = null;
        }

        return data;
    }
    /**
     * 使用GZIPInputStream 解压缩
     * @return
     * @throws java.io.IOException
     */
    public InputStream getsc_addResponseInputStream() throws IOException {

        // Same body as getponseInputStream: gzip is unwrapped and anything else is returned as it
        // is.
        mConnection.setInstanceFollowRedirects(false);
        String encoding = mConnection.getHeaderField("Content-Encoding");
        if (encoding != null && encoding.equalsIgnoreCase("gzip"))
        {

            return new GZIPInputStream(mConnection.getInputStream());
        }else{
            return mConnection.getInputStream();

        }
    }

    /**购物车减**/
    public synchronized void sc_decsubmit(String urlPath) throws Exception {

        // Same request setup as submit, used by sc_dec_Runnable, with the reply read by
        // sc_decreadData.
        URL url = new URL(ConUrl.getUrl());

        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        mConnection=connection;
        connection.setDoInput(true);// 允许输入流
        connection.setDoOutput(true);// 允许输出流
        connection.setReadTimeout(15*1000);
        connection.setConnectTimeout(15*1000);
        connection.setRequestMethod("POST"); // 请求方式
        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

        connection.getOutputStream().write(urlPath.getBytes());
        connection.getOutputStream().flush();
        connection.getOutputStream().close();
        System.setProperty("http.keepAlive", "false");

        connection.connect();
        //读取返回内容
        sc_decreadData();


    }
    /**
     * Reads through getsc_addResponseInputStream; the stream helpers all have the same body, so
     * the result is the same whichever one is used.
     */
    public String sc_decreadData() throws Exception {


        InputStream is = getsc_addResponseInputStream();
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(is));
        String line = bufferedReader.readLine();

        while (line != null) {
            builder.append(line);
            line = bufferedReader.readLine();
        }

        String data = builder.toString();

        JSONObject jsonObj = new JSONObject(data);
        status=jsonObj.getString("status");
        msg1=jsonObj.getString("msg");
        if (is != null) {
            is.close();
            is = null;
        }

        return data;
    }
    /**
     * 使用GZIPInputStream 解压缩
     * @return
     * @throws java.io.IOException
     */
    public InputStream getsc_decResponseInputStream() throws IOException {

        // Same body as the other response stream helpers.
        mConnection.setInstanceFollowRedirects(false);
        String encoding = mConnection.getHeaderField("Content-Encoding");
        if (encoding != null && encoding.equalsIgnoreCase("gzip"))
        {

            return new GZIPInputStream(mConnection.getInputStream());
        }else{
            return mConnection.getInputStream();

        }
    }
    /**购物车加2**/
    public synchronized void sc_addsubmit2(String urlPath) throws Exception {

        // Same request setup as submit, used by sc_add_Runnable2.
        URL url = new URL(ConUrl.getUrl());

        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        mConnection=connection;
        connection.setDoInput(true);// 允许输入流
        connection.setDoOutput(true);// 允许输出流
        connection.setReadTimeout(15*1000);
        connection.setConnectTimeout(15*1000);
        connection.setRequestMethod("POST"); // 请求方式
        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

        connection.getOutputStream().write(urlPath.getBytes());
        connection.getOutputStream().flush();
        connection.getOutputStream().close();
        System.setProperty("http.keepAlive", "false");

        connection.connect();
        //读取返回内容
        sc_addreadData2();


    }
    /**
     * Same parsing as sc_addreadData: status and msg1 only.
     */
    public String sc_addreadData2() throws Exception {


        InputStream is = getsc_addResponseInputStream2();
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(is));
        String line = bufferedReader.readLine();

        while (line != null) {
            builder.append(line);
            line = bufferedReader.readLine();
        }

        String data = builder.toString();

        JSONObject jsonObj = new JSONObject(data);
        status=jsonObj.getString("status");
        msg1=jsonObj.getString("msg");
        if (is != null) {
            is.close();
            is = null;
        }

        return data;
    }
    /**
     * 使用GZIPInputStream 解压缩
     * @return
     * @throws java.io.IOException
     */
    public InputStream getsc_addResponseInputStream2() throws IOException {

        // Same body as the other response stream helpers.
        mConnection.setInstanceFollowRedirects(false);
        String encoding = mConnection.getHeaderField("Content-Encoding");
        if (encoding != null && encoding.equalsIgnoreCase("gzip"))
        {

            return new GZIPInputStream(mConnection.getInputStream());
        }else{
            return mConnection.getInputStream();

        }
    }

    /**购物车减2**/
    public synchronized void sc_decsubmit2(String urlPath) throws Exception {

        // Same request setup as submit, used by sc_dec_Runnable2.
        URL url = new URL(ConUrl.getUrl());

        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        mConnection=connection;
        connection.setDoInput(true);// 允许输入流
        connection.setDoOutput(true);// 允许输出流
        connection.setReadTimeout(15*1000);
        connection.setConnectTimeout(15*1000);
        connection.setRequestMethod("POST"); // 请求方式
        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
        connection.getOutputStream().write(urlPath.getBytes());
        connection.getOutputStream().flush();
        connection.getOutputStream().close();
        System.setProperty("http.keepAlive", "false");
        connection.connect();
        //读取返回内容
        sc_decreadData2();


    }
    /**
     * Same parsing as sc_addreadData, taking status and msg1 only.
     */
    public String sc_decreadData2() throws Exception {


        InputStream is = getsc_addResponseInputStream2();
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(is));
        String line = bufferedReader.readLine();

        while (line != null) {
            builder.append(line);
            line = bufferedReader.readLine();
        }

        String data = builder.toString();

        JSONObject jsonObj = new JSONObject(data);
        status=jsonObj.getString("status");
        msg1=jsonObj.getString("msg");
        if (is != null) {
            is.close();
            is = null;
        }

        return data;
    }
    /**
     * 使用GZIPInputStream 解压缩
     * @return
     * @throws java.io.IOException
     */
    public InputStream getsc_decResponseInputStream2() throws IOException {

        // Same body as the other response stream helpers.
        mConnection.setInstanceFollowRedirects(false);
        String encoding = mConnection.getHeaderField("Content-Encoding");
        if (encoding != null && encoding.equalsIgnoreCase("gzip"))
        {

            return new GZIPInputStream(mConnection.getInputStream());
        }else{
            return mConnection.getInputStream();

        }
    }
    /**购物车删除整条**/
    public synchronized void sc_dec_all_submit(String urlPath) throws Exception {

        // Same request setup as submit, used by sc_dec_all_Runnable for first-list deletes.
        URL url = new URL(ConUrl.getUrl());

        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        mConnection=connection;
        connection.setDoInput(true);// 允许输入流
        connection.setDoOutput(true);// 允许输出流
        connection.setReadTimeout(15*1000);
        connection.setConnectTimeout(15*1000);
        connection.setRequestMethod("POST"); // 请求方式
        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

        connection.getOutputStream().write(urlPath.getBytes());
        connection.getOutputStream().flush();
        connection.getOutputStream().close();
        System.setProperty("http.keepAlive", "false");

        connection.connect();
        //读取返回内容
        sc_dec_all_submitreadData();


    }
    /**
     * Parses the delete reply and takes its status for sc_dec_all_Runnable's check. msg1 is not
     * updated.
     */
    public String sc_dec_all_submitreadData() throws Exception {


        // All the stream helpers share one body, so reading through the add2 helper returns the
        // same stream as any other.
        InputStream is = getsc_addResponseInputStream2();
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(is));
        String line = bufferedReader.readLine();

        while (line != null) {
            builder.append(line);
            line = bufferedReader.readLine();
        }

        String data = builder.toString();

        JSONObject jsonObj = new JSONObject(data);
        status=jsonObj.getString("status");
        System.out.println("早餐整条删除>>>>>"+data);
        if (is != null) {
            is.close();
            is = null;
        }

        return data;
    }
    /**购物车删除整条2**/
    public synchronized void sc_dec_all_submit2(String urlPath) throws Exception {

        // Same request setup as submit, used by sc_dec_all_Runnable2 for second-list deletes.
        URL url = new URL(ConUrl.getUrl());

        HttpURLConnection connection = (HttpURLConnection) url
                .openConnection();
        mConnection=connection;
        connection.setDoInput(true);// 允许输入流
        connection.setDoOutput(true);// 允许输出流
        connection.setReadTimeout(15*1000);
        connection.setConnectTimeout(15*1000);
        connection.setRequestMethod("POST"); // 请求方式
        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");

        connection.getOutputStream().write(urlPath.getBytes());
        connection.getOutputStream().flush();
        connection.getOutputStream().close();
        System.setProperty("http.keepAlive", "false");

        connection.connect();
        //读取返回内容
        sc_dec_all_submitreadData2();


    }
    /**
     * Like sc_dec_all_submitreadData it takes status only, so msg1 keeps the value from the
     * previous reply.
     */
    public String sc_dec_all_submitreadData2() throws Exception {


        InputStream is = getsc_addResponseInputStream2();
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(is));
        String line = bufferedReader.readLine();

        while (line != null) {
            builder.append(line);
            line = bufferedReader.readLine();
        }

        String data = builder.toString();

        JSONObject jsonObj = new JSONObject(data);
        status=jsonObj.getString("status");
        System.out.println("生鲜整条删除>>>>>"+data);
        if (is != null) {
            is.close();
            is = null;
        }

        return data;
    }
    /** 监听back键 **/
    long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed. A second press within 2000 ms of the first finishes and opens the home
        // screen; a slower one shows the hint. Any other key is passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // exitTime starts at 0, so the first press always shows the hint. With presses at
            // 10000 ms and 11500 ms the gap is 1500, not over 2000, so the second one exits; a
            // press at 12500 ms instead gives a gap of 2500 and shows the hint again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                String exitInfo = getResources().getString(R.string.app_name);
                Toast.makeText(this, "再按一次返回键退出" + exitInfo, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // No setResult is called on this path, so the caller gets the default canceled
                // result instead of the 1001 result the return controls send.
                finish();
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /** 创建ProgressDialog进度条 **/
    //开启进度条
    private void startProgressDialog(){
        // The dialog is created only when none exists, so calling this again reuses the current
        // one.
        if (progressDialog == null){
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("");
        }
        progressDialog.show();
    }

    //停止进度条
    private void stopProgressDialog(){
        // The field is cleared after dismiss, so a second stop does nothing and a later start
        // builds a new dialog.
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
