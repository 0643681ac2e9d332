/*
 * Shows one tab of a paged news list from the campus API, with a pinned "top" group that only the
 * first page of the "list" action fills. onCreateView reads the arguments once, builds the list,
 * the adapter and its two backing lists, and starts the first load; later calls only move the
 * cached view into a new root. resetList turns action, fid, order and page into POST parameters
 * and sends the parsed Message to handler, and onDataLoaded or an empty/error callback then
 * updates the list. Visibility, pull-to-refresh, load-more and order changes all re-enter
 * loadData(action), and page decides whether results replace or extend newsEntries.
 */
package com.ellavel.qchapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;

import com.ellavel.libary.base.fragment.BaseListFragment;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.widget.IxListView.XListView;
import com.ellavel.qchapp.activity.ArticleActivity;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.activity.MainActivity.OrderType;
import com.ellavel.qchapp.activity.OrderChangeListener;
import com.ellavel.qchapp.activity.XBZXListActivity;
import com.ellavel.qchapp.adapter.NewsAdapter;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻列表fragment
 */
public class NewsListFragment extends BaseListFragment implements
		OrderChangeListener {
	/**
	 * cachedView is kept across onCreateView calls, so the list, adapter and loaded data survive
	 * when only the view hierarchy is rebuilt.
	 */
	private FrameLayout cachedView;
	/**
	 * tag only becomes part of the list key "news" + tag; fid is sent as "fid" for the "list"
	 * action and as "id" for any other.
	 */
	private String tag = "", fid = "";

	/**
	 * 新闻列表adapter
	 */
	private NewsAdapter newsAdapter;

	/**
	 * 置顶新闻集合
	 */
	private List<DataEntity> topEntries;

	/**
	 * 新闻列表
	 */
	private List<DataEntity> newsEntries;

	/**
	 * 内容显示view
	 */
	private LinearLayout rootLayout;

	/**
	 * "list" selects the pinned/news parser, the page-one cache write and the sa/fid parameters;
	 * any other value uses parseFeedList. onCreateView falls back to "list" when the argument is
	 * null or empty.
	 */
	String action;

	/**
	 * Set when onCreateView starts its load and when refreshIfStale reloads, so a visibility
	 * change shortly after creation does not load a second time.
	 */
	private long lastRefreshTime = 0;
	/**
	 * Sent as the "order" parameter through typeStr and pushed back into the activity when this
	 * fragment registers as its order listener.
	 */
	private OrderType orderType = OrderType.DESC;

	/**
	 * typeid is stored under "action" and sa under "sa", which onCreateView reads into requestTag;
	 * the arguments are only read on the first onCreateView.
	 */
	public static NewsListFragment newInstance(String tag, String typeid,
			String sa, String fid) {
		NewsListFragment fragment = new NewsListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		bundle.putString("sa", sa);
		bundle.putString("fid", fid);
		bundle.putString("action", typeid);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 解析list中指定key的新闻数组
	 */
	private List<DataEntity> parseNewsList(String jsonData, String key) {
		// Expects an object whose "list" object holds arrays keyed by "top" and "news". A missing
		// key yields an empty list; if a JSONException is thrown partway, the entries parsed
		// before it are returned.
		List<DataEntity> entries = new ArrayList<DataEntity>();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			jsonObject = jsonObject.getJSONObject("list");
			JSONArray jsonArray = jsonObject.optJSONArray(key);
			if (jsonArray != null) {
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					DataEntity bean = new DataEntity();
					jsonObject = jsonArray.getJSONObject(i);
					bean.id = jsonObject.optString("id");
					bean.icon = jsonObject.optString("icon");
					bean.title = jsonObject.optString("title");
					bean.description = jsonObject.optString("des");
					bean.quote = jsonObject.optString("quote");
					bean.url = jsonObject.optString("url");
					bean.date = jsonObject.optString("adddate");
					bean.timestamp = jsonObject.optString("timestamp");
					bean.type = "1";
					entries.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entries;
	}

	/**
	 * 消息列表解析
	 */
	private List<DataEntity> parseFeedList(String jsonData) {
		// Unlike parseNewsList, "list" is itself the array, and icon, description and date come
		// from "thumb", "dec" and "date"; url and timestamp are not read.
		List<DataEntity> entries = new ArrayList<DataEntity>();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			JSONArray jsonArray = jsonObject.optJSONArray("list");
			if (jsonArray != null) {
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					DataEntity entry = new DataEntity();
					jsonObject = jsonArray.getJSONObject(i);
					entry.id = jsonObject.optString("id");
					entry.title = jsonObject.optString("title");
					entry.icon = jsonObject.optString("thumb");
					entry.description = jsonObject.optString("dec");
					entry.quote = jsonObject.optString("quote");
					entry.date = jsonObject.optString("date");
					entry.type = "1";
					entries.add(entry);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entries;
	}

	/**
	 * 刷新列表（距上次刷新超过一分钟时）
	 */
	private void refreshIfStale() {
		long now = System.currentTimeMillis();
		// With 90000 ms since the last load the list reloads; with 30000 ms it does not. The time
		// is stored before loadData, so a second call straight afterwards is skipped.
		if (now - lastRefreshTime > 60000L) {
			lastRefreshTime = now;
			loadData(action);
		}
	}

	/**
	 * 点击加载页面重新请求
	 */
	private void bindEmptyClick() {
		// Tapping the error or empty screen retries through NewsListRefreshListener.
		loadingLayout.setOnClickListener(new NewsListRefreshListener(this));
	}

	@Override
	protected Message requestMessageWithParams(String url, String action,
			List<BasicNameValuePair> params, boolean isLoadMore) {
		String result = CommonUtils.postParams(url, params, getActivity(), action);
		// The base class's parseResponse decides which Message the raw response becomes.
		return parseResponse(result, isLoadMore);
	}

	@Override
	public void onLoadStart(Message msg) {

	}

	@Override
	public void onOrderTypeSelected(OrderType type) {
		// Restarting at page 1 makes onDataLoaded clear newsEntries and, for "list", replace
		// topEntries, so old and new orders are never mixed.
		orderType = type;
		// 新的排序从第一页重新加载
		page = 1;
		showLoading();
		loadData(action);
	}

	@Override
	protected void startLoad(String url, String title) {
		// Turns off the base class's loading dialog and sends message 0 to handler before the base
		// load starts.
		showLoadingDialog = false;
		handler.sendEmptyMessage(0);
		super.startLoad(url, title);
	}
	@Override
	public void onEmptyData(Message msg) {
		// Only a first page with nothing shown gets the full error screen with tap-to-retry;
		// otherwise the content stays, and the toast appears only while this tab is visible.
		if (page == 1 && newsEntries.size() == 0 && topEntries.size() == 0) {
			showNetworkError();
			bindEmptyClick();
		} else {
			if (getUserVisibleHint()) {
				AppUtil.showToast("网络异常，请检查网络配置",  getActivity());
			}
			hideLoading();
		}
	}

	@Override
	protected void resetList(String act) {
		// super.resetList runs first, then this method appends its parameters to params. For
		// "list" on page 2 that is sa, fid, order, page=2 and offset=pageSize.
		super.resetList(act);
		if ("list".equals(act)) {
			params.add(new BasicNameValuePair("sa", requestTag));
			params.add(new BasicNameValuePair("fid", fid));
		} else {
			params.add(new BasicNameValuePair("id", fid));
		}
		params.add(new BasicNameValuePair("order", orderType.typeStr));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("offset", pageSize + ""));
		Message msg = requestMessageWithParams("http://api.campus.example/api_v2.php", act, params,
				false);
		handler.sendMessage(msg);
	}

	@Override
	public void onNoMoreData(Message msg) {
		// Same split as onEmptyData, but the empty screen replaces the network error screen.
		if (page == 1 && newsEntries.size() == 0 && topEntries.size() == 0) {
			showEmpty();
			bindEmptyClick();
		} else {
			if (getUserVisibleHint()) {
				AppUtil.showToast("暂无数据", getActivity());
			}
			hideLoading();
		}
	}

	@Override
	public void onParseError(Message msg) {
		if (page == 1 && newsEntries.size() == 0 && topEntries.size() == 0) {
			showNetworkError();
			bindEmptyClick();
		} else {
			if (getUserVisibleHint()) {
				AppUtil.showToast("网络异常，请检查网络配置", getActivity());
			}
			hideLoading();
		}
	}

	@Override
	public void onDataLoaded(Message msg) {
		String jsonData = (String) msg.obj;
		// Page 1 starts over; later pages append. Only page 1 of "list" refreshes topEntries and
		// caches the raw JSON under requestTag + fid.
		if (page == 1) {
			newsEntries.clear();
		}
		if ("list".equals(action)) {
			if (page == 1) {
				topEntries.clear();
				topEntries.addAll(parseNewsList(jsonData, "top"));
				AppDatabase.getInstance().saveNewsCache(requestTag + fid,
						jsonData);
			}
			newsEntries.addAll(parseNewsList(jsonData, "news"));
		} else {
			newsEntries.addAll(parseFeedList(jsonData));
		}
		// 40 entries gives 40 % 20 == 0, so the footer is added and load-more enabled; 37 entries
		// removes it. An empty list also passes this test, and the check further down then sends
		// message 5.
		if (newsEntries.size() % 20 == 0) {
			if (xListView.getFooterViewsCount() < 1) {
				xListView.addFooterView(xListView.footerView);
				xListView.setPullLoadEnable(true);
			}
		} else if (xListView.getFooterViewsCount() > 0) {
			xListView.removeFooterView(xListView.footerView);
			xListView.setPullLoadEnable(false);
		}
		xListView.onLoadComplete();
		newsAdapter.clearHeader();
		newsAdapter.notifyDataSetChanged();
		if (newsEntries.size() == 0 && topEntries.size() == 0) {
			handler.sendEmptyMessage(5);
		} else {
			hideLoading();
		}
	}

	@Override
	public void onLoadMoreEmpty(Message msg) {
		// 没有更多数据
		showEmpty();
		bindEmptyClick();
		// The footer is removed so the list offers no further load-more.
		xListView.removeFooterView(xListView.footerView);
	}

	@Override
	public boolean getUserVisibleHint() {
		return super.getUserVisibleHint();
	}

	@Override
	public void onRefresh() {
		// Both lists are emptied and the adapter notified before the request, so the old rows
		// disappear at once and any later failure counts as a page-1 failure with nothing shown.
		page = 1;
		newsEntries.clear();
		topEntries.clear();
		newsAdapter.notifyDataSetChanged();
		if (xListView.getFooterViewsCount() > 0) {
			xListView.removeFooterView(xListView.footerView);
			xListView.setPullLoadEnable(false);
		}
		loadData(action);
	}

	@Override
	public void onLoadMore() {
		// Only newsEntries counts: with 40 entries and a pageSize of 20 this asks for page 3.
		// Pinned entries don't shift the page.
		page = newsEntries.size() / pageSize + 1;
		loadData(action);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// First creation builds everything and loads; later calls reuse cachedView so the data and
		// scroll state survive.
		if (cachedView == null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				tag = bundle.getString("tag", "");
				requestTag = bundle.getString("sa", "");
				// fid falls back to "0" when the argument is missing; action is checked for null
				// and empty just below.
				fid = bundle.getString("fid", "0");
				action = bundle.getString("action");
				if (TextUtils.isEmpty(action)) {
					action = "list";
				}
			}
			rootLayout = new LinearLayout(getActivity());
			cachedView = (FrameLayout) inflater.inflate(
					R.layout.xlistview_forviewpager, null);
			cachedView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			xListView = (XListView) cachedView
					.findViewById(R.id.schedule_main_listView);
			setupListView(null, "news" + tag);
			topEntries = new ArrayList<DataEntity>();
			newsEntries = new ArrayList<DataEntity>();
			newsAdapter = new NewsAdapter(getActivity(), topEntries,
					newsEntries);
			xListView.setAdapter(newsAdapter);
			xListView.setOnItemClickListener(this);
			// initHandler must come before loadData, since startLoad and resetList post to
			// handler; setUserVisibleHint also skips its refresh while handler is still null.
			initHandler();
			bindLoadingView(cachedView, true);
			// Stamped here so a setUserVisibleHint(true) within a minute does not reload what this
			// call is already loading.
			lastRefreshTime = System.currentTimeMillis();
			loadData(action);
			rootLayout.addView(cachedView);
		} else {
			// A View can have only one parent. The old rootLayout must release cachedView before
			// it is added to the new one.
			rootLayout.removeAllViews();
			rootLayout = new LinearLayout(getActivity());
			rootLayout.addView(cachedView);
		}
		// Under XBZXListActivity it registers with the key class name + requestTag; otherwise
		// MainActivity registration is left to setUserVisibleHint.
		if (getActivity() instanceof XBZXListActivity) {
			((XBZXListActivity) getActivity()).setOrderListener(this,
					NewsListFragment.class.getSimpleName() + requestTag)
					.setOrderType(orderType);
		} else if (getUserVisibleHint()) {
			// 首个标签页在 attach 之前就被设为可见，此时才能登记排序和搜索
			setUserVisibleHint(true);
		}
		return rootLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		NewsAdapter adapter = null;
		// ListView wraps the adapter in HeaderViewListAdapter once header or footer views are
		// added, so the NewsAdapter has to be unwrapped.
		if (arg0.getAdapter() instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter header = (HeaderViewListAdapter) arg0
					.getAdapter();
			adapter = (NewsAdapter) header
					.getWrappedAdapter();
		} else {
			adapter = (NewsAdapter) arg0.getAdapter();
		}
		// With 1 list header and an adapter header count of 2, a tap at pos 5 opens newsEntries
		// index 2.
		int topsize = (xListView.getHeaderViewsCount() + adapter
				.getHeaderCount());
		int position = pos - topsize;
		// 跳转
		Intent inent = new Intent(getActivity(), ArticleActivity.class);
		inent.putExtra("webdata", newsEntries.get(position));
		inent.putExtra("qtitle", "新闻");
		getActivity().startActivity(inent);
		AppUtil.slideLeftIn(getActivity());
		// A first visit is marked read, and only the tapped row is redrawn by calling getView on
		// its existing view rather than notifying the whole list.
		if (!AppDatabase.getInstance()
				.isReaded(newsEntries.get(position).id)) {
			AppDatabase.getInstance().markReaded(
					newsEntries.get(position).id);
			adapter.getView(pos - xListView.getHeaderViewsCount(),
					view, arg0);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before onCreateView the handler is null, so no refresh happens; onCreateView then does
		// the first load itself.
		if (isVisibleToUser && handler != null) {
			refreshIfStale();
		}
		if(isVisibleToUser){
			Bundle bundle = getArguments();
			// Builds the same key as the XBZXListActivity path, since requestTag also comes from
			// "sa".
			String sa=bundle.getString("sa");
			if (sa==null) {
				sa="";
			}
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).setOrderListener(this,
						NewsListFragment.class.getSimpleName() + sa)
						.setOrderType(orderType);
			}
		}
		
	}
}
