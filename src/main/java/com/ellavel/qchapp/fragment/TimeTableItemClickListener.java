/*
 * Opens CurriculaDetailsActivty for the tapped course, passing the CoursesEntity itself as the
 * "cdata" extra, then slides in. Position indexes courseList directly, so the grid's cells must
 * match its entries one to one. Empty placeholder entries, marked by getIsEmpty, open nothing.
 */
package com.ellavel.qchapp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.CurriculaDetailsActivty;
import com.ellavel.qchapp.entity.CoursesEntity;

/**
 * 点击课程打开课程详情；空课程格不响应
 */
class TimeTableItemClickListener implements AdapterView.OnItemClickListener {
	final TimeTableFragment fragment;

	TimeTableItemClickListener(TimeTableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CoursesEntity course = fragment.courseList.get(position);
		if (!course.getIsEmpty()) {
			Intent intent = new Intent(fragment.getActivity(), CurriculaDetailsActivty.class);
			intent.putExtra("cdata", course);
			fragment.startActivity(intent);
			AppUtil.slideLeftIn(fragment.getActivity());
		}
	}
}
