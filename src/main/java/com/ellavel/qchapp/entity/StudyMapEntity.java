/*
 * Serializable map record whose scalar fields default to 0 or empty, plus a room list that stays
 * null until assigned.
 */
package com.ellavel.qchapp.entity;

import com.ellavel.libary.entity.SerializableEntity;

import java.util.List;

public class StudyMapEntity extends SerializableEntity {

	private static final long serialVersionUID = 7412881731636288773L;
	
	// 地图
	public Integer id = 0;
	public String title = "";
	public String school = "";
	public String schoolname = "";
	public String location = ""; // 所在城市
	public String dec = "";
	
	// 房间
	public List<StudyMapRoomEntity> room;
}
