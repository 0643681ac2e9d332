/*
 * Serializable record of public fid, title and sa strings, null until assigned.
 */
package com.ellavel.qchapp.entity;

import com.ellavel.libary.entity.SerializableEntity;

public class ThirdEntity extends SerializableEntity {

	private static final long serialVersionUID = -8058672456349334238L;
	public String fid;
	public String title;
	public String sa;

}
