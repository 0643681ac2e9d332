/*
 * Caches one notice row's title, time and state image, with a back-reference to its adapter.
 */
package com.ellavel.qchapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NoticeItemHolder {
		TextView titleView;
		TextView timeView;
		ImageView stateView;
		   
		final NoticeAdapter adapter;
		
		NoticeItemHolder(NoticeAdapter adapter){
			this.adapter = adapter ;
		}
}
