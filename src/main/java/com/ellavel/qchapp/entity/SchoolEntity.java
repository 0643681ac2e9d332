/*
 * Serializable school record with public String fields, null until assigned and read and written
 * directly.
 */
package com.ellavel.qchapp.entity;

import com.ellavel.libary.entity.SerializableEntity;

public class SchoolEntity extends SerializableEntity {

	private static final long serialVersionUID = -1254086441261379339L;
	public String id;
	public String school;
	public String schoolname;
	public String location; // 所在城市
	public String title;
	public String dec;
}
