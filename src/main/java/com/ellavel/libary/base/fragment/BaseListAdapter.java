/*
 * Backs a BaseListFragment's ListView with the caller's list. getCount and getItem read that list,
 * and getView asks the fragment's getItemView for each row, so later edits to the list appear once
 * notifyDataSetChanged runs.
 */
package com.ellavel.libary.base.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Keeps the caller's list without copying; rows come from the fragment's getItemView.
 */
public class BaseListAdapter<T> extends BaseAdapter {
	private List<T> items;
	final BaseListFragment fragment;

	public BaseListAdapter(BaseListFragment fragment, List<T> items) {
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public int getCount() {
		// NewsListFragment sets up the list with null before giving it its own adapter.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an id follows whatever item sits at that index after the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return fragment.getItemView(position, convertView, parent);
	}
}
