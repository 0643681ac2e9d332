/*
 * Caches the views of one ActContAdapter row so getView can rebind them without looking them up
 * again.
 */
package com.ellavel.qchapp.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ActContViewHolder{
		final ActContAdapter adapter;
		ImageView thumbImage;
		TextView titleText;
		RelativeLayout container;
		TextView authorText;
		TextView voteText;
		ActContViewHolder(ActContAdapter adapter){
			this.adapter=adapter;
		}
	}
