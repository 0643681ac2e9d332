/*
 * Extends BaseActivity for list screens: setListData wraps a list in ListAdapter, which takes its
 * rows from getItemView. When xListView is set, parsing a response or showing a status posts a
 * task that stops its refresh and load-more indicators.
 */
package com.ellavel.libary.base.activity;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellavel.libary.widget.IxListView.XListView;
import com.ellavel.libary.widget.IxListView.XListViewListener;

import java.util.List;

public abstract class BaseListActivity extends BaseActivity implements
		XListViewListener {
	protected ListView listView;
	protected XListView xListView;
	protected ListAdapter<?> adapter;

	protected View getItemView(int position, View convertView, ViewGroup parent,
			Object obj) {
		return convertView;
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected Message parseMessage(String str, boolean isLoadMore) {
		// The post moves the view calls onto the handler's thread, since parseMessage may run on a
		// worker thread.
		if (xListView != null) {
			if (handler != null) {
				handler.post(new RefreshCompleteTask(this));
			}
		}
		return super.parseMessage(str, isLoadMore);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	protected void showStatus(String msg) {
		super.showStatus(msg);
		if (xListView != null) {
			if (handler != null) {
				handler.post(new LoadCompleteTask(this));
			}
		}
	}

	/**
	 * listView must be assigned first; each call builds a new adapter.
	 */
	public <T> void setListData(List<T> list) {
		adapter = new ListAdapter<T>(this, list);
		listView.setAdapter(adapter);
	}
}
