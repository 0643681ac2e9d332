/*
 * Holder for one list row's icon view and its title, subtitle, address and time text views.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemHolder {
	ImageView icon;
	TextView title;
	TextView subtitle;
	TextView address;
	TextView time;
}
