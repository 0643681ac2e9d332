// Stand-in for the Baidu map SDK class SDKInitializer: own code written from the app's calls, not the maker's.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/** The stand-in has no native engine and no key to check, so there is nothing to set up. */
	public static void initialize(Context context) {
	}
}
