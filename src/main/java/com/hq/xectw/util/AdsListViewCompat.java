package com.hq.xectw.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The address list: rows that slide open, as in ListViewCompat.
 */
public class AdsListViewCompat extends ListViewCompat {

	public AdsListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
