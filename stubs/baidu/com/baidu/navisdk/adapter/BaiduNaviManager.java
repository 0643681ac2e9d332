// Stand-in for the Baidu navigation SDK class BaiduNaviManager: own code written from the app's calls, not the maker's.
// There is no navigation engine: init always succeeds, and a route of two or more nodes is handed straight to
// the app's navigator screen through RoutePlanListener.onJumpToNavigator, whose guide view shows it.
package com.baidu.navisdk.adapter;

import android.app.Activity;

import java.util.List;

public class BaiduNaviManager {
	private static final BaiduNaviManager instance = new BaiduNaviManager();
	private static boolean naviInited;
	private String nativeLibraryPath;
	/** The nodes of the route planned last, for the guide view (BNRouteGuideManager). */
	List<BNRoutePlanNode> route;

	public static BaiduNaviManager getInstance() {
		return instance;
	}

	public static boolean isNaviInited() {
		return naviInited;
	}

	public void setNativeLibraryPath(String path) {
		nativeLibraryPath = path;
	}

	/** ttsCallback stands for the SDK's outer TTS player callback; the app passes null. */
	public void init(Activity activity, String sdcardRootPath, String appFolderName, NaviInitListener listener, Object ttsCallback) {
		listener.initStart();
		listener.onAuthResult(0, "");
		naviInited = true;
		listener.initSuccess();
	}

	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav, RoutePlanListener listener) {
		boolean planned = nodes.size() >= 2;
		if (planned) {
			route = nodes;
			listener.onJumpToNavigator();
		} else {
			listener.onRoutePlanFailed();
		}
		return planned;
	}

	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}
}
