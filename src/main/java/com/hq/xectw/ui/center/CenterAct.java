package com.hq.xectw.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.example.com.hq.xectw.HttpRequest;
import com.example.com.hq.xectw.R;
import com.hq.xectw.Bean.CenterBean;
import com.hq.xectw.Tools.ConUrl;
import com.hq.xectw.image.AsyncImageView2;
import com.hq.xectw.image.SetHeadImg;
import com.hq.xectw.ui.login.LoginAct;
import com.hq.xectw.ui.login.NoLoginAct;

import org.json.JSONObject;

/**
 * The user centre: the user block shows the logged-in user's head picture, nickname and phone
 * and opens the profile, or asks for a login; the rows open the user's orders, favourites,
 * reviews and addresses (each needs a login) and the contact and about pages.
 */
public class CenterAct extends Activity {
	private static final int INFO_SUCCESS = 0;
	private static final int INFO_FAILURE = 1;

	private AsyncImageView2 center_img;
	private TextView center_username;
	private TextView center_usertext;
	private String userToken = "";
	private CenterBean centerBean;

	/**
	 * Created on the main thread, so messages sent from worker threads are handled there, where
	 * views may be changed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INFO_SUCCESS:
				// centerBean is set by the worker thread before it sends INFO_SUCCESS.
				center_username.setText(centerBean.getU_Nick());
				center_usertext.setText(centerBean.getU_Phone());
				if (!centerBean.getU_HeadImg().equals("")) {
					new SetHeadImg().loadHeadDrawable(center_img, centerBean.getU_HeadImg());
				}
				break;
			case INFO_FAILURE:
				showLoggedOut();
				break;
			}
		}
	};

	/**
	 * Posts one form to the server and gives its reply.
	 */
	static JSONObject post(String postData) throws Exception {
		HttpRequest request = new HttpRequest();
		request.setUrl(ConUrl.getUrl());
		request.request(postData, "");
		// The reply must be JSON text; anything else throws to the caller.
		return new JSONObject(request.readData());
	}

	/**
	 * The user's own data (USER_INFO) for the token, or null when the server refuses it.
	 */
	static JSONObject userInfo(String token) throws Exception {
		JSONObject jsonObj = post("action=USER_INFO&token=" + token);
		// The status is compared as the string "200"; msg holds the user data as nested JSON text.
		return jsonObj.getString("status").equals("200") ? new JSONObject(
				jsonObj.getString("msg")) : null;
	}

	static CenterBean centerBean(JSONObject info) throws Exception {
		CenterBean bean = new CenterBean();
		// getString throws when a key is missing, so an incomplete reply fails as a whole.
		bean.setU_HeadImg(info.getString("U_HeadImg"));
		bean.setU_Nick(info.getString("U_Nick"));
		bean.setU_Phone(info.getString("U_Phone"));
		return bean;
	}

	/**
	 * Asks for the user's own data with the stored token.
	 */
	Runnable info_Runnable = new Runnable() {
		@Override
		public void run() {
			try {
				JSONObject info = userInfo(userToken);
				if (info != null) {
					centerBean = centerBean(info);
					mHandler.sendEmptyMessage(INFO_SUCCESS);
					// The return skips the failure message; a refused token or any exception falls
					// through to it.
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failed lookup shows the logged-out state but leaves the stored token in place.
			mHandler.sendEmptyMessage(INFO_FAILURE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_center);
		center_img = (AsyncImageView2) findViewById(R.id.center_img);
		center_username = (TextView) findViewById(R.id.center_username);
		center_usertext = (TextView) findViewById(R.id.center_usertext);

		findViewById(R.id.center_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The transition must follow finish to replace the default exit animation.
				overridePendingTransition(R.anim.zoom_left_in, R.anim.zoom_left_out);
			}
		});
		findViewById(R.id.center_layout_user).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When logged out, the user block opens the login page rather than NoLoginAct.
				open(userToken.equals("") ? LoginAct.class : UserAct.class, false);
			}
		});
		// Orders, favourites, reviews and addresses need a login; contact and about don't.
		row(R.id.center_order, OrderAct.class, true);
		row(R.id.center_collect, CollectAct.class, true);
		row(R.id.center_dis, DisAct.class, true);
		row(R.id.center_ads, AdsAct.class, true);
		row(R.id.center_tel, TelAct.class, false);
		row(R.id.center_about, AboutAct.class, false);
	}

	/**
	 * The token is read each time the screen shows, since it comes back here after a login or a
	 * logout.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp_user = getSharedPreferences("TokenInfo", MODE_PRIVATE);
		userToken = sp_user.getString("userToken", "");
		// An empty token means logged out, and no request is made.
		if (userToken.equals("")) {
			showLoggedOut();
		} else {
			// Each resume starts a new request thread.
			new Thread(info_Runnable).start();
		}
	}

	private void showLoggedOut() {
		center_username.setText("未登录");
		center_usertext.setText("点击登录");
		center_img.setImageResource(R.drawable.img_head);
	}

	private void row(int id, final Class<?> target, final boolean needsLogin) {
		findViewById(id).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				open(target, needsLogin);
			}
		});
	}

	private void open(Class<?> target, boolean needsLogin) {
		// userToken is the value read in the last onResume.
		Class<?> shown = needsLogin && userToken.equals("") ? NoLoginAct.class : target;
		startActivity(new Intent(CenterAct.this, shown));
		overridePendingTransition(R.anim.zoom_right_in, R.anim.zoom_right_out);
	}
}
