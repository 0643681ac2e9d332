package com.ellavel.qchapp.activity.newstudends;

import com.ellavel.qchapp.entity.DataEntity;

import java.util.Comparator;

/**
 * 按DataEntity的h字符串进行升序排序
 * 
 */
class AddressComparator implements Comparator {
	/**
	 * Ordering uses String.compareTo on h, so it is by character code, and h must be non-null on
	 * both sides.
	 */
	final ChoiceBedPositionActivity activity;

	AddressComparator(ChoiceBedPositionActivity activity) {
		super();
		this.activity = activity;
	}

	public int compareAddress(DataEntity obj1, DataEntity obj2) {
		return obj1.h.compareTo(obj2.h);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareAddress((DataEntity) lhs, (DataEntity) rhs);
	}

}
