package com.hq.xectw.ui.center.adsitem;

import android.content.Context;
import android.view.View;

/**
 * Only a parameter type of the wheel listeners of this package; nothing makes one.
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}
}
