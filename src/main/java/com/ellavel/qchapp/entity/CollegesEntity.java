/*
 * Serializable college record whose public id, name and dec fields are read and written directly.
 */
package com.ellavel.qchapp.entity;

import com.ellavel.libary.entity.SerializableEntity;

public class CollegesEntity extends SerializableEntity {

	private static final long serialVersionUID = -8058672456349334238L;
	public String id;
	public String name;
	public String dec;

}
