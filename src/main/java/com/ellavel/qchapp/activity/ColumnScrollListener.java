/*
 * Keeps a reference to its ColumnActivity and has no behaviour of its own.
 */
package com.ellavel.qchapp.activity;

/**
 * ColumnActivity 创建后未注册到网格，只保留构造。
 */
class ColumnScrollListener {
	final ColumnActivity activity;

	ColumnScrollListener(ColumnActivity activity) {
		this.activity = activity;
	}
}
