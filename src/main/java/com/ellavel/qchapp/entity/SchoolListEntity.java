/*
 * BaseEntity carrying a list of SchoolEntity; the list stays null until assigned.
 */
package com.ellavel.qchapp.entity;

import com.ellavel.libary.entity.BaseEntity;

import java.util.List;

public class SchoolListEntity extends BaseEntity {

	private static final long serialVersionUID = 2030150212261893384L;

	public List<SchoolEntity> list;

}
