/*
 * Base list screen: startLoad checks the network and queues a task on a shared pool, parseResponse
 * turns a JSON reply into a Message whose what code FragmentMessageHandler maps to an on* hook,
 * and runnables posted to the handler stop the list's spinners. Subclasses set contentView and
 * xListView, call initHandler and bindLoadingView, then call setupListView; the show methods
 * switch one loading layout between spinner, message and hidden states.
 */
package com.ellavel.libary.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.R;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.widget.IxListView.XListView;
import com.ellavel.libary.widget.IxListView.XListViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表页面基类
 */
public class BaseListFragment extends Fragment implements AdapterView.OnItemClickListener, XListViewListener {

    /**
     * Static, so every instance shares these eight threads; extra tasks wait in the executor's
     * queue.
     */
    protected static ExecutorService executor = Executors.newFixedThreadPool(8);
    protected LayoutInflater inflater;

    protected ListView listView;
    protected XListView xListView;

    protected BaseListAdapter adapter;
    protected List<BasicNameValuePair> params;
    protected String lastRequest;
    public String requestTag;

    protected View contentView;

    /**
     * Set by initHandler; without it the Message from parseResponse has no target and no stop task
     * is posted.
     */
    protected Handler handler;

    protected boolean showLoadingDialog = false;
    public ProgressBar footerProgressBar;

    public LinearLayout loadingLayout;
    protected ProgressBar loadingProgressBar;
    protected TextView loadingText;
    protected int page = 1;
    protected int pageSize = 20;

    public TextView footerHintView;

    /**
     * parseResponse compares the string under codeKey with successCode and emptyCode; a subclass
     * can change all three.
     */
    protected String codeKey = "code";
    protected String successCode = "1";
    protected String emptyCode = "0";
    public View footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater argument is not used. Returns whatever contentView a subclass prepared, or
        // null if none was set.
        this.inflater = LayoutInflater.from(getActivity());
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * The handler binds to the calling thread's looper, so the on* hooks and stop tasks run there;
     * call this before any load.
     */
    protected void initHandler() {
        handler = new FragmentMessageHandler(this);
    }

    /**
     * 开始加载
     * 
     * @param msg
     */
    public void onLoadStart(Message msg) {
    };

    /**
     * 加载完成
     * 
     * @param msg
     */
    public void onDataLoaded(Message msg) {
    }

    /**
     * 空数据
     * 
     * @param msg
     */
    public void onEmptyData(Message msg) {
    }

    /**
     * 解析错误数据
     * 
     * @param msg
     */
    public void onParseError(Message msg) {
    }

    /**
     * 暂无更多数据
     * 
     * @param msg
     */
    public void onNoMoreData(Message msg) {
    }

    /**
     * 上拉加载时暂无更多数据
     * 
     * @param msg
     */
    public void onLoadMoreEmpty(Message msg) {
    }

    /**
     * 刷新列表
     */
    @Override
    public void onRefresh() {

    }

    /**
     * 上拉获取更多请求
     */
    @Override
    public void onLoadMore() {

    }

    // 供外部调用
    public void loadData(String url) {
        startLoad(url, "");
    }

    // 开始加载数据
    protected void startLoad(String url, String title) {
        // Without a connection nothing is queued; a toast appears and the loading layout shows the
        // network error text.
        if (!AppUtil.isNetworkConnected(getActivity())) {
            AppUtil.showToast("请检查网络连接!", getActivity());
            showMessage("网络异常");
            return;
        }
        if (showLoadingDialog) {
            // An empty title shows "数据加载中..."; a title of "Orders" shows "Orders...".
            AppUtil.showProgress(getActivity(), ((TextUtils.isEmpty(title)) ? "数据加载中" : title) + "...", false);
        }

        // The queued task hands url to resetList on a pool thread.
        executor.execute(new FragmentLoadTask(this, url));
    }

    // 调用方法以重置列表参数
    protected void resetList(String action) {
        // Starts a new, empty parameter list; action is not read.
        params = new ArrayList<BasicNameValuePair>();
    }

