/*
 * Compares week as numbers, so "3" sorts before "12", the reverse of string order. A week that is
 * not a decimal long throws NumberFormatException.
 */
package com.ellavel.qchapp.fragment;

import com.ellavel.qchapp.entity.CoursesEntity;

import java.util.Comparator;

/**
 * Orders courses by week number, so each weekday forms one sticky header group.
 */
class CoursesWeekComparator implements Comparator<CoursesEntity> {
	final TimeTableFragment fragment;

	CoursesWeekComparator(TimeTableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(CoursesEntity a, CoursesEntity b) {
		return Long.compare(Long.parseLong(a.week), Long.parseLong(b.week));
	}
}
