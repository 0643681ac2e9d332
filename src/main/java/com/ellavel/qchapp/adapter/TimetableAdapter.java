/*
 * Feeds a sticky-header grid with one cell per CoursesEntity, grouped under weekday headers.
 * Header ids are parsed from each course's week string, so consecutive courses with the same week
 * fall under one header, and getHeaderView turns that week into a weekday name. getView alternates
 * cell padding within each week using the lastWeekId and headerPosition fields, which carry state
 * between calls. It also collapses placeholder courses.
 */
package com.ellavel.qchapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.qchapp.entity.CoursesEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class TimetableAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter{
	private LayoutInflater inflater;
	private List<CoursesEntity> courses;
	private GridView gridView;
	private boolean isEnabled = false;
	private Context context;
	public TimetableAdapter(Context context,List<CoursesEntity> courses,GridView gridView){
		this.courses = courses;
		inflater = LayoutInflater.from(context);
		this.gridView = gridView;
		this.context = context;
	}
	@Override
	public long getHeaderId(int position) {
		// The week string must parse as a long; a non-numeric value throws NumberFormatException.
		return Long.parseLong(courses.get(position).week);
	}
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TimetableHeaderHolder holder;

		if (convertView == null) {
			holder = new TimetableHeaderHolder();
			convertView = inflater.inflate(R.layout.item_grid_timetable_header, parent, false);
			holder.weekText = (TextView) convertView.findViewById(R.id.item_timetable_header_week);
			convertView.setTag(holder);
		} else {
			holder = (TimetableHeaderHolder) convertView.getTag();
		}

		CoursesEntity course = courses.get(position);
		
		String weekText = "";
		// Weeks "1" to "6" map to Monday through Saturday, and any other value shows Sunday.
		if("1".equals(course.week)){
			weekText = "星期一";
		}else if("2".equals(course.week)){
			weekText = "星期二";
		}else if("3".equals(course.week)){
			weekText = "星期三";
		}else if("4".equals(course.week)){
			weekText = "星期四";
		}else if("5".equals(course.week)){
			weekText = "星期五";
		}else if("6".equals(course.week)){
			weekText = "星期六";
		}else {
			weekText = "星期日";
		}
		holder.weekText.setText(weekText);
		return convertView;
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Holds the week id of the previously bound cell, compared to detect a change of week.
	 */
	private long lastWeekId = -123;
	/**
	 * Holds the position of the first cell of lastWeekId's week once the loop below has walked
	 * back.
	 */
	private int headerPosition = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimetableItemHolder holder ;
		if (convertView == null){
			holder = new TimetableItemHolder();
			convertView = inflater.inflate(R.layout.item_grid_timetable, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_timetable_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.item_timetable_time);
			holder.nameLayout = (LinearLayout) convertView.findViewById(R.id.item_timetable_name_layout);
			holder.checkedIcon = (ImageView)convertView.findViewById(R.id.item_timetable_img);
			convertView.setTag(holder);
		}else{
			holder = (TimetableItemHolder) convertView.getTag();
		}
		// Padding alternates counted from the first position of the cell's week, e.g. with a
		// week starting at 7, positions 7 and 9 get left padding 15 and position 8 gets right
		// padding 15. A week met first at a later cell (scrolling up) goes back to its start.
		long currentHeaderId = getHeaderId(position);
		if(currentHeaderId != lastWeekId){
			lastWeekId = currentHeaderId;
			headerPosition = position;
		}
		// Each step parses another week string, so the cost grows with the distance back to the
		// week's first cell.
		while(headerPosition > 0 && getHeaderId(headerPosition - 1) == currentHeaderId){
			headerPosition--;
		}
		if((position - headerPosition)%2 == 0){
			convertView.setPadding(15, 0, 0, 0);
		}else{
			convertView.setPadding(0, 0, 15, 0);
		}
		CoursesEntity course = this.courses.get(position);
		holder.nameText.setText(course.cname);
		holder.timeText.setText(course.ctime);
		
		// The colour is fetched again on every bind, so a recycled cell is recoloured each time;
		// Color.parseColor throws if the string is not a valid colour.
		String color = CommonUtils.randomColor(150);
		holder.nameLayout.setBackgroundColor(Color.parseColor(color));
		
		// Placeholder courses are made GONE and sized 0 x 0 so they take no room. The else branch
		// must restore both, since the view may be recycled from a placeholder.
		if(course.getIsEmpty()){
			convertView.setVisibility(View.GONE);
			convertView.setLayoutParams(new LayoutParams(0, 0));
		}else{
			convertView.setVisibility(View.VISIBLE);
			convertView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
		// The check icon is set in both branches for the same recycling reason.
		if(course.getIsChecked()){
			holder.checkedIcon.setVisibility(View.VISIBLE);
		}else{
			holder.checkedIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
