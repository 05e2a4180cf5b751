/*
 * Shows a bottom popup with year, month and day wheels preset to today. When the set button is
 * pressed, it closes the popup and writes the chosen date into view, which must be a TextView. The
 * constructor inflates date_wheel_dialog, fills the wheels in scollTime, creates the popup
 * anchored to mainView's window, then attaches the set-button handler. initTimeView must run
 * before showTimeView because the button is looked up there. Going by their labels, the wheels
 * named hours and mins hold month and day.
 */
package com.hq.xectw.date.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.com.hq.xectw.R;
import com.hq.xectw.date.DateArrayWheelAdapter;
import com.hq.xectw.date.DateDayWheelView;
import com.hq.xectw.date.DateNumericWheelAdapter;
import com.hq.xectw.date.DateWheelView;
import com.hq.xectw.date.DateYearWheelView;
import com.hq.xectw.date.core.DateTimerPopWindow;

import java.util.Calendar;

/*
 * 时间控件封装类
 */
public class DateScollViewUtil {
	
	DateYearWheelView years;// 年
	DateDayWheelView days;// 日
	DateWheelView hours; // 月
	DateWheelView mins;// 日

	// 当前时间
	private Calendar calendar;

	
	// 选中的时间
	private String year;
	private String month;
	private String data;
	
	// 时间选择数据
	DateNumericWheelAdapter numericWheelAdapter;

	private DateArrayWheelAdapter minsAdapter;
	DateTimerPopWindow timerPopWindow;

	
	public static String hour;
	public static String min;
	public static String day;
	public static boolean isRightTime = true;
	/**
	 * Static, so it is shared by all instances; it starts false, and the set button writes a date
	 * only while it is true.
	 */
	public static boolean isSelfTime;

	// 设置按钮
	private Button timer_set_bt;

	// 主界面
	View mainView;
	View view;
	Context context;


	public DateScollViewUtil(Context context, View mainView, View view) {
		this.context = context;
		this.mainView = mainView;
		this.view = view;
		// 底部弹框布局
		initTimeView();
		showTimeView();
	}
	
	/**
	 * 初始化时间控件
	 */
	public void initTimeView() {
		// 底部弹框布局
		View showView = LayoutInflater.from(context).inflate(
				R.layout.date_wheel_dialog, null);
		// 底部弹框布局方法
		scollTime(showView);
		timerPopWindow = new DateTimerPopWindow(context, showView, mainView);
		// 获取button
		timer_set_bt = (Button) showView.findViewById(R.id.timer_set_bt);
	}
	
	/**
	 * 显示时间控件
	 */
	public void showTimeView() {
		timer_set_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timerPopWindow.popupWindow.dismiss();
				if (isSelfTime) {
					month =  hours.getCurrentItem()+"";
					data =  mins.getCurrentItem()+"";
					
					year =  years.getCurrentItem()+"";
					numericWheelAdapter.getItem(years.getCurrentItem());
					// Wheel indices start at 0, so adding 1 gives the month 1–12 and the day 1–31.
					int getMonth = Integer.parseInt(month) + 1 ;
					int getDay = Integer.parseInt(data) + 1 ;
					//月、日小于10时补0显示
					if(getMonth < 10 && getDay < 10) {  //小于10
						((TextView) view).setText(numericWheelAdapter
								.getItem(years.getCurrentItem())+ "-" + 0 +  getMonth
								+ "-" + 0 +  getDay);
					}
					// The four conditions are mutually exclusive, so exactly one setText runs; a
					// literal 0 is put before values under 10, e.g. month index 2 and day index 14
					// give year-03-15.
					if(getMonth< 10 && getDay>= 10) {  //月小于10.日大于10
						((TextView) view).setText(numericWheelAdapter
								.getItem(years.getCurrentItem())+ "-" + 0 +  getMonth
								+ "-" + getDay);
					}
					if(getMonth >= 10 && getDay < 10) {  //月大于10.日小于于10
						((TextView) view).setText(numericWheelAdapter
								.getItem(years.getCurrentItem())+ "-" + getMonth
								+ "-" + 0 +  getDay);
					}
					if(getMonth >= 10 && getDay >= 10) {  //月大于10.日大于于10
						((TextView) view).setText(numericWheelAdapter
								.getItem(years.getCurrentItem())+ "-" + getMonth
								+ "-" + getDay);
					}

				}
			}
		});
	}
	
	/**
	 * 时间选择
	 */
	public void scollTime(View view) {
		calendar = Calendar.getInstance();
		// 控件设置
		years = (DateYearWheelView) view.findViewById(R.id.year);
		days = (DateDayWheelView) view.findViewById(R.id.day);

		// The day wheel is hidden; the day is picked on the mins wheel instead.
		days.setVisibility(View.GONE);

		// 现在时间
		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH);
		int curData = calendar.get(Calendar.DAY_OF_MONTH);

		// 年-被选中圈圈
		numericWheelAdapter = new DateNumericWheelAdapter(1970, 2060,
				"%02d");
		years.setAdapter(numericWheelAdapter);
		years.setVisibleItems(3);// 设置显示几个item
		years.setLabel("年");

		// The index is taken relative to 1970, where the adapter starts.
		years.setCurrentItem(curYear - 1970);

		// 月-被选中圈圈
		hours = (DateWheelView) view.findViewById(R.id.hour);
		hours.setAdapter(new DateNumericWheelAdapter(1, 12));
		hours.setVisibleItems(3);// 设置显示几个item
		hours.setLabel("月");

		// Calendar.MONTH counts from 0, so it serves directly as the index into the twelve-entry
		// month wheel.
		hours.setCurrentItem(curMonth);

		// 日-被选中圈圈
		mins = (DateWheelView) view.findViewById(R.id.mins);
		mins.setAdapter(new DateNumericWheelAdapter(1, 31, "%02d"));
		mins.setVisibleItems(3);// 设置显示几个item
		mins.setLabel("日");
		// Only the day wheel is made cyclic.
		mins.setCyclic(true);

		// DAY_OF_MONTH starts at 1, so the 15th becomes index 14.
		mins.setCurrentItem(curData - 1);
	}
	
}