    protected void showEmpty() {
        // Each show method does nothing when bindLoadingView found no loading layout, since the
        // spinner and text are only looked up when it exists.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.GONE);
            loadingText.setText("暂无数据");
        }
    }

    protected void showNetworkError() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.GONE);
            loadingText.setText("网络异常");
        }
    }

    public void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.VISIBLE);
            loadingText.setText("正在加载...");
        }
    }

    protected void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
            // Resets spinner and text while hidden, so the layout reappears in its loading state.
            loadingProgressBar.setVisibility(View.VISIBLE);
            loadingText.setText("正在加载...");
        }

    }

    protected void showMessage(String msg) {
        if (loadingLayout != null) {

            // An empty or null message restores the spinner state instead of showing blank text.
            if (TextUtils.isEmpty(msg)) {
                loadingProgressBar.setVisibility(View.VISIBLE);
                loadingText.setText("正在加载...");
            } else {
                loadingProgressBar.setVisibility(View.GONE);
                loadingText.setText(msg);
            }
        }
        // Posting lets this be called off the handler's thread while the list itself is only
        // touched on it.
        if (xListView != null && handler != null) {
            // 通知列表停止刷新和上拉加载
            handler.post(new ListRefreshStopTask(this));
        }
    }

    // 设置为数据加载提示控制
    protected void bindLoadingView(View parent, boolean showLoading) {
        loadingLayout = (LinearLayout) parent.findViewById(R.id.loading);
        if (loadingLayout != null) {
            loadingProgressBar = (ProgressBar) parent.findViewById(R.id.loading_processbar);
            loadingText = (TextView) parent.findViewById(R.id.loading_text);
            if (showLoading) {
                showLoading();
            } else {
                hideLoading();
            }
        }
    }

    // 设置listview
    public <T> void setupListView(List<T> list, String listViewName) {
        // xListView must already be set. The footer's progress bar and hint are kept for
        // subclasses, and the adapter wraps the given list with this fragment.
        xListView.setTag(listViewName);

        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        footerView = xListView.footerView;
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerHintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        adapter = new BaseListAdapter<T>(this, list);
        xListView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    
    protected Message requestMessageWithParams(String url, String method, List<BasicNameValuePair> params, boolean isLoadMore) {
        // Both request helpers receive the response string as a return value and pass it to
        // parseResponse; the Message they return has not been sent yet.
        String result = AppUtil.httpPost(url, params, method);
        return parseResponse(result, isLoadMore);
    }

    protected Message requestMessage(String url, boolean isLoadMore) {
        String result = AppUtil.httpGet(url);
        return parseResponse(result, isLoadMore);
    }

    protected Message parseResponse(String result, boolean isLoadMore) {
        // Bound to handler, so a caller can dispatch it with sendToTarget.
        Message msg = Message.obtain(handler);
        if (xListView != null && handler != null) {
            // 通知列表停止刷新和上拉加载
            handler.post(new ListStopTask(this));
        }
        // An empty body gives 2; bad JSON or no code field gives 3; the empty code gives 4, or 5
        // when loading more; the success code gives 1 with the raw body in obj. So {"code":"0"}
        // with isLoadMore true gives 5, while any other code leaves what at 0, which is routed to
        // onLoadStart.
        if (TextUtils.isEmpty(result)) {
            msg.what = 2;
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                String resultCode = "";
                if (obj.has(codeKey)) {
                    resultCode = obj.getString(codeKey);
                } else {
                    msg.what = 3;
                    return msg;
                }

                if (emptyCode.equals(resultCode)) {
                    if (isLoadMore) {
                        msg.what = 5;
                    } else {
                        msg.what = 4;
                    }
                } else if (successCode.equals(resultCode)) {
                    msg.what = 1;
                    msg.obj = result;
                }
            } catch (JSONException e) {
                msg.what = 3;
            }
        }

        return msg;
    }

    /**
     * Returns convertView unchanged unless a subclass overrides it.
     */
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
