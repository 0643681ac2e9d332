/*
 * Caches the five views of one news row, stored as the row's tag.
 */
package com.ellavel.qchapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class NewsItemHolder {

	ImageView iconView;
	TextView titleView;
	TextView contentView;
	TextView sourceView;
	TextView timeView;

}
