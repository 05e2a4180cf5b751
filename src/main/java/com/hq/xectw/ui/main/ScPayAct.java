package com.hq.xectw.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.example.com.hq.xectw.R;
import com.hq.xectw.ui.center.PaySelectAct;

/**
 * Checkout confirmation: shows the amount due and the service fee that the buy button stored in
 * ShopCarInfo; yes goes on to PaySelectAct, no closes it.
 */
public class ScPayAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sc_pay);

		SharedPreferences sp_shopcar = getSharedPreferences("ShopCarInfo",
				MODE_PRIVATE);
		((TextView) findViewById(R.id.scpay_textView1)).setText(sp_shopcar
				.getString("sc_moneys", ""));
		((TextView) findViewById(R.id.scpay_textView2)).setText(sp_shopcar
				.getString("sc_sermoneys", ""));

		findViewById(R.id.scpay_textView_no).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.scpay_textView_yes).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ScPayAct.this, PaySelectAct.class);
						startActivity(intent);
						finish();
					}
				});
	}
}
