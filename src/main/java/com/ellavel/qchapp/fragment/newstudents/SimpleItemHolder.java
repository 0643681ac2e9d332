/*
 * Holder for a list row that has only an icon view and a title view.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.widget.ImageView;
import android.widget.TextView;

public class SimpleItemHolder {
	ImageView icon;
	TextView title;
}
