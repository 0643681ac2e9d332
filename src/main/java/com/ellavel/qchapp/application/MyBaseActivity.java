/*
 * Base list activity that loads data from a server and turns the JSON reply into a handler
 * Message. initParams remembers the action, then either fetches a full URL by GET or posts the
 * action with params to the fixed API endpoint, and sends the parsed Message to handler. The base
 * class then calls the matching callback. The error, no-data and failure callbacks here show an
 * error or empty view and bind retryListener to loadingLayout, so a click reloads currentAction.
 */
package com.ellavel.qchapp.application;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ellavel.libary.base.activity.BaseListActivity;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.util.CommonUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBaseActivity extends BaseListActivity {
	/**
	 * The JSON field passed on as msg.obj when the reply carries emptyCode.
	 */
	protected String messageKey = "msg";
	/**
	 * Set by initParams and reused by the retry click.
	 */
	protected String currentAction;
	View.OnClickListener retryListener = new MyBaseActivityClickListener(this);

	@Override
	protected void initViews() {
	}
	
	@Override
	protected Message requestPostMessage(String url, String action,
			List<BasicNameValuePair> list, boolean isAdd) {
		String jsonStr = CommonUtils.postParams(url, list, this, action);

		return parseMessage(jsonStr, isAdd);
	}

	@Override
	protected Message requestGetMessage(String url, boolean isAdd) {
		String jsonStr = AppUtil.httpGet(url);
		Log.e("json", jsonStr);
		return parseMessage(jsonStr, isAdd);
	}

	@Override
	public void onLoadStart(Message msg) {
		super.onLoadStart(msg);
	}

	@Override
	protected void requestData(String url, String msg) {
		super.requestData(url, msg);
	}

	// 解析接口返回的数据
	@Override
	protected Message parseMessage(String json, boolean isAdd) {
		Log.e("json", "json---" + json);
		// Obtained for handler, so the result can be sent without setting a target. Values of
		// what: 2 no response, 3 not JSON or no codeKey, 1 full text, 4 first-page data, 5
		// appended data. A code matching neither emptyCode nor successCode leaves what at 0.
		Message msg = Message.obtain(handler);
		if (TextUtils.isEmpty(json)) {
			// 加载失败，无法访问网络
			msg.what = 2;
		} else {
			try {
				JSONObject jsonobj = new JSONObject(json);
				if (jsonobj.has(codeKey)) {
					if (successCode == null) {
						// 未设置成功码时返回完整数据
						msg.what = 1;
						msg.obj = json;
					} else {
						String code = jsonobj.getString(codeKey);
						// 加载成功，传递数据字段
						if (emptyCode.equals(code)) {
							if (isAdd) {
								msg.what = 5;
							} else {
								msg.what = 4;
							}
							// Only the messageKey field is passed on, and it is null when absent.
							msg.obj = jsonobj.opt(messageKey);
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
				// 数据格式错误
				msg.what = 3;
			}
		}
		return msg;
	}


	@Override
	public void onEmpty(Message msg) {
		showNetworkError();
		bindRetryListener(currentAction);
		super.onEmpty(msg);
	}

	@Override
	public void loadData(String url) {
		super.loadData(url);
	}

	@Override
	public void onNoData(Message msg) {
		showEmpty();
		bindRetryListener(currentAction);
		super.onNoData(msg);
	}

	@Override
	protected void initParams(String action) {
		currentAction = action;
		Message msg = null;
		Log.e("action", action);
		// Any action that starts with "http", including one that begins with https, is treated as
		// a full URL and fetched by GET. Any other string is an action name posted with params.
		if (action.startsWith("http")) {
			msg = requestGetMessage(action, false);
		} else {
			// When params is null, the base initParams runs first, and params is then posted as it
			// stands.
			if (params == null) {
				super.initParams(action);
			}
			msg = requestPostMessage("http://api.campus.example/api_v2.php",
					action, params, false);
		}

		// The network call above has already finished, so the handler receives the parsed result
		// rather than a request.
		handler.sendMessage(msg);
	}

	@Override
	public void onFailed(Message msg) {
		showNetworkError();
		CommonUtils.showToast("解析错误");
		bindRetryListener(currentAction);
		super.onFailed(msg);
	}

	@Override
	public void hideLoading() {
		super.hideLoading();
	}

	@Override
	public void onDataLoaded(Message msg) {
		// The loading view is hidden before the base class handles the data.
		hideLoading();
		super.onDataLoaded(msg);
	}

	@Override
	public void onNoMoreData(Message msg) {
		hideLoading();
		super.onNoMoreData(msg);
	}

	/**
	 * The argument is not read. The click listener reloads the currentAction field instead.
	 */
	protected void bindRetryListener(String currentAction) {
		if (loadingLayout != null) {
			loadingLayout.setOnClickListener(retryListener);
		}
	}

}
