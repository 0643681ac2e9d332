/*
 * Caches the title TextView of one XbzxGridAdapter cell.
 */
package com.ellavel.qchapp.adapter;

import android.widget.TextView;

public class XbzxViewHolder {
	TextView titleText;
	final XbzxGridAdapter adapter;
	public XbzxViewHolder(XbzxGridAdapter adapter){
		this.adapter = adapter;
	}
}
