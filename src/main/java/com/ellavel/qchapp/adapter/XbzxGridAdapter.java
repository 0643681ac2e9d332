/*
 * Shows ThirdEntity titles as grid cells, one TextView per entry, recycled through an
 * XbzxViewHolder in the view tag. A shared fill-parent layout template is built once and copied
 * for each cell so the cell's top margin can be set from its position.
 */
package com.ellavel.qchapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ellavel.qchapp.entity.ThirdEntity;
import com.ellavel.qchapp.whgsxy.R;

import java.util.List;

public class XbzxGridAdapter extends BaseAdapter {

	private Context context;
	private List<ThirdEntity> entries;
	private FrameLayout.LayoutParams params; 
	public XbzxGridAdapter(List<ThirdEntity> entries,Context context){
		this.entries = entries;
		params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		this.context = context;
	}
	@Override
	public int getCount() {
		// A null entry list counts as an empty grid.
		return entries == null ? 0 : entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			XbzxViewHolder holder = new XbzxViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_xbzx, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.item_xbzx_textView);
			
			convertView.setTag(holder);
		}
		ThirdEntity entity = entries.get(position); 
		XbzxViewHolder holder = (XbzxViewHolder) convertView.getTag();
		holder.titleText.setText(entity.title);
		
		// Each cell gets its own copy of the params, so its margin stays its own.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.params);
		// Positions 4 and above with remainder 0 or 1 mod 4 get a 10 px top margin, e.g. 4, 5, 8
		// and 9. Positions 0 to 3, 6 and 7 get 0.
		if ((position % 4 == 0 || position % 4 == 1) && position > 3) {
			params.topMargin = 10;
		} else {
			params.topMargin = 0;
		}
		holder.titleText.setLayoutParams(params);
		return convertView;
	} 

}
