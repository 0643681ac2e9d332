/*
 * Backs the grid in the "more" overlay with one TextView per entity. A tap switches the fragment's
 * pager to that entity's position and hides the overlay. For this to work, the grid and the pager
 * must list the entities in the same order.
 */
package com.ellavel.qchapp.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellavel.qchapp.entity.ThirdEntity;
import com.ellavel.qchapp.whgsxy.R;

import java.util.List;

/**
 * "更多"浮层里的全部子栏目，点击切换到该页并关闭浮层
 */
class LevelThirdGridAdapter extends BaseAdapter implements View.OnClickListener {
	final LevelThirdFragment fragment;
	private final List<ThirdEntity> entities;

	LevelThirdGridAdapter(LevelThirdFragment fragment, List<ThirdEntity> entities) {
		this.fragment = fragment;
		this.entities = entities;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_level_grid, parent, false);
			// The adapter itself is the listener, so it is set only once, when the view is first
			// inflated.
			view.setOnClickListener(this);
		}
		// The tag holds the page index for onClick.
		view.setTag(position);
		view.setText(entities.get(position).title);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The tag is the autoboxed position set in getView, used here as the pager index.
		fragment.pager.setCurrentItem((Integer) v.getTag());
		fragment.moreLayout.setVisibility(View.GONE);
	}
}
