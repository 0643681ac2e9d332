/*
 * Runs a keyword search against the campus API and shows paged results in one list. onCreateView
 * reads tag, sa and action once, with action defaulting to "searchlist", and builds the list and
 * adapter without loading anything. search(keyword) stores the keyword, goes back to page 1 and
 * loads. resetList picks the sa or id parameter by action, adds keyword, page and offset, and
 * sends the parsed Message to handler, after which onDataLoaded replaces or extends entries
 * depending on page.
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

public class NewsListSearchFragment extends BaseListFragment {
	private FrameLayout cachedView;

	/**
	 * The adapter's backing list; it is only cleared and appended to, never replaced, so the
	 * adapter keeps seeing the same list.
	 */
	private List<DataEntity> entries;

	private NewsAdapter newsAdapter;

	private String tag = "";

	/**
	 * Empty until search is called, and sent as-is on every request, including refresh and
	 * load-more.
	 */
	private String keyword = "";

	private String action = "";

	/**
	 * 内容显示view
	 */
	private LinearLayout rootLayout;

	/**
	 * typeid is stored under "sa" and becomes requestTag; tag is sent as "id" for the two
	 * team/activity search actions.
	 */
	public static NewsListSearchFragment newInstance(String tag, String typeid,
			String action) {
		NewsListSearchFragment fragment = new NewsListSearchFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		bundle.putString("sa", typeid);

		bundle.putString("action", action);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 消息列表解析
	 */
	private List<DataEntity> parseSearchResults(String jsonData) {
		// Accepts both response shapes: icon is preferred over thumb, des over dec and adddate
		// over date, and a field is left unset when neither name is present. On a JSONException
		// the entries parsed so far are returned.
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
					if (jsonObject.has("icon")) {
						entry.icon = jsonObject.optString("icon");
					} else if (jsonObject.has("thumb")) {
						entry.icon = jsonObject.optString("thumb");
					}
					entry.title = jsonObject.optString("title");
					if (jsonObject.has("des")) {
						entry.description = jsonObject.optString("des");
					} else if (jsonObject.has("dec")) {
						entry.description = jsonObject.optString("dec");
					}
					entry.quote = jsonObject.optString("quote");
					entry.url = jsonObject.optString("url");
					if (jsonObject.has("adddate")) {
						entry.date = jsonObject.optString("adddate");
					} else if (jsonObject.has("date")) {
						entry.date = jsonObject.optString("date");
					}
					entry.timestamp = jsonObject.optString("timestamp");
					entry.type = "1";
					entries.add(entry);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entries;
	}

	@Override
	protected Message requestMessageWithParams(String url, String action,
			List<BasicNameValuePair> params, boolean isLoadMore) {
		return parseResponse(
				CommonUtils.postParams(url, params, getActivity(), action), isLoadMore);
	}

	@Override
	public void onLoadStart(Message msg) {
		// Unlike NewsListFragment, the loading view is shown each time a load starts.
		showLoading();
	}

	@Override
	protected void startLoad(String url, String title) {
		showLoadingDialog = false;
		// Message 0 is only sent while nothing is listed yet, so a load-more on a filled list
		// skips it.
		if (entries == null || entries.isEmpty()) {
			handler.sendEmptyMessage(0);
		}
		super.startLoad(url, title);
	}

	@Override
	public void onEmptyData(Message msg) {
		// Failures never replace the list with an error screen; a toast appears only while this
		// fragment is visible.
		hideLoading();
		if (getUserVisibleHint()) {
			AppUtil.showToast("网络异常!", getActivity());
		}
	}

	@Override
	protected void resetList(String act) {
		super.resetList(act);

		// "searchlist" sends sa=requestTag, "schoolteamsearch" and "activitynewssearch" send
		// id=tag, and any other action sends neither.
		if ("searchlist".equals(act)) {
			params.add(new BasicNameValuePair("sa", requestTag));
		} else if ("schoolteamsearch".equals(act)) {
			params.add(new BasicNameValuePair("id", tag));
		} else if ("activitynewssearch".equals(act)) {
			params.add(new BasicNameValuePair("id", tag));
		}
		params.add(new BasicNameValuePair("keyword", keyword));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("offset", pageSize + ""));
		Message msg = requestMessageWithParams("http://api.campus.example/api_v2.php", act, params,
				false);
		handler.sendMessage(msg);
	}

	@Override
	public void onNoMoreData(Message msg) {
		hideLoading();
		if (getUserVisibleHint()) {
			AppUtil.showToast("暂无数据!", getActivity());
		}
	}

	@Override
	public void onParseError(Message msg) {
		hideLoading();
		if (getUserVisibleHint()) {
			AppUtil.showToast("暂无数据!", getActivity());
		}
	}

	/**
	 * Requires handler, which onCreateView prepares with initHandler. Page 1 makes onDataLoaded
	 * discard the previous keyword's results.
	 */
	public void search(String keyword) {
		this.keyword = keyword;
		page = 1;
		handler.sendEmptyMessage(0);
		loadData(action);
	}

	@Override
	public void onDataLoaded(Message msg) {
		String jsonData = (String) msg.obj;

		if (page == 1) {
			entries.clear();
		}
		entries.addAll(parseSearchResults(jsonData));
		// 20 results keep the footer and load-more; 7 results remove them.
		if (entries.size() % 20 == 0) {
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
		// Only an empty first page sends message 5; an empty later page just hides the loading
		// view.
		if (entries.size() == 0 && page == 1) {
			handler.sendEmptyMessage(5);
		} else {
			hideLoading();
		}
	}

	@Override
	public void onLoadMoreEmpty(Message msg) {
		// Shows the same toast as onNoMoreData, then drops the footer so no further load-more is
		// offered.
		onNoMoreData(msg);
		xListView.removeFooterView(xListView.footerView);
	}

	@Override
	public void onRefresh() {
		// The old results stay on screen until onDataLoaded clears them for page 1.
		page = 1;
		loadData(action);
	}

	@Override
	public void onLoadMore() {
		// With 40 entries and a pageSize of 20 this requests page 3.
		page = entries.size() / pageSize + 1;
		loadData(action);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// First creation builds the list but does not load; results only arrive after search.
		// Later calls reuse cachedView.
		if (cachedView == null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				tag = bundle.getString("tag", "");
				requestTag = bundle.getString("sa", "");
				action = bundle.getString("action", "");
			}
			if (TextUtils.isEmpty(action)) {
				action = "searchlist";
			}
			rootLayout = new LinearLayout(getActivity());
			cachedView = (FrameLayout) inflater.inflate(
					R.layout.xlistview_forviewpager, null);
			cachedView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			xListView = (XListView) cachedView
					.findViewById(R.id.schedule_main_listView);
			setupListView(null, "search" + tag);
			entries = new ArrayList<DataEntity>();

			// A null top list means this adapter has no pinned group.
			newsAdapter = new NewsAdapter(getActivity(), null, entries);
			xListView.setAdapter(newsAdapter);
			xListView.setOnItemClickListener(this);
			initHandler();
			bindLoadingView(cachedView, false);
			rootLayout.addView(cachedView);
		} else {
			// cachedView must leave the old rootLayout before joining a new one, since a View
			// has one parent.
			rootLayout.removeAllViews();
			rootLayout = new LinearLayout(getActivity());
			rootLayout.addView(cachedView);
		}
		return rootLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		// position从0开始
		NewsAdapter adapter = null;
		if (arg0.getAdapter() instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter header = (HeaderViewListAdapter) arg0
					.getAdapter();
			adapter = (NewsAdapter) header
					.getWrappedAdapter();
		} else {
			adapter = (NewsAdapter) arg0.getAdapter();
		}
		int topsize = (xListView.getHeaderViewsCount() + adapter
				.getHeaderCount());
		// The index skips both the list's header views and the adapter's own header count.
		int position = pos - topsize;
		// 跳转
		Intent inent = new Intent(getActivity(), ArticleActivity.class);
		inent.putExtra("webdata", entries.get(position));
		inent.putExtra("qtitle", "新闻");
		getActivity().startActivity(inent);
		AppUtil.slideLeftIn(getActivity());
		// A first visit is marked read and only the tapped row is redrawn in place.
		if (!AppDatabase.getInstance().isReaded(entries.get(position).id)) {
			AppDatabase.getInstance().markReaded(entries.get(position).id);
			adapter.getView(pos - xListView.getHeaderViewsCount(), view, arg0);
		}
	}
}
