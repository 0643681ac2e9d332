/*
 * Shows each SchoolRecord's name as a plain one-line text row.
 */
package com.ellavel.qchapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellavel.qchapp.entity.SchoolRecord;

import java.util.ArrayList;

public class SimpleTextAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SchoolRecord> items;

	public SimpleTextAdapter(Context context, ArrayList<SchoolRecord> items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(ArrayList<SchoolRecord> items) {
		// Replacing the list and notifying makes the attached view redraw, and a null list gives
		// zero rows.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With a null list the count is 0, so the list never asks for items or views.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new TextView is built on every call and the recycled view is ignored. The row height
		// is a fixed 95 px, with text centred vertically.
		TextView text = new TextView(context);
		text.setText(items.get(position).getName());
		text.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 95));
		text.setGravity(Gravity.CENTER_VERTICAL);

		return text;
	}
}
