/*
 * Holds the title view of one campus map row, along with the fragment whose list owns it.
 */
package com.ellavel.qchapp.fragment;

import android.widget.TextView;

/**
 * Views of one campus map row, kept as the row's tag.
 */
class CampusMapViewHolder {
	final CampusMapFragment fragment;
	TextView title;

	CampusMapViewHolder(CampusMapFragment fragment) {
		this.fragment = fragment;
	}
}
