/*
 * Base list fragment that loads pages from a server and turns the JSON reply into a handler
 * Message. It works like MyBaseActivity, but passes the errorKey field on an empty reply.
 * resetList fetches a full URL by GET or posts the action to the fixed API endpoint. The failure
 * and empty callbacks share one rule: with no data shown yet (dataList null, or page 1 with an
 * empty list), they show a full error or empty view and bind retryListener, which restarts loading
 * with defaultAction. Otherwise they keep the list, hide loading and may show a toast. Each of
 * them stops xListView's refresh.
 */
package com.ellavel.qchapp.application;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ellavel.libary.base.fragment.BaseListFragment;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.util.CommonUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBaseListFragment<T> extends BaseListFragment {
	public List<T> dataList;
	protected String cacheKey = "";
	protected String pendingTag = "";
	/**
	 * The action the retry click reloads. resetList does not update it.
	 */
	protected String defaultAction = "";
	/**
	 * When true, startLoad sends handler an empty message with what 0 before the load begins.
	 */
	protected boolean showLoadingOnStart = false;
	protected String errorKey = "error";
	View.OnClickListener retryListener = new MyBaseListFragmentClickListener(
			this);

	@Override
	protected void hideLoading() {
		super.hideLoading();
	}

	@Override
	protected Message requestMessageWithParams(String url, String action,
			List<BasicNameValuePair> list, boolean isAdd) {
		String jsonStr = CommonUtils.postParams(url, list, getActivity(), action);
		return parseResponse(jsonStr, isAdd);
	}

	@Override
	protected Message requestMessage(String url, boolean isAdd) {
		String jsonStr = AppUtil.httpGet(url);
		Log.e("json", jsonStr);
		return parseResponse(jsonStr, isAdd);
	}

	@Override
	public void onLoadStart(Message msg) {
		super.onLoadStart(msg);
		showLoading();
	}

	@Override
	protected void startLoad(String url, String title) {
		// The loading dialog is turned off on every load started here.
		showLoadingDialog = false;
		if (showLoadingOnStart && handler != null) {
			handler.sendEmptyMessage(0);
		}
		super.startLoad(url, title);

	}

	@Override
	protected Message parseResponse(String json, boolean isAdd) {
		Message msg = Message.obtain(handler);
		if (TextUtils.isEmpty(json)) {
			// 加载失败，无法访问网络
			msg.what = 2;
		} else {
			try {
				JSONObject jsonobj = new JSONObject(json);
				if (jsonobj.has(codeKey)) {
					if (successCode == null) {
						//未设置状态码时返回完整数据
						msg.what = 1;
						msg.obj = json;
					} else {
						// optString returns a string even for numeric codes, so a code of 200
						// compares equal to "200".
						String code = jsonobj.optString(codeKey);
						if (emptyCode.equals(code)) {
							if (isAdd) {
								msg.what = 5;
							} else {
								msg.what = 4;
							}
							// Only the errorKey field is passed on, and it is null when absent.
							msg.obj = jsonobj.opt(errorKey);
						} else if (successCode.equals(code)) {
							msg.what = 1;
							msg.obj = json;
						}
					}

				} else {
					// 加载失败，数据错误
					msg.what = 3;
				}
			} catch (JSONException e) {
				//数据格式错误
				msg.what = 3;
			}
		}
		return msg;
	}

	@Override
	public void onEmptyData(Message msg) {
		// Example: with dataList empty on page 1, the full error view appears. On page 2 with rows
		// already loaded, only a toast appears, and only while the fragment is visible to the
		// user.
		if (dataList == null || (page == 1 && dataList.size() == 0)) {
			showNetworkError();
			bindRetryListener();
		} else {
			if (getUserVisibleHint())
				AppUtil.showToast("网络异常，请检查网络配置", getActivity());
			hideLoading();
		}
		if (xListView != null) {
			xListView.stopRefresh();
		}
	}

	@Override
	protected void resetList(String action) {
		Message msg = null;
		// Same split as initParams in MyBaseActivity: a string starting with "http" is fetched by
		// GET, and anything else is posted with params. When params is null, the base resetList
		// runs first.
		if (action.startsWith("http")) {
			msg = requestMessage(action, false);
		} else {
			if (params == null) {
				super.resetList(action);
			}
			msg = requestMessageWithParams(
					"http://api.campus.example/api_v2.php", action, params, false);
		}

		handler.sendMessage(msg);
	}

	@Override
	public void onNoMoreData(Message msg) {
		if (dataList == null || (page == 1 && dataList.size() == 0)) {
			showEmpty();
			bindRetryListener();
		} else {
			if (getUserVisibleHint())
				AppUtil.showToast("暂无数据", getActivity());
			hideLoading();
		}
		if (xListView != null) {
			xListView.stopRefresh();
		}

	}

	@Override
	public void onParseError(Message msg) {
		if (dataList == null || (page == 1 && dataList.size() == 0)) {
			showNetworkError();
			bindRetryListener();
		} else {
			if (getUserVisibleHint())
				AppUtil.showToast("网络异常，请检查网络配置", getActivity());
			hideLoading();
		}
		if (xListView != null) {
			xListView.stopRefresh();
		}
	}

	@Override
	public void onDataLoaded(Message msg) {
		super.onDataLoaded(msg);

	}

	@Override
	public void onLoadMoreEmpty(Message msg) {
		if (dataList == null || (page == 1 && dataList.size() == 0)) {
			showEmpty();
			bindRetryListener();
		} else {
			hideLoading();
		}
		if (xListView != null) {
			xListView.stopRefresh();
			// With no more pages, pull-to-load is disabled and the footer removed, so scrolling to
			// the end requests nothing further.
			xListView.setPullLoadEnable(false);
			xListView.removeFooterView(xListView.footerView);
		}
	}

	/**
	 * Binds only when loadingLayout exists. The listener removes itself when clicked.
	 */
	protected void bindRetryListener() {
		if (loadingLayout != null) {
			loadingLayout.setOnClickListener(retryListener);
		}
	}
}
