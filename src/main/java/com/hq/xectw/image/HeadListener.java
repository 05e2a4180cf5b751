/*
 * Callback the async image views call after showing a downloaded bitmap.
 */
package com.hq.xectw.image;

public interface HeadListener {

	public void finish();
}
