/*
 * Posted by parseResponse before it inspects a reply; ends the list's refresh and load-more states
 * on the handler's thread.
 */
package com.ellavel.libary.base.fragment;

/**
 * 停止列表刷新和上拉加载
 */
class ListStopTask implements Runnable {

	final BaseListFragment fragment;
	
	
	ListStopTask(BaseListFragment fragment) {
		this.fragment = fragment;
		
	}

	@Override
	public void run() {
		
		// 通知刷新完成
		fragment.xListView.stopRefresh();
		// 通知上拉加载完成
		fragment.xListView.stopLoadMore();
		
	}

}
