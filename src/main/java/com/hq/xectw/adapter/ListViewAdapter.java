package com.hq.xectw.adapter;

import android.widget.BaseAdapter;

/**
 * Only a field type in MainAct, which never creates one.
 */
public abstract class ListViewAdapter extends BaseAdapter {
}
