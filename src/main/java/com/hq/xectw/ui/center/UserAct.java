package com.hq.xectw.ui.center;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.example.com.hq.xectw.R;

public class UserAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user);
	}
}
