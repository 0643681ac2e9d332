/*
 * Holds the icon, name and address views of one campus list row.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 定义校区列表的项中的各控件
 * 
 */
public class CampusItemHolder {
	ImageView icon;
	TextView name;
	TextView address;
}
