package com.hq.xectw.date;

/*
 * 滚动监听接口
 */
public interface DateOnWheelScrollListener {
	/*
	 * 滚动开始
	 * @param wheel 滚动的WheelView
	 */
	void onScrollingStarted(DateWheelView wheel);
	/**
	 * As with the change listener, every wheel type has its own start and finish callbacks, and
	 * all six must be implemented.
	 */
	void onScrollingStarted(DateYearWheelView wheel);
	void onScrollingStarted(DateDayWheelView wheel);
	
	/*
	 * 滚动结束
	 * @param wheel 滚动的WheelView
	 */
	void onScrollingFinished(DateWheelView wheel);
	void onScrollingFinished(DateYearWheelView wheel);
	void onScrollingFinished(DateDayWheelView wheel);
}
