/*
 * Splash screen that plays the anim_select frame animation and, three seconds later, opens
 * GuideAct on first launch or MainAct afterwards, then finishes. A Timer runs a TimerTask on its
 * own thread, which posts message 1 to a Handler; the Handler reads and increments the launch
 * count kept under key "count" in the private preferences file "count".
 */
package com.hq.xectw.first;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.example.com.hq.xectw.R;
import com.hq.xectw.ui.main.MainAct;

import java.util.Timer;
import java.util.TimerTask;

public class FirstAct extends Activity {
	private SharedPreferences sp_login;
	private Editor editor;
	Timer timer = new Timer();
	private ImageView mLock;
	private Button FirstAct_2;
	private AnimationDrawable mPepleAnim;
	private Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_first);
		sp_login = this.getSharedPreferences("count", Context.MODE_PRIVATE);
		
		init();
		// 3秒后跳转
		timer.schedule(task, 3000);
	}

	private void init() {
		initView();
	}

	private void initView() {
		mLock = (ImageView) findViewById(R.id.lock1);
		mLock.setImageResource(R.anim.anim_select);
		mPepleAnim = (AnimationDrawable) mLock.getDrawable();
		// 这个会在绘制UI前回调
		mLock.getViewTreeObserver().addOnPreDrawListener(listener);
	}
	// 接口
	ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			// Runs before each draw pass; returning true lets the pass go on.
			mPepleAnim.start();
			return true;
		}
	};

	/**
	 * Runs on the Timer thread, so it only posts a message and leaves the UI work to the handler.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	/**
	 * Created on the main thread during activity construction, so handleMessage runs there and may
	 * start activities.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:

				// A missing key reads as 0, which marks the first launch.
				int count = sp_login.getInt("count", 0);

				// 首次启动进入引导页，否则进入主界面
				if (count == 0) {
					Intent intent = new Intent(FirstAct.this, GuideAct.class);
					startActivity(intent);
					FirstAct.this.finish();
				} else {
					Intent intent = new Intent(FirstAct.this, MainAct.class);
					startActivity(intent);
					FirstAct.this.finish();
				}
				// The count is saved after navigation: a first run stores 1, so later runs go to
				// MainAct.
				Editor editor = sp_login.edit();
				editor.putInt("count", ++count);// 键值对
				editor.commit();
				break;
			}
			super.handleMessage(msg);
		}
	};

}
