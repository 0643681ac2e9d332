/*
 * Presents a List to a ListView, handing each row to the owning activity's getItemView with that
 * row's item; item ids are row positions.
 */
package com.ellavel.libary.base.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ListAdapter<T> extends BaseAdapter {
	private List<T> items;
	final BaseListActivity activity;

	public ListAdapter(BaseListActivity activity, List<T> items) {
		this.activity = activity;
		// The list is kept by reference, not copied, so edits show after notifyDataSetChanged.
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return this.activity.getItemView(position, convertView, parent,
				items.get(position));
	}
}
