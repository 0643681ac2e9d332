// Stand-in for the Baidu map SDK class SearchResult: own code written from the app's calls, not the maker's.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	public enum ERRORNO {
		/**
		 * Far fewer codes than the SDK's enum, which also has codes such as network and permission
		 * errors.
		 */
		NO_ERROR,
		/** 起终点或途经点地址有岐义 */
		AMBIGUOUS_ROURE_ADDR,
		/** A start or end node without a location. */
		RESULT_NOT_FOUND
	}
}
