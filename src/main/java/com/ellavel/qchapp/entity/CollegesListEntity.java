/*
 * Wraps a list of CollegesEntity in a BaseEntity; the list stays null until assigned.
 */
package com.ellavel.qchapp.entity;

import com.ellavel.libary.entity.BaseEntity;

import java.util.List;

public class CollegesListEntity extends BaseEntity {

	private static final long serialVersionUID = 4595017388161324763L;
	public List<CollegesEntity> list;

}
