/*
 * Shows the page from ConUrl.getTelUrl() in a full-screen WebView with JavaScript enabled, plus a
 * back button that closes the screen. On API 17 and up the page also gets a bridge object named
 * demo. When the page calls its clickOnAndroid method, the call is posted through mHandler to the
 * UI thread, which then runs the page's wave() function.
 */
package com.hq.xectw.ui.center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.example.com.hq.xectw.R;
import com.hq.xectw.Tools.ConUrl;

public class TelAct extends Activity {
	/**
	 * Bound to the main looper, so posted work can touch the WebView.
	 */
	private Handler mHandler = new Handler();
	private String url;

	
	private WebView tel_web;
	@SuppressLint("JavascriptInterface") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tel);
		ImageButton tel_back= (ImageButton) findViewById(R.id.tel_back);
		tel_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int version = Integer.valueOf(Build.VERSION.SDK);//转版本类型 
				finish();
				if (version > 5) {
					overridePendingTransition(
							R.anim.zoom_left_in,
							R.anim.zoom_left_out);
				}
			}
		});
		tel_web = (WebView) findViewById(R.id.tel_web);
		WebSettings webSettings = tel_web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		// 页面可调用 demo.clickOnAndroid()，回调页面的 wave()
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		tel_web.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid() {  
			        	// Bridge calls arrive off the UI thread, while WebView methods such as
			        	// loadUrl must run on it.
			        	mHandler.post(new Runnable() {  
					        public void run() {  
			        tel_web.loadUrl("javascript:wave()");  
			        }
			        });
			    } 
		}, "demo");
		}

		url = ConUrl.getTelUrl();
		// 添加自己的uri地址
		tel_web.loadUrl(url);
		// 支持屏幕缩放
		// A wide viewport and overview mode make the page fit the screen width at first.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
