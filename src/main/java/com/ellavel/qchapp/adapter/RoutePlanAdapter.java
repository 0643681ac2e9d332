/*
 * Binds a list of route entries into rows of line name and detail, reusing recycled rows through a
 * holder tag.
 */
package com.ellavel.qchapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.whgsxy.R;

import java.util.List;

/**
 * Lists route plans. Each DataEntity's title is the line name and its description is the detail.
 */
public class RoutePlanAdapter extends BaseAdapter {
	
	private Context context;
	private List<DataEntity> routes;
	
	public RoutePlanAdapter(Context context,List<DataEntity> routes){
		this.context = context;
		this.routes = routes;
	}

	@Override
	public int getCount() {
		// The list must not be null. It is held by reference and read on every call, so changes to
		// it show once the adapter is notified.
		return routes.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		RoutePlanHolder holder = null;
		// Text views are found once per inflated row and read back from the tag on reuse.
		if(convertView == null){
			holder = new RoutePlanHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_route_plan, null);
			holder.lineNameView = (TextView) convertView.findViewById(R.id.item_routeplan_linename);
			holder.detailView = (TextView) convertView.findViewById(R.id.item_routeplan_detail);
			convertView.setTag(holder);
		}else{
			holder = (RoutePlanHolder) convertView.getTag();
		}
		DataEntity de = routes.get(position);
		
		// Both fields are set on every bind, so a recycled row shows only this entry.
		holder.lineNameView.setText(de.title);
		holder.detailView.setText(de.description);
		
		return convertView;
	}

}
