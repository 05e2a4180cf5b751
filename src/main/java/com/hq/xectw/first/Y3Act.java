/*
 * Activity that shows the activity_y3 layout; its options-menu callback returns true without
 * adding any items.
 */
package com.hq.xectw.first;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.example.com.hq.xectw.R;

public class Y3Act extends Activity { 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_y3);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
}
