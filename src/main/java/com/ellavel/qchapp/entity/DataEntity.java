/*
 * Every field is written as a string and read back in the same order, ending with the nested beds
 * list. That list is written and read through the same CREATOR, so nesting can go to any depth. A
 * new field must be added at the same place in both lists, since a mismatch shifts every later
 * field.
 */
package com.ellavel.qchapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 通用数据实体（新闻、收藏、地点、房间与床位等），以 Parcelable 在界面间传递。
 * writeToParcel 的顺序须与 Parcel 构造读取的顺序一致。
 */
public class DataEntity implements Parcelable {

	/**
	 * Used both by Android to rebuild parcels and by the Parcel constructor to read beds.
	 */
	public static final Parcelable.Creator CREATOR = new DataEntityCreator();

	public String id, title, icon, thumb, type, url, description, des, quote;
	public String source, date, addDate, timestamp, label, location, address, latlng;
	public String school, faculty, work, building, extra1, floor, plane, side;
	public String seats, roomType, roomName, position, active, index, parentBid, parentTitle;
	// 楼栋下的房间
	public List<DataEntity> beds;

	/**
	 * Leaves every field null.
	 */
	public DataEntity() {
	}

	DataEntity(Parcel in) {
		id = in.readString();
		title = in.readString();
		icon = in.readString();
		thumb = in.readString();
		type = in.readString();
		url = in.readString();
		description = in.readString();
		des = in.readString();
		quote = in.readString();
		source = in.readString();
		date = in.readString();
		addDate = in.readString();
		timestamp = in.readString();
		label = in.readString();
		location = in.readString();
		address = in.readString();
		latlng = in.readString();
		school = in.readString();
		faculty = in.readString();
		work = in.readString();
		building = in.readString();
		extra1 = in.readString();
		floor = in.readString();
		plane = in.readString();
		side = in.readString();
		seats = in.readString();
		roomType = in.readString();
		roomName = in.readString();
		position = in.readString();
		active = in.readString();
		index = in.readString();
		parentBid = in.readString();
		parentTitle = in.readString();
		// A null beds list, which writeTypedList writes as length -1, reads back as null; an empty
		// list reads back empty.
		beds = in.createTypedArrayList(CREATOR);
	}

	@Override
	public int describeContents() {
		// Only strings and entities are written, with no file descriptors, so there are no content
		// flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(title);
		out.writeString(icon);
		out.writeString(thumb);
		out.writeString(type);
		out.writeString(url);
		out.writeString(description);
		out.writeString(des);
		out.writeString(quote);
		out.writeString(source);
		out.writeString(date);
		out.writeString(addDate);
		out.writeString(timestamp);
		out.writeString(label);
		out.writeString(location);
		out.writeString(address);
		out.writeString(latlng);
		out.writeString(school);
		out.writeString(faculty);
		out.writeString(work);
		out.writeString(building);
		out.writeString(extra1);
		out.writeString(floor);
		out.writeString(plane);
		out.writeString(side);
		out.writeString(seats);
		out.writeString(roomType);
		out.writeString(roomName);
		out.writeString(position);
		out.writeString(active);
		out.writeString(index);
		out.writeString(parentBid);
		out.writeString(parentTitle);
		// Each bed is written through its own writeToParcel, which recurses into that bed's beds.
		out.writeTypedList(beds);
	}
}
