/*
 * Caches both cells' images, titles and layouts for one ThematicGridAdapter row, and is reused
 * through the row view's tag.
 */
package com.ellavel.qchapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ThematicViewHolder{
		final ThematicGridAdapter adapter;
		ImageView leftImage, rightImage;
		TextView leftTitle, rightTitle;
		LinearLayout leftLayout,rightLayout;
		ThematicViewHolder(ThematicGridAdapter adapter){
			this.adapter=adapter;
		}
	}
