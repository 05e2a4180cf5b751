package com.hq.xectw.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.com.hq.xectw.HttpRequest;
import com.example.com.hq.xectw.R;
import com.hq.xectw.Bean.ProBean;
import com.hq.xectw.Tools.ConUrl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Random;

/**
 * Opened by the home screen's empty-cart bar: suggests one product of the breakfast list with its
 * picture and name. sel_change suggests another, sel_go opens its detail, sel_no closes.
 */
public class SelectAct extends Activity {
	private static final int SEL_SUCCESS = 0;
	private static final int SEL_FAILURE = 1;

	private ImageView sel_img;
	private TextView mmmm;
	private ArrayList<ProBean> proBeans = new ArrayList<ProBean>();
	private int shown = -1;
	private Random random = new Random();

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEL_SUCCESS:
				change();
				break;
			case SEL_FAILURE:
				Toast.makeText(SelectAct.this, "暂无推荐", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Loads the breakfast list; the reply's msg is the list of products.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				HttpRequest request = new HttpRequest();
				request.setUrl(ConUrl.getUrl());
				request.request("action=INDEX_PRODUCT_ZC&startid=0&count=100000", "");
				JSONObject jsonObj = new JSONObject(request.readData());
				JSONArray jsonObjs = new JSONArray(jsonObj.getString("msg"));
				for (int i = 0; i < jsonObjs.length(); i++) {
					JSONObject item = jsonObjs.getJSONObject(i);
					ProBean proBean = new ProBean();
					proBean.setMain_P_Id(item.getString("P_Id"));
					proBean.setMain_P_Name(item.getString("P_Name"));
					proBean.setMain_P_ImgPath(item.getString("P_ImgPath"));
					proBeans.add(proBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(proBeans.isEmpty() ? SEL_FAILURE : SEL_SUCCESS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select);
		sel_img = (ImageView) findViewById(R.id.sel_img);
		mmmm = (TextView) findViewById(R.id.mmmm);

		findViewById(R.id.sel_change).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				change();
			}
		});
		findViewById(R.id.sel_no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.sel_go).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shown >= 0) {
					Intent intent = new Intent(SelectAct.this, DetailAct.class);
					intent.putExtra("str_Pposition", proBeans.get(shown).getMain_P_Id());
					startActivity(intent);
				}
			}
		});
		new Thread(mRunnable).start();
	}

	/**
	 * Shows another product of the list than the one shown, when the list has more than one.
	 */
	private void change() {
		if (proBeans.isEmpty()) {
			return;
		}
		int next = random.nextInt(proBeans.size());
		if (proBeans.size() > 1 && next == shown) {
			next = (next + 1) % proBeans.size();
		}
		shown = next;
		mmmm.setText(proBeans.get(shown).getMain_P_Name());
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ImageLoader.getInstance().displayImage(proBeans.get(shown).getMain_P_ImgPath(), sel_img);
	}
}
