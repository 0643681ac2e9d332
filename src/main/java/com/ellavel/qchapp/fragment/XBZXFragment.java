/*
 * Shows a grid of categories fetched with the "catalist" action, caches them in AppDatabase under
 * requestTag, and opens XBZXListActivity for a tapped item. resetList adds "sa" (requestTag) and
 * "sid" to the request and sends the reply Message to the handler. onDataLoaded parses it into a
 * ThirdListEntity with AppUtil.parseEntity. The cached rootView is wrapped in a new LinearLayout
 * each time, so the same view can be returned again after the fragment's view is recreated.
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
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ellavel.libary.base.fragment.BaseListFragment;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.XBZXListActivity;
import com.ellavel.qchapp.adapter.XbzxGridAdapter;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.ThirdEntity;
import com.ellavel.qchapp.entity.ThirdListEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class XBZXFragment extends BaseListFragment {
	private FrameLayout rootView;
	private LinearLayout containerLayout;
	private GridView gridView;
	private XbzxGridAdapter gridAdapter;
	/**
	 * The adapter is built over this list in setupGrid, so it is refilled in place and not
	 * replaced.
	 */
	private List<ThirdEntity> itemList;

	public static XBZXFragment newInstance(String requestTag) {
		XBZXFragment fragment = new XBZXFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", requestTag);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void setupGrid() {
		gridView = (GridView) rootView.findViewById(R.id.xbzx_grid);
		itemList = new ArrayList<ThirdEntity>();
		gridAdapter = new XbzxGridAdapter(itemList, getActivity());
		gridView.setAdapter(gridAdapter);
		// this works as the item-click listener because onItemClick below overrides
		// AdapterView.OnItemClickListener's method.
		gridView.setOnItemClickListener(this);
	}

	private void bindRetryButton() {
		loadingLayout.setClickable(true);
		// Makes the loading/error layout clickable with XbzxRetryClickListener; it is bound again
		// after each empty or error state.
		loadingLayout.setOnClickListener(new XbzxRetryClickListener(this));
	}

	@Override
	protected Message requestMessageWithParams(String url, String action,List<BasicNameValuePair> params, boolean isLoadMore) {
		return parseResponse(CommonUtils.postParams(url, params, getActivity(), action), isLoadMore);
	}

	@Override
	public void onLoadStart(Message msg) {
		showLoading();
	}

	@Override
	protected void startLoad(final String loadUrl, String title) {
		// Unlike the other list fragments, this override leaves showLoadingDialog as it is.
		handler.sendEmptyMessage(0);
		super.startLoad(loadUrl, title);
	}

	@Override
	public void onEmptyData(Message msg) {
		showNetworkError();
		bindRetryButton();
	}

	@Override
	protected void resetList(final String action) {
		super.resetList(action);
		// requestTag is set to "newspaper" in onCreateView before the first load, so "sa" carries
		// that value.
		params.add(new BasicNameValuePair("sa",this.requestTag));
		params.add(new BasicNameValuePair("sid","4"));
		String listUrl = "http://api.campus.example/api_v2.php";
		Message msg = requestMessageWithParams(listUrl, action, params,false);
		handler.sendMessage(msg);
	}

	@Override
	public void onNoMoreData(Message msg) {
		showEmpty();
		bindRetryButton();
	}

	@Override
	public void onParseError(Message msg) {
		showNetworkError();
		bindRetryButton();
	}

	@Override
	public void onDataLoaded(Message msg) {
		String msgInfo = (String) msg.obj;
		ThirdListEntity entity = (ThirdListEntity) AppUtil.parseEntity(
				msgInfo, ThirdListEntity.class);
		// Only a parsed entity with code "1" counts as success. A null entity or any other code
		// sends message 5 instead, and loading is not hidden on that path here.
		if (entity != null && "1".equals(entity.getCode())) {
			hideLoading();
			List<ThirdEntity> entitylist = entity.list;
			if (entitylist != null && !entitylist.isEmpty()) {
				itemList.clear();
				itemList.addAll(entitylist);
				// The cache is written only after a non-empty list has replaced the old one. An
				// empty result leaves both the grid and the cache as they were.
				AppDatabase.getInstance().saveThirdEntities(itemList,requestTag);
				gridAdapter.notifyDataSetChanged();
			} else {
				handler.sendEmptyMessage(5);
			}
		}else{
			handler.sendEmptyMessage(5);
		}
	}

	@Override
	public void onLoadMoreEmpty(Message msg) {
		showEmpty();
		bindRetryButton();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// requestTag is assigned on every onCreateView, ahead of the rootView check. The "tag"
		// argument is stored in lastRequest instead.
		requestTag = "newspaper";
		if (rootView == null) {
			Bundle args = getArguments();
			if (args != null)
				lastRequest = args.getString("tag") == null ? "" : args.getString("tag");
			
			containerLayout = new LinearLayout(getActivity());
			rootView = (FrameLayout) inflater.inflate(R.layout.fragment_xbzx_layout, null);
			rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			setupGrid();
			initHandler();
			bindLoadingView(rootView, true);
			loadData("catalist");
			containerLayout.addView(rootView);
		} else {
			// A view can have only one parent. The old wrapper must release rootView before a new
			// wrapper adds it, or addView throws IllegalStateException.
			containerLayout.removeAllViews();
			containerLayout = new LinearLayout(getActivity());
			containerLayout.addView(rootView);
		}
		return containerLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The item is taken from the parent's adapter and cast to ThirdEntity. Its title and sa
		// are passed as the "qtitle" and "sa" extras.
		ThirdEntity item = (ThirdEntity) parent.getAdapter().getItem(pos);
		Intent intent = new Intent();
		intent.setClass(getActivity(), XBZXListActivity.class);
		intent.putExtra("qtitle", item.title);
		intent.putExtra("sa", item.sa);
		getActivity().startActivity(intent);
		AppUtil.slideLeftIn(getActivity());
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// requestTag stays empty until onCreateView sets it, so earlier hints do not load. After
		// that, every time the page becomes visible it reloads "catalist".
		if (isVisibleToUser == true && !TextUtils.isEmpty(requestTag)) {
			loadData("catalist");
		}
	}
}
