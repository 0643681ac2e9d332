/*
 * Queued by startLoad on the shared pool; when run, it hands its query to the fragment's
 * resetList.
 */
package com.ellavel.libary.base.fragment;

/**
 * 定义进入页面加载需要做并且放在执行队列里面不用等待的事务
 */
class FragmentLoadTask implements Runnable {

	private final String query;
	final BaseListFragment fragment;
	 
	
	FragmentLoadTask(BaseListFragment fragment, String query) {
		this.fragment = fragment;
		this.query = query;
	}

	@Override
	public void run() {
		fragment.resetList(query);
		
	}

}
