/*
 * Shows a pull-to-refresh list sorted by an order type chosen in MainActivity. Loads run on a new
 * thread through ThematicLoadTask. Pull-down and pull-up post ThematicRefreshTask and
 * ThematicPageIncrementTask to the ThematicHandler after 10 ms. Each of these tasks is given this
 * fragment, which holds the shared state: pageIndex, orderType and itemList. Choosing an order or
 * becoming visible resets pageIndex to 1 and starts a fresh itemList before loading.
 */
package com.ellavel.qchapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ellavel.libary.widget.IxListView.XListView;
import com.ellavel.libary.widget.IxListView.XListViewListener;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.activity.MainActivity.OrderType;
import com.ellavel.qchapp.activity.OrderChangeListener;
import com.ellavel.qchapp.adapter.ThematicGridAdapter;
import com.ellavel.qchapp.entity.Thematicont;
import com.ellavel.qchapp.whgsxy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ThematicFragment extends Fragment implements XListViewListener,OrderChangeListener {
	private View rootView;
	XListView listView;
	ThematicGridAdapter adapter;
	LinearLayout loadingView;
	ArrayList<Thematicont> itemList;
	List<BasicNameValuePair> params;
	int pageIndex = 1;
	OrderType orderType = OrderType.DESC;
	/**
	 * The handler is created when the fragment is constructed, so onRefresh and onLoadMore can
	 * post to it before any view exists.
	 */
	Handler handler = new ThematicHandler(this);

	public static ThematicFragment newInstance() {
		ThematicFragment fragment = new ThematicFragment();
		return fragment;
	}

	/**
	 * 数据加载
	 */
	final void loadData() {
		// Each call starts its own thread running ThematicLoadTask with this fragment, and it does
		// not wait for any earlier load to finish.
		Thread t = new Thread(new ThematicLoadTask(this));
		t.start();
	}

	/**
	 * Stops both the refresh and the load-more indicators, then shows the current local time as
	 * yyyy-MM-dd HH:mm:ss. It touches views, so it must run on the UI thread.
	 */
	final void refreshFinished() {
		listView.stopRefresh();
		listView.stopLoadMore();
		String date = System.currentTimeMillis() + "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long ftime = Long.parseLong(date);
		String rtime = sdf.format(new Date(ftime));
		listView.setRefreshTime(rtime);
	}

	@Override
	public void onOrderTypeSelected(OrderType ot) {
		orderType = ot;
		// loadingView is null before onCreateView; the order, page and list are still reset and a
		// load still starts.
		if (loadingView != null)
			loadingView.setVisibility(View.VISIBLE);
		pageIndex = 1;
		// A new list object is made rather than clearing the old one; the adapter is not touched
		// here.
		itemList = new ArrayList<Thematicont>();
		loadData();
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// The refresh is posted to the handler with a 10 ms delay instead of running inside the
		// listener callback.
		handler.postDelayed(new ThematicRefreshTask(this), 10);
	}

	// 上拉加载
	@Override
	public void onLoadMore() {
		handler.postDelayed(new ThematicPageIncrementTask(this), 10);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new view is inflated on every onCreateView, and each one starts a load. pageIndex is
		// not reset here.
		rootView = inflater.inflate(R.layout.thematic_layout_fragment, null);
		listView = (XListView) rootView.findViewById(R.id.thematic_listview);
		loadingView = (LinearLayout) rootView.findViewById(R.id.thenatic_loading);
		// The next statement registers this fragment as MainActivity's order listener under the
		// class's simple name and pushes the current orderType. If the host activity is not a
		// MainActivity, the cast throws ClassCastException.
		listView.setXListViewListener(this);
		((MainActivity) getActivity()).setOrderListener(this,
				ThematicFragment.class.getSimpleName()).setOrderType(
				orderType);
		loadingView.setVisibility(View.VISIBLE);
		itemList = new ArrayList<Thematicont>();
		loadData();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 视图建好之前（首次显示由 onCreateView 加载）不处理
		if (isVisibleToUser == true && loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			((MainActivity) getActivity()).setOrderListener(this,
					ThematicFragment.class.getSimpleName()).setOrderType(
					orderType);
			// Each time the page becomes visible, it reloads from page 1 with the current order
			// type.
			pageIndex = 1;
			itemList = new ArrayList<Thematicont>();
			loadData();
		}
	}

}
