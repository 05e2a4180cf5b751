package com.hq.xectw.date;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The year wheel of the date picker.
 */
public class DateYearWheelView extends DateWheelView {

	public DateYearWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
