/*
 * Bottom popup whose cancel button, timer_cansle_bt in showView, dismisses it; the superclass has
 * already shown the popup before this listener is attached.
 */
package com.hq.xectw.date.core;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.example.com.hq.xectw.R;

public class DateTimerPopWindow extends DatePopConfig implements View.OnClickListener {

	// 取消按钮
	private Button cansle_bt;

	public DateTimerPopWindow(Context context, View showView ,View view) {
		super(context, showView, view);

		cansle_bt = (Button) showView.findViewById(R.id.timer_cansle_bt);

		// 添加点击监听
		cansle_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timer_cansle_bt:
			popupWindow.dismiss();
			break;
		}
	}
}
