/*
 * Re-exports the view ids for the shared loading view and title bar from com.app.R as constants
 * under com.res.
 */
package com.res;

import com.app.R;

/**
 * The library's view ids, handed on from R.
 */
public class IdRes {
	public static final int loading = R.id.loading;
	public static final int loading_processbar = R.id.loading_processbar;
	public static final int loading_text = R.id.loading_text;
	public static final int title_layout_title = R.id.title_layout_title;
	public static final int title_layout_back = R.id.title_layout_back;
}
