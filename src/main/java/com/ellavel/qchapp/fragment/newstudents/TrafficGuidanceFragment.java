/*
 * Shows the new-student traffic guide: it fetches report_guide data, splits the JSON into a city
 * entry, a campus list and a reception list, and opens a web article or a picker from three
 * buttons. onCreateView builds the lists, wires the buttons and starts the first load.
 * onDataLoaded caches the raw JSON in SharedPrefs, and showMessage replays that cache.
 * setUserVisibleHint reloads when the page becomes visible with nothing loaded.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.activity.newstudends.PureWebViewActivity;
import com.ellavel.qchapp.activity.newstudends.SelectCampusActivity;
import com.ellavel.qchapp.application.MyBaseListFragment;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 新生交通导览的Fragment */
public class TrafficGuidanceFragment extends MyBaseListFragment<DataEntity>
		implements View.OnClickListener {
	/**
	 * Reads the object under "list": for "city" it returns one entity from the "city" object,
	 * otherwise one entity per element of the array named by type. optString turns missing fields
	 * into empty strings; a non-object array element makes getJSONObject throw, and the catch
	 * returns only the entries built before it.
	 */
	private List<DataEntity> parseEntities(String json, String type) {
		List<DataEntity> list = new ArrayList<DataEntity>();
		try {
			JSONObject obj = new JSONObject(json).optJSONObject("list");
			if (obj != null) {
				if ("city".equals(type)) {
					DataEntity entity = new DataEntity();
					JSONObject jo = obj.optJSONObject("city");
					if (jo != null) {
						entity.id = jo.optString("id");
						entity.title = jo.optString("title");
						list.add(entity);
					}
				} else {
					JSONArray array = obj.optJSONArray(type);
					if (array != null) {
						int length = array.length();
						for (int i = 0; i < length; i++) {
							DataEntity entity = new DataEntity();
							JSONObject jo = array.getJSONObject(i);
							if (jo != null) {
								// Campus and freebus elements are mapped the same way, with the
								// JSON name becoming the title.
								if ("campus".equals(type)) {// 校区
									entity.id = jo.optString("id");
									entity.title = jo.optString("name");
									entity.address = jo.optString("address");
									entity.location = jo.optString("location");
								} else if ("freebus".equals(type)) {// 接待处
									entity.id = jo.optString("id");
									entity.title = jo.optString("name");
									entity.address = jo.optString("address");
									entity.location = jo.optString("location");
								}
								list.add(entity);
							} else {
								list.add(null);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static TrafficGuidanceFragment newInstance() {
		return new TrafficGuidanceFragment();
	}

	@Override
	protected void showMessage(String message) {
		super.showMessage(message);
		// The last stored JSON is keyed by the class's simple name; when present it goes through
		// onDataLoaded as if freshly fetched, which also stores it again.
		String content = SharedPrefs
				.getString(TrafficGuidanceFragment.class.getSimpleName());
		if (!TextUtils.isEmpty(content)) {
			Message msg = Message.obtain(handler);
			msg.obj = content;
			onDataLoaded(msg);
		}
	}

	@Override
	public void onDataLoaded(Message msg) {
		String content = (String) msg.obj;
		// Caching happens before parsing, so even content that parses to nothing replaces the
		// previous cache.
		SharedPrefs.putString(TrafficGuidanceFragment.class.getSimpleName(),
				content);
		// All three lists are cleared first so a reload replaces entries rather than appending to
		// them.
		dataList.clear();
		campusList.clear();
		busList.clear();

		dataList.addAll(parseEntities(content, "city"));
		campusList.addAll(parseEntities(content, "campus"));
		busList.addAll(parseEntities(content, "freebus"));

		// The empty state is sent only when all three lists are empty; a single entry in any list
		// is enough to hide the loading view.
		if (dataList.isEmpty() && campusList.isEmpty() && busList.isEmpty()) {
			handler.sendEmptyMessage(5);// 数据为空
		} else {
			hideLoading();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.traffic_guid_wuhan:// 去武汉
			if (dataList != null && !dataList.isEmpty()) {
				Intent intent = new Intent(getActivity(),
						PureWebViewActivity.class);
				intent.putExtra("url",
						CommonUtils.buildApiUrl("report_article",
								"id=" + dataList.get(0).id));
				intent.putExtra("title", "去武汉");
				startActivity(intent);
				AppUtil.slideLeftIn(getActivity());
			}
			break;
		case R.id.traffic_guid_school:// 到校交通
			if (campusList != null && !campusList.isEmpty()) {
				Intent intent = new Intent(getActivity(),
						SelectCampusActivity.class);
				intent.putParcelableArrayListExtra("campus", campusList);
				intent.putExtra("title", "选择校区");
				startActivity(intent);
				AppUtil.slideLeftIn(getActivity());
			} else {
				CommonUtils.showToast("暂无校区");
			}
			break;
		case R.id.traffic_guid_bus:// 接送车站
			if (busList != null && !busList.isEmpty()) {
				Intent intent = new Intent(getActivity(),
						SelectCampusActivity.class);
				// Reception entries reuse the campus picker and the same "campus" extra key; only
				// the title tells the two apart.
				intent.putParcelableArrayListExtra("campus", busList);
				intent.putExtra("title", "选择接待处");
				startActivity(intent);
				AppUtil.slideLeftIn(getActivity());
			} else {
				CommonUtils.showToast("暂无接待处");
			}
			break;
		}
	}

	private ViewGroup rootView;
	private ArrayList<DataEntity> campusList;
	private ArrayList<DataEntity> busList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_traffic_guid_layout, null);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// 去武汉
		rootView.findViewById(R.id.traffic_guid_wuhan).setOnClickListener(this);
		// 到校交通
		rootView.findViewById(R.id.traffic_guid_school).setOnClickListener(this);
		// 接待处
		rootView.findViewById(R.id.traffic_guid_bus).setOnClickListener(this);

		// The lists are created here. onClick and onDataLoaded dereference them, so they rely on
		// this having run; setUserVisibleHint skips them until then.
		dataList = new ArrayList<DataEntity>(); // 城市
		campusList = new ArrayList<DataEntity>(); // 校区
		busList = new ArrayList<DataEntity>(); // 接待

		initHandler();
		bindLoadingView(rootView, true);
		defaultAction = "report_guide";
		loadData(defaultAction);
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A reload happens only when the page is visible and every list is empty, such as after a
		// load that found nothing; showLoadingOnStart is set before startLoad.
		if (isVisibleToUser && dataList != null && dataList.isEmpty() && campusList.isEmpty()
				&& busList.isEmpty()) {
			showLoadingOnStart = true;
			defaultAction = "report_guide";
			startLoad(defaultAction, "");
		}
	}

}
