/*
 * Re-exports the string resource ids that name cache folders. They are ids to resolve with
 * getString, not the folder names themselves.
 */
package com.res;

import com.app.R;

/**
 * The library's cache folder names, handed on from R.
 */
public class StringRes {
	public static final int app_cache = R.string.app_cache;
	public static final int sound_path = R.string.sound_path;
	public static final int img_cache = R.string.img_cache;
	public static final int map_cache = R.string.map_cache;
	public static final int db_cache = R.string.db_cache;
}
