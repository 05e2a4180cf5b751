/*
 * Asks whether to log in: the cancel button only closes this screen, while the confirm button
 * opens LoginAct and closes this screen, so Back from login skips it.
 */
package com.hq.xectw.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.example.com.hq.xectw.R;

public class NoLoginAct extends Activity {
	
	private Button nologin_textView_no;//取消
	private Button nologin_textView_yes;//确认
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
		setContentView(R.layout.activity_no_login);
		
		nologin_textView_no = (Button)findViewById(R.id.nologin_textView_no);
		nologin_textView_yes = (Button)findViewById(R.id.nologin_textView_yes);
		
		nologin_textView_no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to the screen that started this one without logging in.
				finish();
			}
		});
		
		nologin_textView_yes.setOnClickListener(new OnClickListener() {
					
		@Override
		public void onClick(View v) {
			//进入登录界面	
			Intent intent = new Intent(NoLoginAct.this, LoginAct.class);
			startActivity(intent);
			finish();
		}
		});
	}

	/**
	 * Inflates the no_login menu and returns true so the menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.no_login, menu);
		return true;
	}

}
