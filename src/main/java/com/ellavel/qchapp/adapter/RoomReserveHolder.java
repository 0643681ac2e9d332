/*
 * Caches a seat cell's marker and seat images, with a back-reference to its adapter.
 */
package com.ellavel.qchapp.adapter;

import android.widget.ImageView;

class RoomReserveHolder {
		//占位
		ImageView markView;
		//座位
		ImageView seatView;
		
		final RoomReserveAdapter adapter;

		
		RoomReserveHolder(RoomReserveAdapter adapter){
			this.adapter = adapter;
		}
}
