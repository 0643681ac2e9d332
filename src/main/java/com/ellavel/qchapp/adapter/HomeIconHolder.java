/*
 * Keeps one home grid cell's title, icon, content layout and plus image, stored as the cell's tag,
 * with a back-reference to its adapter.
 */
package com.ellavel.qchapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HomeIconHolder {
	final HomeIconAdapter adapter;

	public HomeIconHolder(HomeIconAdapter adapter){
		this.adapter = adapter;
	}
	/**
	 * 标题
	 */
	TextView titleView;
	/**
	 * 图片
	 */
	ImageView iconView;
	/**
	 * 整个布局
	 */
	LinearLayout contentLayout;
	/**
	 * 加号  存储当没有数据时
	 */
	ImageView addIconView;
}
