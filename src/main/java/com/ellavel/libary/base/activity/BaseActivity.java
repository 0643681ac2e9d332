/*
 * Abstract base screen that wires a title bar, a back button and an optional loading panel by
 * fixed view ids, then gives subclasses request helpers. Subclasses call setContentView, which
 * sets up shared state and calls initViews last. initHandler must run before parseMessage, so that
 * the Messages it builds target a MessageHandler that calls the onX callbacks subclasses override.
 * The request helpers fetch a body through AppUtil on the calling thread and turn it into a
 * Message. The show and hide methods switch the loading panel and close the shared AppUtil
 * progress dialog when showLoading is set.
 */
package com.ellavel.libary.base.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.res.IdRes;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity {
	public LinearLayout loadingLayout;
	protected TextView loadingText;
	protected ProgressBar progressBar;
	protected TextView titleView;
	public View backButton;
	protected String title = "";
	/**
	 * When true, requestData opens the shared AppUtil progress dialog, and hideLoading,
	 * showStatus, showEmpty and showNetworkError close it.
	 */
	public boolean showLoading = false;
	protected List<BasicNameValuePair> params;
	protected int mode = 2;
	/**
	 * 分页时page用的数据
	 * */
	protected int page = 1;
	/**
	 * 分页时用的数据
	 * */
	protected int pageSize = 20;
	/**
	 * These are the field name and values that parseMessage checks; subclasses can reassign them
	 * for another response format. getString turns a numeric 1 into "1", so a number and a string
	 * both match.
	 */
	protected String codeKey = "code";
	protected String successCode = "1";
	protected String emptyCode = "0";

	/**
	 * Builds a back key-down event and passes it to onKeyDown, so the title bar button and the
	 * hardware back key take the same path, including any subclass override.
	 */
	public void back_To(View v) {
		this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
	}

	public void go_To(View v) {

	}

	public void onLoadStart(Message msg) {
	}

	public void onDataLoaded(Message msg) {
	}

	public void onNoData(Message msg) {

	}

	public void onNoMoreData(Message msg) {
	}

	public void onFailed(Message msg) {
	}

	public void onEmpty(Message msg) {
	}

	protected Handler handler;
	// 网络请求线程池
	protected static ExecutorService executor = Executors.newFixedThreadPool(5);

	/**
	 * The no-argument Handler binds to the calling thread's Looper, so call this on the main
	 * thread, for example in onCreate, before any request is parsed.
	 */
	protected void initHandler() {
		handler = new MessageHandler(this);
	}

	public void hideLoading() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			loadingText.setText("正在加载...");
		}
		if (showLoading) {
			AppUtil.dismissProgress();
		}
	}

	public void showLoading() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			loadingText.setText("正在加载...");
		}
	}

	/**
	 * Leaves the panel's visibility as it is; an empty msg brings back the spinner and the default
	 * text, and any other msg hides the spinner and shows msg.
	 */
	protected void showStatus(String msg) {
		if (loadingLayout != null) {
			if (TextUtils.isEmpty(msg)) {
				progressBar.setVisibility(View.VISIBLE);
				loadingText.setText("正在加载...");
			} else {
				progressBar.setVisibility(View.GONE);
				loadingText.setText(msg);
			}
		}
		if (showLoading) {
			AppUtil.dismissProgress();
		}
	}

	protected void showEmpty() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			loadingText.setText("暂无数据");
		}
		if (showLoading) {
			AppUtil.dismissProgress();
		}
	}

	protected void showNetworkError() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			loadingText.setText("网络异常");
		}
		if (showLoading) {
			AppUtil.dismissProgress();
		}
	}

	protected void setLoadingVisible(boolean visible) {
		// The views are looked up again on each call; when the layout has no loading id nothing
		// changes, and the other panel methods then skip the panel too.
		loadingLayout = (LinearLayout) findViewById(IdRes.loading);
		if (loadingLayout != null) {
			progressBar = (ProgressBar) findViewById(IdRes.loading_processbar);
			loadingText = (TextView) findViewById(IdRes.loading_text);
			if (visible) {
				showLoading();
			} else {
				hideLoading();
			}
		}
	}

	// 根据返回的code字段决定消息类型
	protected Message parseMessage(String str, boolean isLoadMore) {
		// The message is only built here, not sent; sendToTarget delivers it to handler, which is
		// null until initHandler runs.
		Message msg = Message.obtain(handler);
		// httpGet and httpPost return "" on a non-200 status or any exception, so those cases also
		// become what 2 and reach onEmpty.
		if (TextUtils.isEmpty(str)) {
			msg.what = 2;
		} else {
			try {
				JSONObject json = new JSONObject(str);
				if (json.has(codeKey)) {
					String code = json.getString(codeKey);
					// emptyCode ("0") becomes 4, or 5 with isLoadMore, carrying the "msg" field.
					// successCode ("1") becomes 1 with the raw string. Any other code leaves what at 0,
					// which MessageHandler sends to onLoadStart.
					if (emptyCode.equals(code)) {
						msg.what = isLoadMore ? 5 : 4;
						msg.obj = json.opt("msg");
					} else if (successCode.equals(code)) {
						msg.what = 1;
						msg.obj = str;
					}
				} else {
					// No codeKey field or invalid JSON becomes 3 (failed).
					msg.what = 3;
				}
			} catch (JSONException e) {
				msg.what = 3;
			}
		}
		return msg;
	}

	/**
	 * Blocks until the request finishes or hits the 20-second timeouts, so run it off the main
	 * thread.
	 */
	protected Message requestGetMessage(String url, boolean isLoadMore) {
		String response = AppUtil.httpGet(url);
		return parseMessage(response, isLoadMore);
	}

	/**
	 * httpPost appends action, os and any stored session values to params itself, so pass a
	 * mutable list.
	 */
	protected Message requestPostMessage(String url, String action,
			List<BasicNameValuePair> params, boolean isLoadMore) {
		String response = AppUtil.httpPost(url, params, action);
		return parseMessage(response, isLoadMore);
	}

	protected void requestData(final String url, String msg) {
		// When offline, a toast and the status text are shown and no task is queued.
		if (!AppUtil.isNetworkConnected(BaseActivity.this)) {
			AppUtil.showToast("请检查网络连接!", BaseActivity.this);
			showStatus("网络异常");
		} else {
			if (showLoading) {
				AppUtil.showProgress(BaseActivity.this,
						(TextUtils.isEmpty(msg) ? "数据加载中" : msg) + "...", false);
			}
			// The task runs on the shared five-thread pool; LoadDataTask only calls initParams
			// with the url.
			executor.execute(new LoadDataTask(BaseActivity.this, url));
		}
	}

	public void loadData(String url) {
		requestData(url, "");
	}

	/**
	 * 初始化控件
	 * */
	protected abstract void initViews();

	/**
	 * key is not read; each call replaces params with a new empty list.
	 */
	protected void initParams(String key) {
		params = new ArrayList<BasicNameValuePair>();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down finishes with the slide animation and consumes the event; any other key
		// goes to the default handling.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			AppUtil.slideRightIn(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Only this int overload is overridden, so layouts set through the other setContentView
	 * overloads skip the title, back button, cache setup and initViews.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		AppUtil.initCacheDirs(this);
		titleView = (TextView) findViewById(IdRes.title_layout_title);
		if (titleView != null) {
			// A non-blank title set by a subclass wins; otherwise the intent's "title" extra is
			// used, and if that is absent the title becomes "".
			if ((title != null) && (title.trim().length() > 0)) {
				titleView.setText(title);
			} else {
				title = getIntent().getStringExtra("title") == null ? "" : getIntent()
						.getStringExtra("title");
				titleView.setText(title);
			}
		}
		backButton = findViewById(IdRes.title_layout_back);
		if (backButton != null) {
			backButton.setOnClickListener(new BackClickListener(this));
		}

		// 记录手机屏幕宽高
		if (SharedPrefs.getInt("p_width") == 0
				|| SharedPrefs.getInt("p_height") == 0) {
			// getInt returns 0 for a missing key, so the screen size is measured and stored only
			// until both values exist.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			SharedPrefs.putInt("p_width", dm.widthPixels);
			SharedPrefs.putInt("p_height", dm.heightPixels);
		}
		// Runs last, so initViews can find views and use title, titleView and backButton.
		initViews();
	}
}
