/*
 * Course record created for a given week, whose String fields default to empty so trimming them
 * cannot hit null unless a caller assigns null.
 */
package com.ellavel.qchapp.entity;

import com.ellavel.libary.entity.SerializableEntity;

/**
 * 课程
 * 
 */
public class CoursesEntity extends SerializableEntity {

	private static final long serialVersionUID = 4898155399915069186L;

	public String id = "";
	public String cname = "";
	public String cdate = "";
	public String ctime = "";
	public String building = "";
	public String location = "";
	public String room = "";
	public String teacher = "";

	public String book = "";
	public String bookpic = "";
	public String week = "";
	public String ischecked = "";
	private boolean empty = false;

	public CoursesEntity(String week) {
		this.week = week;
	}

	/**
	 * True only when ischecked trims to exactly 1; for example " 1 " counts, while 0, 01 or empty
	 * do not.
	 */
	public boolean getIsChecked() {
		return "1".equals(ischecked.trim());
	}

	/**
	 * Recomputes empty on every call, so an id that is blank or only whitespace reads as empty.
	 */
	public boolean getIsEmpty() {
		empty = "".equals(id.trim());
		return empty;
	}

}
