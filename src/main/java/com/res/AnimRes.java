/*
 * Re-exports the app's transition animation ids from com.app.R as constants under com.res, so code
 * there can use them without R.
 */
package com.res;

import com.app.R;

/**
 * The library's activity transitions, handed on from R.
 */
public class AnimRes {
	public static final int push_left_in_a = R.anim.push_left_in_a;
	public static final int push_right_out_a = R.anim.push_right_out_a;
	public static final int push_right_in_a = R.anim.push_right_in_a;
	public static final int push_left_out = R.anim.push_left_out;
}
