/*
 * Shows a full-screen About page in a WebView that loads ConUrl.getAboutUrl() with JavaScript
 * enabled, and exposes an object to the page under the name "demo". When page script calls
 * demo.clickOnAndroid(), the activity answers by calling the page's own wave() function. The back
 * button closes the activity with a zoom-left transition.
 */
package com.hq.xectw.ui.center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.example.com.hq.xectw.R;
import com.hq.xectw.Tools.ConUrl;

public class AboutAct extends Activity{

	private WebView mWebView;
    /**
     * Created during field setup on the activity's thread, so runnables posted to it run on the UI
     * thread, where the WebView has to be touched.
     */
    private Handler mHandler = new Handler();
    private String url;
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		ImageButton about_back = (ImageButton)findViewById(R.id.about_back);
		about_back.setOnClickListener(new OnClickListener(){
			public  void  onClick(View v){
				// Build.VERSION.SDK is a String, so it is parsed into an int for the level check
				// below.
				int version = Integer.valueOf(android.os.Build.VERSION.SDK);
				AboutAct.this.finish();
				if (version > 5) {
					overridePendingTransition(R.anim.zoom_left_in,R.anim.zoom_left_out);     //实现动画跳转 
				}
			}
		});
		mWebView  = (WebView) findViewById(R.id.about_web);
		  //启用JavaScript
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // WebView calls bridge methods on a background thread. clickOnAndroid therefore hands the
        // loadUrl call to mHandler rather than calling the WebView directly.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void clickOnAndroid() {
                // 注意html调用过来是异步操作而不是阻塞操作
                mHandler.post(new Runnable() {
                    public void run() {

                        // 调用html中javascript的函数：wave
                        mWebView.loadUrl("javascript:wave()");
                    }
                });
            }
        }, "demo");

        // 加载网页
        url = ConUrl.getAboutUrl();
        mWebView.loadUrl(url);
   //以下两行代码为自适应屏幕大小；
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
		 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items are shown.
		return true;
	}

	
}
