/*
 * Opens RoomReservaActivity for the tapped room, passing its id as the string extra "sId", then
 * plays the slide-in. Position indexes roomList directly, so the list must show exactly roomList's
 * rows, in that order, with no header rows before them.
 */
package com.ellavel.qchapp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.RoomReservaActivity;

/**
 * 点击自习室打开选座页
 */
class RoomReservationItemClickListener implements AdapterView.OnItemClickListener {
	final RoomReservationFragment fragment;

	RoomReservationItemClickListener(RoomReservationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), RoomReservaActivity.class);
		intent.putExtra("sId", fragment.roomList.get(position).id + "");
		fragment.startActivity(intent);
		AppUtil.slideLeftIn(fragment.getActivity());
	}
}
