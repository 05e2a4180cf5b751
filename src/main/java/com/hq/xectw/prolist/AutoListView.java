package com.hq.xectw.prolist;

/**
 * Holds the two listener interfaces that DetailAct implements.
 */
public class AutoListView {

	/**
	 * Nested, so implementers name them as AutoListView.OnRefreshListener and
	 * AutoListView.OnLoadListener.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
