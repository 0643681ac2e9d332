/*
 * The fields start null and are set by the code that inflates the row.
 */
package com.ellavel.qchapp.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one favourite row, kept as the row's tag.
 */
class ItemViewHolder {
	ImageView thumb;
	TextView titleView;
	TextView desView;
	TextView timeView;
	TextView statusView;
}
