/*
 * Caches the weekday label of a TimetableAdapter header view.
 */
package com.ellavel.qchapp.adapter;

import android.widget.TextView;

public class TimetableHeaderHolder {
	public TextView weekText;
}
