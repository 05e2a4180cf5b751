package com.hq.xectw.date;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The day wheel of the date picker.
 */
public class DateDayWheelView extends DateWheelView {

	/**
	 * Only this constructor is defined, the one that layout inflation calls.
	 */
	public DateDayWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
