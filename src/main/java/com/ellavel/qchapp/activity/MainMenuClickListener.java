/*
 * Routes taps in MainActivity's side menu by view id. The section header toggles its sub-list and
 * arrow. Each sub-item clears the old highlight with resetMenuHighlight, colours its own row with
 * left_chose, and asks showFragment for a fragment keyed by its class's simple name. Item 4
 * instead opens ReportMapActivity and leaves the highlight as it was.
 */
package com.ellavel.qchapp.activity;

import android.content.Intent;
import android.view.View;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.newstudends.ReportMapActivity;
import com.ellavel.qchapp.fragment.newstudents.BmxzListFragment;
import com.ellavel.qchapp.fragment.newstudents.LqxxcxFragment;
import com.ellavel.qchapp.fragment.newstudents.PickBedFragment;
import com.ellavel.qchapp.fragment.newstudents.SchoolSurveyFragment;
import com.ellavel.qchapp.fragment.newstudents.TrafficGuidanceFragment;
import com.ellavel.qchapp.whgsxy.R;

class MainMenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden for every tap, including ids the switch does not handle, which
		// otherwise do nothing.
		AppUtil.hideKeyboard(activity);
		switch (v.getId()) {
		case R.id.left_list_new_students:
			activity.resetMenuHighlight();
			activity.itemNewStudents.setBackgroundColor(activity.getResources().getColor(R.color.left_chose));
			// Example: with the sub-list visible, a tap hides it and shows left_down; the next tap
			// shows it again with left_up. The header row is highlighted both times.
			if (activity.subListNewStudents.getVisibility() == View.VISIBLE) {
				activity.subListNewStudents.setVisibility(View.GONE);
				activity.arrowNewStudents.setImageResource(R.drawable.left_down);
			} else {
				activity.subListNewStudents.setVisibility(View.VISIBLE);
				activity.arrowNewStudents.setImageResource(R.drawable.left_up);
			}
			break;
		case R.id.left_list_new_students_lin_0:
			activity.resetMenuHighlight();
			activity.newStudentsItem0.setBackgroundColor(activity.getResources().getColor(R.color.left_chose));
			// The key passed to showFragment is the simple class name, here
			// "SchoolSurveyFragment"; the other items follow the same pattern.
			activity.showFragment(SchoolSurveyFragment.class.getSimpleName());
			break;
		case R.id.left_list_new_students_lin_1:
			activity.resetMenuHighlight();
			activity.newStudentsItem1.setBackgroundColor(activity.getResources().getColor(R.color.left_chose));
			activity.showFragment(LqxxcxFragment.class.getSimpleName());
			break;
		case R.id.left_list_new_students_lin_2:
			activity.resetMenuHighlight();
			activity.newStudentsItem2.setBackgroundColor(activity.getResources().getColor(R.color.left_chose));
			activity.showFragment(BmxzListFragment.class.getSimpleName());
			break;
		case R.id.left_list_new_students_lin_3:
			activity.resetMenuHighlight();
			activity.newStudentsItem3.setBackgroundColor(activity.getResources().getColor(R.color.left_chose));
			activity.showFragment(TrafficGuidanceFragment.class.getSimpleName());
			break;
		case R.id.left_list_new_students_lin_4:
			// The report map opens as a separate activity above MainActivity with the slide-left
			// transition, and no menu row is re-highlighted for it.
			activity.startActivity(new Intent(activity, ReportMapActivity.class));
			AppUtil.slideLeftIn(activity);
			break;
		case R.id.left_list_new_students_lin_5:
			activity.resetMenuHighlight();
			activity.newStudentsItem5.setBackgroundColor(activity.getResources().getColor(R.color.left_chose));
			activity.showFragment(PickBedFragment.class.getSimpleName());
			break;
		}
	}
}
