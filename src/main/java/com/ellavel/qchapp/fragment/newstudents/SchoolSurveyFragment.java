/*
 * Shows a paged list of school survey articles from the "report_survey" action and opens the
 * chosen one in a web view. resetList sends page and offset with each request. onDataLoaded
 * replaces the list when page is 1 and appends to it otherwise. onRefresh and onLoadMore pick the
 * page before calling loadData.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.libary.widget.IxListView.XListView;
import com.ellavel.qchapp.activity.newstudends.PureWebViewActivity;
import com.ellavel.qchapp.application.MyBaseListFragment;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolSurveyFragment extends MyBaseListFragment<DataEntity> {

	/**
	 * Rows are reused through the holder kept in the tag. Row height is 0.45625 of the stored
	 * "p_width"; a width of 720 gives 328 pixels.
	 */
	@Override
	protected View getItemView(int position, View convertView,
			ViewGroup parent) {
		SimpleItemHolder holder;
		if (convertView != null && convertView.getTag() != null) {
			holder = (SimpleItemHolder) convertView.getTag();
		} else {
			holder = new SimpleItemHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_school_survey, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.item_school_survey_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_school_survey_des);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, (int) (SharedPrefs.getInt("p_width")*0.45625)));
			convertView.setTag(holder);
		}
		DataEntity entity = dataList.get(position);
		ImageLoader.getInstance().displayImage(CommonUtils.resolveImageUrl(entity.icon, holder.icon),
				holder.icon, ThisApplication.defaultOptions);
		holder.title.setText(entity.title);
		return convertView;
	}

	private FrameLayout rootLayout;

	/**
	 * Reads the array under key and returns an empty list when it is missing. If the JSON breaks
	 * partway, the items parsed so far are kept.
	 */
	private List<DataEntity> parseSurveyList(String json, String key) {
		List<DataEntity> list = new ArrayList<DataEntity>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = jsonObject.optJSONArray(key);
			if (array != null) {
				int length = array.length();
				for (int i = 0; i < length; i++) {
					DataEntity entity = new DataEntity();
					JSONObject object = array.getJSONObject(i);
					entity.id = object.optString("id");
					entity.icon = object.optString("icon");
					entity.title = object.optString("title");
					entity.addDate = object.optString("adddate");
					entity.timestamp = object.optString("timestamp");
					list.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static SchoolSurveyFragment newInstance() {
		return new SchoolSurveyFragment();
	}

	@Override
	protected void resetList(String action) {
		// Rebuilt on every reset, so each request carries the current page and pageSize.
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("offset", pageSize + ""));
		super.resetList(action);
	}

	@Override
	public void onRefresh() {
		// Page 1 makes onDataLoaded drop the old items before adding the new ones.
		page = 1;
		loadData(defaultAction);
	}

	@Override
	public void onLoadMore() {
		// The next page follows the last page loaded, full or not. With 20 items and pageSize 10
		// this requests page 3, and with 15 items page 3 too, not page 2 again.
		page = (dataList.size() + pageSize - 1) / pageSize + 1;
		loadData(defaultAction);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (FrameLayout) inflater.inflate(
				R.layout.xlistview_forviewpager, null);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		xListView = (XListView) rootLayout
				.findViewById(R.id.schedule_main_listView);
		xListView.setDividerHeight(0);
		dataList = new ArrayList<DataEntity>();
		setupListView(dataList, SchoolSurveyFragment.class.getSimpleName());
		xListView.setOnItemClickListener(this);
		initHandler();
		bindLoadingView(rootLayout, true);
		defaultAction = "report_survey";
		loadData(defaultAction);
		return rootLayout;
	}

	@Override
	public void onDataLoaded(Message msg) {
		String json = (String) msg.obj;
		if (page == 1) {
			dataList.clear();
		}
		// Pages after the first are appended, so the list keeps growing by page.
		dataList.addAll(parseSurveyList(json, "list"));
		xListView.onLoadComplete();
		adapter.notifyDataSetChanged();
		if (dataList.size() == 0) {
			// An empty list goes through the inherited handler with message 5 instead of
			// hideLoading.
			handler.sendEmptyMessage(5);
		} else {
			hideLoading();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long rowId) {
		// The XListView counts its header rows in pos, so they are subtracted to get an index into
		// dataList.
		int position = pos - xListView.getHeaderViewsCount();
		String id = dataList.get(position).id;
		Intent intent = new Intent(getActivity(),
				PureWebViewActivity.class);
		// The item's id goes into the query string of the "report_article" URL.
		intent.putExtra("url", CommonUtils.buildApiUrl("report_article", "id="+id));
		getActivity().startActivity(intent);
		AppUtil.slideLeftIn(getActivity());
	}
}
