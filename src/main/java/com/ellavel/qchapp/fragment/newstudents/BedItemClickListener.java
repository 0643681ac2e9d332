/*
 * Opens the bed position screen for the tapped row of a LastRoomFragment list, passing that row's
 * entry from the fragment's dataList under the "data" extra and then playing the slide-in
 * transition.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.newstudends.ChoiceBedPositionActivity;

class BedItemClickListener implements AdapterView.OnItemClickListener {
	final LastRoomFragment fragment;

	BedItemClickListener(final LastRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.getActivity(),
				ChoiceBedPositionActivity.class);
		// The list position indexes dataList directly, so adapter rows must line up one to one
		// with dataList.
		intent.putExtra("data", fragment.dataList.get(position));
		fragment.getActivity().startActivity(intent);
		AppUtil.slideLeftIn(fragment.getActivity());
	}
}
