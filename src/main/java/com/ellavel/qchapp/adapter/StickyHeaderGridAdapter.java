/*
 * Feeds a sticky-header grid of beds in which each cell shows an entry's room name. Each entry's
 * numeric title both sets its header id and labels its header with a floor suffix. Cells and
 * headers each reuse recycled views through their own holder tags. Headers get their colour,
 * padding and size once, when they are inflated.
 */
package com.ellavel.qchapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ellavel.libary.util.DensityUtils;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.whgsxy.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class StickyHeaderGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter{

	private LayoutInflater inflater;
	private List<DataEntity> items;
	private GridView gridView;
	private Context context;

	public StickyHeaderGridAdapter(Context context,List<DataEntity> items,GridView gridView){
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.gridView = gridView;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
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
		BedHolder holder;
		if(view == null){
			holder = new BedHolder();
			// Inflating against the parent without attaching it lets the cell layout's own size
			// params apply.
			view = inflater.inflate(R.layout.item_grid_pick_bed, parent , false);
			holder.nameView = (TextView) view.findViewById(R.id.item_pick_bed_name);
			view.setTag(holder);
		}else{
			holder = (BedHolder) view.getTag();
		}
		DataEntity de = items.get(position);
		holder.nameView.setText(de.roomName);
		return view;
	}

	@Override
	public long getHeaderId(int position) {
		// title (the floor) must be a decimal number. A null or non-numeric value throws.
		return Long.parseLong(items.get(position).title);
	}

	@Override
	public View getHeaderView(int position, View view, ViewGroup parent) {
		FloorHeaderHolder holder;
		if(view == null){
			holder = new FloorHeaderHolder();
			view = inflater.inflate(R.layout.item_grid_timetable_header, parent , false);
			holder.floorView = (TextView) view.findViewById(R.id.item_timetable_header_week);
			// Styling happens only at inflation, and recycled headers keep it, so only the text
			// changes per bind.
			holder.floorView.setBackgroundResource(android.R.color.transparent);
			holder.floorView.setGravity(Gravity.CENTER_VERTICAL);
			holder.floorView.setTextColor(Color.parseColor("#ff0000"));
			// A 2 dip left inset, converted to px for this screen.
			holder.floorView.setPadding(DensityUtils.dipToPx(context, 2), 0, 0, 0);
			holder.floorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			view.setTag(holder);
		}else{
			holder = (FloorHeaderHolder) view.getTag();
		}
		DataEntity de = items.get(position);
		// For example, title "3" shows "3楼".
		holder.floorView.setText(de.title + "楼");
		return view;
	}
}
