/*
 * BaseEntity holding a list of ThirdEntity, null until a caller assigns it.
 */
package com.ellavel.qchapp.entity;

import com.ellavel.libary.entity.BaseEntity;

import java.util.List;

public class ThirdListEntity extends BaseEntity {

	private static final long serialVersionUID = -8058672456349334238L;
	public List<ThirdEntity> list;

}
