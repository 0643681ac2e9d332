/*
 * Renders a list of check-point groups, each row showing a title, an attendance count and one
 * inflated sub-row per Point with its name, score and two counts. Each position's row is built
 * fully on first request and kept in a position-keyed map. Later calls hand back that same row
 * unchanged, and the recycled view passed in by the list is not used.
 */
package com.ellavel.qchapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.qchapp.entity.EveryPoint;
import com.ellavel.qchapp.entity.Point;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheckpointAdapter extends BaseAdapter {

	private ArrayList<EveryPoint> points;
	private Context context;
	/**
	 * Rows by position. They are filled only in getView and never cleared, so a row shows its
	 * entry as it was when first displayed.
	 */
	private Map<Integer, View> viewCache;

	public CheckpointAdapter(Context context, ArrayList<EveryPoint> points) {

		this.context = context;
		this.points = points;

		viewCache = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		return points.size();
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
		View view;
		if (!viewCache.containsKey(position)) {
			CheckpointItemHolder holder = new CheckpointItemHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.item_checkpoint_listview, null);
			holder.titleView = (TextView) view
					.findViewById(R.id.item_checkpoint_title);
			holder.numView = (TextView) view.findViewById(R.id.item_checkpoint_num);
			holder.pointLayout = (LinearLayout) view
					.findViewById(R.id.item_checkpoint_lin);

			holder.titleView.setText(points.get(position).getTitle());
			// The count is prefixed with a fixed attendance label and two spaces.
			holder.numView.setText("考勤  " + points.get(position).getNum());
			ArrayList<Point> piLists = points.get(position).getList();
			
			holder.pointLayout.removeAllViews();
			for (int i = 0; i < piLists.size(); i++) {
				View vi = LayoutInflater.from(context).inflate(
						R.layout.item_checkpoint_view, null);

				TextView nameView = (TextView) vi
						.findViewById(R.id.item_checkpoint_view_name);
				TextView numberView = (TextView) vi
						.findViewById(R.id.item_checkpoint_view_num);
				TextView ydNumView = (TextView) vi
						.findViewById(R.id.item_checkpoint_view_ydnum);
				TextView sdNumView = (TextView) vi
						.findViewById(R.id.item_checkpoint_view_sdnum);

				nameView.setText(piLists.get(i).getName());
				numberView.setText(piLists.get(i).getScore());
				ydNumView.setText(piLists.get(i).getYdNum());
				sdNumView.setText(piLists.get(i).getSdNum());

				// Sub-rows are appended in list order, and an empty Point list leaves the
				// container empty.
				holder.pointLayout.addView(vi);
			}

			// Caching by position means the next call for this position skips all of the inflation
			// above.
			viewCache.put(position, view);
		}
		else
			view = viewCache.get(position);
		return view;
	}

}
