/*
 * The reply fields are public so fastjson can fill them directly; getCode only returns the code
 * string.
 */
package com.ellavel.libary.entity;

import java.io.Serializable;

/**
 * 接口返回数据的基类，fastjson按字段填充code和msg
 */
public class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String code;
	public String msg;

	public String getCode() {
		return code;
	}
}
