// Stand-in for the Baidu location SDK interface BDLocationListener: own code written from the app's calls, not the maker's.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
