package com.ellavel.qchapp.activity.newstudends;

import com.ellavel.qchapp.entity.DataEntity;

import java.util.Comparator;

/**
 * 按DataEntity的position字符串进行升序排序
 * 
 */
class AddressComparator implements Comparator {
	/**
	 * Ordering uses String.compareTo on position, so it is by character code, and position must be
	 * non-null on both sides.
	 */
	final ChoiceBedPositionActivity activity;

	AddressComparator(ChoiceBedPositionActivity activity) {
		super();
		this.activity = activity;
	}

	public int compareAddress(DataEntity obj1, DataEntity obj2) {
		return obj1.position.compareTo(obj2.position);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareAddress((DataEntity) lhs, (DataEntity) rhs);
	}

}
