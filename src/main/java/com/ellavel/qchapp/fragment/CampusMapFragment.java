/*
 * Lists campus places and opens a map for the tapped one. onCreateView builds the view once, keeps
 * it in cachedView and starts a "schoolmap" load; later calls wrap that same view in a new
 * container. Loading follows the BaseListFragment flow: resetList posts the request with sid=4 and
 * sends the result Message to the handler. The handler then dispatches to the callbacks here.
 * onDataLoaded fills schoolList, and the error and empty callbacks show a status view whose click
 * runs CampusMapClickListener.
 */
package com.ellavel.qchapp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.libary.base.fragment.BaseListAdapter;
import com.ellavel.libary.base.fragment.BaseListFragment;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.newstudends.MapActivity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.entity.SchoolEntity;
import com.ellavel.qchapp.entity.SchoolListEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 校园地图界面
 *
 */
public class CampusMapFragment extends BaseListFragment implements AdapterView.OnItemClickListener {
	/**
	 * Keeping the inflated layout lets a recreated view reuse the list and data that were already
	 * loaded.
	 */
	private FrameLayout cachedView; // 空间重用的view
	private List<SchoolEntity> schoolList;
	private LinearLayout container;
	/**
	 * The data is packed into a DataEntity so it can be passed as a single intent extra named
	 * "latlng".
	 */
	private DataEntity dataEntity; // 传递到地图界面
	
	
	/**
	 * The tag string is stored in the arguments, and onCreateView copies it into lastRequest,
	 * using "" when it is missing.
	 */
	public static CampusMapFragment newInstance(String string) {
		CampusMapFragment f = new CampusMapFragment();
		Bundle args = new Bundle();
		args.putString("tag", string);
		f.setArguments(args);
		return f;
	}
	
	private void bindClickListener(){
		// The loading layout becomes the retry target after an error or empty result.
		loadingLayout.setClickable(true);
		loadingLayout.setOnClickListener(new CampusMapClickListener(this));
	}

	@Override
	protected Message requestMessageWithParams(String url, String action, List<BasicNameValuePair> params, boolean isLoadMore) {
		// The request is posted from the calling thread, and the response is turned into a Message
		// by parseResponse.
		String response = CommonUtils.postParams(url, params, getActivity(), action);
		return parseResponse(response, isLoadMore);
	}
	
	/**
	 * 列表项视图
	 */
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		CampusMapViewHolder holder;
		if (convertView == null) {
			holder = new CampusMapViewHolder(this);
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_otherdp, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_otherdp_textView);
			convertView.setTag(holder);
		}else{
			holder=(CampusMapViewHolder) convertView.getTag();
		}
		// Rows are numbered from 1. For example, position 0 with the title "Library" shows
		// "1.Library".
		holder.title.setText(position + 1 + "." + schoolList.get(position).title);
		holder.title.setTextColor(Color.parseColor("#8A8A8A"));
		return convertView;
	}
	
	/**
	 * 数据加载开始
	 */
	@Override
	public void onLoadStart(Message msg) {
		showLoading();
	}

	@Override
	protected void startLoad(String request, String data) {
		// The dialog is turned off before the base load runs, and message 0 is sent to the handler
		// first.
		showLoadingDialog = false;
		handler.sendEmptyMessage(0);
		super.startLoad(request, data);
	}
	
	/**
	 * 请求失败，网络出错
	 */
	@Override
	public void onEmptyData(Message msg) {
		showNetworkError();
		bindClickListener();
	}

	@Override
	protected void resetList(String action) {
		super.resetList(action);
		// sid=4 is added to the parameters that super.resetList leaves in params.
		params.add(new BasicNameValuePair("sid", "4"));
		String url = "http://api.campus-app.example/api_v2.php";
		Message message = requestMessageWithParams(url, action, params, false);
		// The request runs before this line, so the handler receives a Message that already holds
		// the outcome.
		handler.sendMessage(message);
	}

	/**
	 * 请求成功，无数据显示
	 */
	@Override
	public void onNoMoreData(Message msg) {
		showEmpty();
		bindClickListener();
	}
	
	/**
	 * 请求后，请求数据解析出错
	 */
	@Override
	public void onParseError(Message msg) {
		showNetworkError();
		bindClickListener();
	}

	@Override
	public void onDataLoaded(Message msg) {
		String result = (String) msg.obj;
		hideLoading();
		SchoolListEntity allListEntity = (SchoolListEntity) AppUtil.parseEntity(result,
				SchoolListEntity.class);
		// Only a parsed entity whose code equals "1" counts as success. Null and every other code
		// are sent as message 5.
		if (allListEntity != null && "1".equals(allListEntity.getCode())) {
			hideLoading();
			List<SchoolEntity> list = allListEntity.list;
			if (list != null && !list.isEmpty()) {
				// Clearing and refilling the same list keeps the adapter's reference valid,
				// because the adapter was built on schoolList.
				schoolList.clear();
				schoolList.addAll(list);
				adapter.notifyDataSetChanged();
			} else {
				// A successful reply with a null or empty list is treated the same way as a failed
				// one.
				handler.sendEmptyMessage(5); // 空数据
			}
		} else {
			handler.sendEmptyMessage(5); // 空数据
		}
	}
	
	@Override
	public void onLoadMoreEmpty(Message msg) {
		showEmpty();
		bindClickListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		if (cachedView == null) {
			Bundle args = getArguments();
			if (args != null) {
				// getString is called twice so that a missing tag becomes "" instead of null.
				lastRequest = args.getString("tag") == null ? "" : args.getString("tag");
			}
			container = new LinearLayout(getActivity());
			cachedView = (FrameLayout) inflater.inflate(R.layout.fragment_campusmap, null);
			cachedView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			schoolList = new ArrayList<SchoolEntity>();
			listView = (ListView) cachedView.findViewById(R.id.campusmap_listView);
			adapter = new BaseListAdapter<SchoolEntity>(this, schoolList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			initHandler();
			bindLoadingView(cachedView, true);
			startLoad("schoolmap", "");
			container.addView(cachedView);
		} else {
			// removeAllViews detaches cachedView from its old container, because a view that still
			// has a parent cannot be added to a new one.
			container.removeAllViews();
			container = new LinearLayout(getActivity());
			container.addView(cachedView);
		}
		return container;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		String location = schoolList.get(position).location;
		// Only a location with exactly two comma-separated parts opens the map. A part that is not
		// a number makes parseDouble throw NumberFormatException.
		String[] data = location.split(",");
		if (data != null && data.length == 2) {
			double latitude = Double.parseDouble(data[0]);
			double longitude = Double.parseDouble(data[1]);
			// After this step the larger value is always latitude. "30.5,114.3" swaps to latitude
			// 114.3, longitude 30.5, while "114.3,30.5" stays as it is.
			if (!(latitude > longitude)) { // 确定经度、纬度，防止后台录入数据混乱
				double temp = longitude;
				longitude = latitude;
				latitude = temp;
			}
			// This writes longitude first, so both example inputs give "30.5,114.3", with the
			// smaller value first.
			String end = longitude + "" + "," + latitude + "";
			String qtitle = schoolList.get(position).title;
			dataEntity = new DataEntity();
			dataEntity.latlng = end;
			dataEntity.title = qtitle;
			Intent intent = new Intent(getActivity(), MapActivity.class);
			intent.putExtra("latlng", dataEntity);
			intent.putExtra("searchType", 1);
			startActivity(intent);
			AppUtil.slideLeftIn(getActivity());
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// A load starts every time the page becomes visible, on top of the one started in
			// onCreateView.
			startLoad("schoolmap", "");
		}
	}
}
