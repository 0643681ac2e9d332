/*
 * Holds one room cell's views so RoomGridAdapter.getView can reuse them via the tag.
 */
package com.ellavel.qchapp.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class RoomViewHolder {
    public TextView roomNumView;
    /** 状态 */
    public TextView remainView;
    public RelativeLayout layout;
}
