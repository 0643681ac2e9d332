/*
 * Serializable room record that also repeats a map's id, title, school, schoolname, location and
 * dec under a b prefix, so one object carries both room and map data.
 */
package com.ellavel.qchapp.entity;

import com.ellavel.libary.entity.SerializableEntity;

public class StudyMapRoomEntity extends SerializableEntity {

	private static final long serialVersionUID = 7412881731636288773L;

	// 房间
	public Integer headId = 0;
	/**
	 * id, seats and used are Integer and start null, so unboxing them into int before they are set
	 * throws NullPointerException.
	 */
	public Integer id;
	public String floor = "";
	public String roomnum = "";
	public Integer seats;
	public Integer used;

	// 地图
	public Integer bid;
	public String btitle = "";
	public String bschool = "";
	public String bschoolname = "";
	public String blocation = "";
	public String bdec = "";

	@Override
	public String toString() {
		return "StudyMapRoomEntity [headId=" + headId + ", id=" + id + ", floor=" + floor + ", roomnum=" + roomnum + ", seats=" + seats + ", used=" + used
				+ ", bid=" + bid + ", btitle=" + btitle + ", bschool=" + bschool + ", bschoolname=" + bschoolname + ", blocation=" + blocation + ", bdec="
				+ bdec + "]";
	}
}
