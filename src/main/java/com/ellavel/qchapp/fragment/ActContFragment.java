/*
 * Shows a list of Thematicont entries that can be sorted up or down and is reloaded from scratch
 * on several occasions. A reload happens when the view is created, when the fragment becomes
 * visible and when MainActivity reports a new sort order. Each reload shows the loading view,
 * replaces thematicList with an empty list and starts an ActContLoadTask on a new thread. Results
 * come back through ActContFragmentHandler, which holds this fragment. Tapping a row marks it read
 * and opens CorporationDetailActivity.
 */
package com.ellavel.qchapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.widget.IxListView.XListView;
import com.ellavel.qchapp.activity.CorporationDetailActivity;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.activity.MainActivity.OrderType;
import com.ellavel.qchapp.activity.OrderChangeListener;
import com.ellavel.qchapp.adapter.ThematicGridAdapter;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.Thematicont;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ActContFragment extends Fragment implements View.OnClickListener, OrderChangeListener {
	private View rootView;// 缓存Fragment view
	XListView listView;
	LinearLayout loadingView;
	ArrayList<Thematicont> thematicList;
	ThematicGridAdapter adapter;
	List<BasicNameValuePair> params;// 请求参数
	OrderType orderType=OrderType.DESC;
	
	/**
	 * The handler is made with this fragment so that the background load task can post its results
	 * to the UI thread.
	 */
	Handler handler=new ActContFragmentHandler(this);
	
	public static ActContFragment newInstance() {
		ActContFragment fragment = new ActContFragment();
		return fragment;
	}
	
	private void loadData(){
		// Every call starts its own thread, so loads started close together run at the same time.
		new Thread(new ActContLoadTask(this)).start();
	}
	
	// 升序、降序切换列表
	@Override
	public void onOrderTypeSelected(OrderType orderType) {
		// The new order is stored before the reload so that the load and any later re-registration
		// with MainActivity use it.
		this.orderType = orderType;
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		// A fresh list object is assigned instead of clearing the old one, so the earlier list
		// instance is dropped.
		thematicList=new ArrayList<>();
		loadData();
	}

	@Override
	public void onClick(View v) {
		// The row index is worked out by subtracting the current list size from the tag stored on
		// the tapped view, and that index is then used for all later lookups.
		int i = ((Integer) v.getTag()).intValue() - thematicList.size();
		// The read mark uses the key "z" followed by the entry id. notifyDataSetChanged then
		// redraws the rows so the read state shows.
		AppDatabase.getInstance().markReaded("z" + thematicList.get(i).getId());
		adapter.notifyDataSetChanged();
		Intent intent = new Intent(getActivity(), CorporationDetailActivity.class);
		intent.putExtra("id", thematicList.get(i).getId());
		intent.putExtra("title", thematicList.get(i).getTitle());
		startActivity(intent);
		AppUtil.slideLeftIn(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.thematic_layout_fragment, null);
		listView = (XListView) rootView.findViewById(R.id.thematic_listview);
		loadingView = (LinearLayout) rootView.findViewById(R.id.thenatic_loading);
		listView.setPullRefreshEnable(false);
		// 设置升序降序监听
		((MainActivity) getActivity()).setOrderListener(this, ActContFragment.class.getSimpleName()).setOrderType(orderType);
		loadingView.setVisibility(View.VISIBLE);
		thematicList=new ArrayList<>();
		loadData();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 视图建好之前（首次显示由 onCreateView 加载）不处理
		if (isVisibleToUser && loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			// 设置升序降序监听
			((MainActivity) getActivity()).setOrderListener(this, ActContFragment.class.getSimpleName()).setOrderType(orderType);
			thematicList=new ArrayList<>();
			loadData();
		}
	}
}
