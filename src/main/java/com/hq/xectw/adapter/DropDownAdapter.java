/*
 * Backs the drop-down with the given list of strings, kept as passed in; each row shows
 * list.get(position), and a row's id is simply its position.
 */
package com.hq.xectw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.com.hq.xectw.R;

import java.util.ArrayList;

/**
 * The rows of the title's drop-down menu, one text each.
 */
public class DropDownAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;

	public DropDownAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text is reset; a new one is inflated without a
		// parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.drop_down_item, null);
		}
		((TextView) convertView.findViewById(R.id.myspinner_dropdown_txt))
				.setText(list.get(position));
		return convertView;
	}
}
