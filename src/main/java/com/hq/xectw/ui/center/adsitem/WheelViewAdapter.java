package com.hq.xectw.ui.center.adsitem;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 * <p>View adapter provides views for items in WheelView
 */
public interface WheelViewAdapter {
    /** 
     * Wheel View item count
     * @return 滚轮项数
     */
    public int getItemsCount();

    /**
     * 
     * Wheel View item for the given position item
     * @return 滚轮项视图
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Wheel View empty item
     * @return 空滚轮项的视图
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Registers an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     *  registerDataSetObserver(DataSetObserver).
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
