// Stand-in for the Baidu map SDK class OverlayOptions: own code written from the app's calls, not the maker's.
package com.baidu.mapapi.map;

/** What BaiduMap.addOverlay takes; MarkerOptions is the only kind the app builds. */
public abstract class OverlayOptions {
}
