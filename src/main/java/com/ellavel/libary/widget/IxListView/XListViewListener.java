/*
 * Called from XListView's touch, click and scroll handlers on the UI thread.
 */
package com.ellavel.libary.widget.IxListView;

/**
 * 下拉刷新和加载更多的回调
 */
public interface XListViewListener {
	void onRefresh();

	void onLoadMore();
}
