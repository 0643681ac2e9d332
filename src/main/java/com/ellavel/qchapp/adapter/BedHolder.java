/*
 * Caches the room-name TextView of one bed grid cell, kept as the cell's tag.
 */
package com.ellavel.qchapp.adapter;

import android.widget.TextView;

public class BedHolder  {

	/** 床位名称 */
	public TextView nameView;

}
