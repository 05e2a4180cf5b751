/*
 * Callback interface that reports a view switch with the new position.
 */
package com.hq.xectw.first;

public interface OnViewChangeListener {
	// 切换的方法
	public void onViewChange(int position);
}
