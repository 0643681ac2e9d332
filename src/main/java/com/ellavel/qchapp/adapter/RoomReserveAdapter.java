/*
 * Draws a seat grid for room reservation, one fixed-size cell per RoomCont. The seat image is
 * chosen from the seat's state code, and cells with an unknown code are hidden. Cell size comes
 * from a density stored as text in shared preferences. A seat taken by the current user also shows
 * a small marker in its top-right corner.
 */
package com.ellavel.qchapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.entity.RoomCont;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;

public class RoomReserveAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<RoomCont> rooms;
	private String userId;
	private int itemWidth;
	private int itemHeight;
	private Float density;
	
	public RoomReserveAdapter(Context context,ArrayList<RoomCont> rooms){
		this.context = context;
		// The stored value must parse as a float, and a missing or malformed one makes the
		// constructor throw.
		density = Float.parseFloat(SharedPrefs.getString("md"));
		// The cell is 65 by 35 units scaled by density; at 2.0 a cell is 130 by 70 px.
		itemWidth = (int)(65 * density.floatValue());
		itemHeight = (int)(35 * density.floatValue());
		this.rooms = rooms;
		// Compared with each taken seat's user id to decide whether the marker shows.
		userId = SharedPrefs.getString("user_id");
	}
	
	public void setRooms(ArrayList<RoomCont> rooms) {
		this.rooms = rooms;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RoomReserveHolder holder = null;
		if(view == null){
			holder = new RoomReserveHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.item_roomreserve_gridview, null);
			holder.markView = (ImageView)view.findViewById(R.id.item_room_s_img);
			holder.seatView = (ImageView)view.findViewById(R.id.item_room_b_img);
			view.setTag(holder);
		}else{
			holder = (RoomReserveHolder) view.getTag();
		}
		RoomCont room = rooms.get(position);
		// A recycled cell may come hidden or marked: only an unknown state hides it, and only the
		// user's own state "2" seat shows the marker.
		view.setVisibility(View.VISIBLE);
		holder.markView.setVisibility(View.GONE);
		if(room.getState().equals("1")){
			holder.seatView.setImageResource(R.drawable.room_reserve_state1);
		}else if(room.getState().equals("2")){
			holder.seatView.setImageResource(R.drawable.room_reserve_state3);
			if (room.getUId().equals(userId)) {
				holder.markView.setVisibility(View.VISIBLE);
				// The marker is a third of the cell height square, with a top margin of a tenth of
				// the height and a right margin of a seventh of the width. At 130 by 70 that is 23
				// px, 7 px from the top and 18 px from the right.
				RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(itemHeight/3, itemHeight/3);  
				parms.setMargins(0, itemHeight/10, itemWidth/7, 0);
				parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				holder.markView.setLayoutParams(parms); 
			}else{
				holder.markView.setVisibility(View.GONE);
			}

		}else if(room.getState().equals("3")){
			holder.seatView.setImageResource(R.drawable.room_reserve_state2);
		}else{
			view.setVisibility(View.INVISIBLE);
		}
		// The size is applied on every bind, so recycled cells also get it.
		view.setLayoutParams(new AbsListView.LayoutParams(itemWidth,itemHeight));
		return view;
	}

}
