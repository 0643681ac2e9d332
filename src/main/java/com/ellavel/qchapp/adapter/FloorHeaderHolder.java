package com.ellavel.qchapp.adapter;

import android.widget.TextView;

/**
 * 楼（分组头）数据元素
 * 
 *
 */
public class FloorHeaderHolder {

	/**楼名称*/
	public TextView floorView;
}
