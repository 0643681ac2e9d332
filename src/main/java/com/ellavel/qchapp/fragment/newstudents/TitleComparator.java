/*
 * Orders DataEntity objects by title with String.compareTo, which compares case-sensitively by
 * UTF-16 code units; a null title on either side throws NullPointerException.
 */
package com.ellavel.qchapp.fragment.newstudents;

import com.ellavel.qchapp.entity.DataEntity;

import java.util.Comparator;

class TitleComparator implements Comparator<DataEntity>{
	final LastRoomFragment fragment;

	TitleComparator(final LastRoomFragment fragment) {
		this.fragment = fragment;
	}

	public int compareByTitle(DataEntity obj1,DataEntity obj2){
        return obj1.title.compareTo(obj2.title);
    }

	@Override
	public int compare(DataEntity lhs, DataEntity rhs) {

		return compareByTitle(lhs,rhs);
	}
}
