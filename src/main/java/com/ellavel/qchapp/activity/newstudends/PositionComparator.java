/*
 * Sorts DataEntity objects by their position strings. compare only delegates to comparePosition,
 * which can also be called directly.
 */
package com.ellavel.qchapp.activity.newstudends;

import com.ellavel.qchapp.entity.DataEntity;

import java.util.Comparator;

/**
 * 按DataEntity的position字符串进行升序排序
 * 
 */
class PositionComparator implements Comparator<DataEntity> {
	/**
	 * Ordering uses String.compareTo on position, so it is by character code, and position must be
	 * non-null on both sides.
	 */
	final ChoiceBedPositionActivity activity;

	PositionComparator(ChoiceBedPositionActivity activity) {
		super();
		this.activity = activity;
	}

	public int comparePosition(DataEntity obj1, DataEntity obj2) {
		// Example: "A10" sorts before "A9", because '1' comes before '9'.
		return obj1.position.compareTo(obj2.position);
	}

	@Override
	public int compare(DataEntity lhs, DataEntity rhs) {
		return comparePosition(lhs, rhs);
	}

}
