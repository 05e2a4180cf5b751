/*
 * Activity base that returns false from onSearchRequested, suppressing search requests.
 */
package com.hq.xectw.image;

import android.app.Activity;

public class NoSearchActivity extends Activity {
	 public boolean onSearchRequested() {
		    return false;
		 }
}
