/*
 * Parcelable creator that rebuilds DataEntity objects: createFromParcel goes through createEntity
 * to the DataEntity constructor taking a Parcel, and newArray allocates a DataEntity array of the
 * given size.
 */
package com.ellavel.qchapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

class DataEntityCreator implements Parcelable.Creator {  
	public DataEntity createEntity(Parcel source) {
        return new DataEntity(source);
    }
	public DataEntity[] createArray(int size) {
        return new DataEntity[size];
    }
	@Override
	public Object createFromParcel(Parcel source) {
		return createEntity(source);
	}
	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
