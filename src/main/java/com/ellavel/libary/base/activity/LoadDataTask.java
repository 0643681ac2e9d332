/*
 * Runnable that requestData submits to the shared executor; it only calls initParams with the url.
 */
package com.ellavel.libary.base.activity;

class LoadDataTask implements Runnable {
	private final String url;
	final BaseActivity activity;

	LoadDataTask(BaseActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		this.activity.initParams(url);
	}
}
