package com.hq.xectw.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.example.com.hq.xectw.R;

public class SelectAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select);
	}
}
