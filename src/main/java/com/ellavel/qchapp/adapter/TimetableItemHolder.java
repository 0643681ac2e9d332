/*
 * Caches a TimetableAdapter cell's name, time, background layout and check icon.
 */
package com.ellavel.qchapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TimetableItemHolder {
	public LinearLayout nameLayout;
	public TextView nameText;
	public TextView timeText;
	public ImageView checkedIcon;
}
