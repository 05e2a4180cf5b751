package com.hq.xectw.date;

/*
 * 滚动事件监听接口
 */
public interface DateOnWheelChangedListener {
	/*
	 * 回调方法
	 * @param wheel 	改变的WheelView
	 * @param oldValue	WheelView 	之前值
	 * @param newValue	WheelView 	当前值
	 */
	void onChanged(DateWheelView wheel,int oldValue,int newValue);
	/**
	 * Each wheel type gets its own overload, so an implementer must provide all three methods.
	 */
	void onChanged(DateYearWheelView wheel, int oldValue , int newValue);
	void onChanged(DateDayWheelView wheel, int oldValue , int newValue);
}
