/*
 * Builds a full-width, content-height PopupWindow around showView that reacts to touches outside
 * it, and shows it at the bottom of the window holding view as soon as the object is constructed,
 * so subclasses receive a popup that is already visible.
 */
package com.hq.xectw.date.core;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.com.hq.xectw.R;

public class DatePopConfig {
	
	public PopupWindow popupWindow;

	/**
	 * 构造函数
	 * @param context
	 */
	public DatePopConfig(Context context, View showView ,View view) {

		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			// 设置popWindow的背景
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			// 设置popWindow可触摸
			popupWindow.setTouchable(true);
			// 设置popWindow外部可触摸
			popupWindow.setOutsideTouchable(true);
			// 设置popWindow的显示的内容.
			popupWindow.setContentView(showView);
			// 设置popWindow显示的大小.
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

			// 设置popWindow的显示和消失动画
			popupWindow.setAnimationStyle(R.style.popuStyle);
		}

		// Showing happens inside this constructor, before any subclass constructor body runs.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			// 刷新窗口视图
			popupWindow.update();
		}
	}
}
