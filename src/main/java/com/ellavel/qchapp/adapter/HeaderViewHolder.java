/*
 * Holds one sticky building header's views so RoomGridAdapter can reuse them through the view tag.
 */
package com.ellavel.qchapp.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HeaderViewHolder {
    
    public LinearLayout layout;
    public TextView title;
    public ImageView logo;
    public TextView floorView;
}
