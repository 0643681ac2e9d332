/*
 * Shows the user's courses in a sticky-header grid, grouped by weekday. startLoad("courses") leads
 * to resetList, which adds the user id and posts the request. onDataLoaded flattens each day's
 * courses into CoursesEntity objects that carry the day's week value, sorts them with
 * CoursesWeekComparator and notifies the adapter over the shared courseList. A SharedPrefs flag
 * keyed by CurriculaDetailsActivty's simple name makes onResume reload; every successful parse
 * sets it back to false.
 */
package com.ellavel.qchapp.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellavel.libary.base.fragment.BaseListFragment;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.activity.CurriculaDetailsActivty;
import com.ellavel.qchapp.adapter.TimetableAdapter;
import com.ellavel.qchapp.entity.CoursesEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeTableFragment extends BaseListFragment {
	private View rootView;
	private StickyGridHeadersGridView gridView;
	private TimetableAdapter courseAdapter;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place, then
	 * notifyDataSetChanged is called.
	 */
	List<CoursesEntity> courseList;
	private TextView classTitleView;
	
	public static TimeTableFragment newInstance(String requestTag) {
		TimeTableFragment fragment = new TimeTableFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", requestTag);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	private void bindRefreshButton() {
		loadingLayout.setClickable(true);
		// Makes the loading/error layout clickable with TimeTableRetryClickListener; it is bound
		// again after each empty or error state.
		loadingLayout.setOnClickListener(new TimeTableRetryClickListener(this));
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
		showLoadingDialog = false;
		handler.sendEmptyMessage(0);
		super.startLoad(loadUrl, title);
	}

	@Override
	public void onEmptyData(Message msg) {
		showNetworkError();
		bindRefreshButton();
	}

	@Override
	protected void resetList(final String action) {
		super.resetList(action);
		// Appended after the base reset runs. SharedPrefs.getString is called here without a
		// default value.
		params.add(new BasicNameValuePair("uid", SharedPrefs.getString("user_id")));
		String listUrl = "http://api.campus.example/api_v2.php";
		Message msg = requestMessageWithParams(listUrl, action, params,false);
		handler.sendMessage(msg);
	}

	@Override
	public void onNoMoreData(Message msg) {
		showEmpty();
		bindRefreshButton();
	}

	@Override
	public void onParseError(Message msg) {
		showNetworkError();
		bindRefreshButton();
	}

	@Override
	public void onDataLoaded(Message msg) {
		String msgInfo = (String) msg.obj;
		// Loading is hidden before parsing; a JSONException shows the error view with its retry.
		hideLoading();
		try {
			JSONObject entitySource = new JSONObject(msgInfo);
			// Cleared only after the body has parsed as JSON. A failure later in the loop leaves a
			// partly filled list, which the catch below shows with the error view.
			courseList.clear();
			JSONArray entityOBject = entitySource.getJSONArray("list");
			if (entityOBject != null && entityOBject.length() > 0) {
				for (int i = 0, maxLength = entityOBject.length(); i < maxLength; i++) {
					JSONObject item = entityOBject.getJSONObject(i);
					String week = "";
					if(item.has("week")){
						// A week of "0" becomes "7" and any other value is kept as it is; if there
						// is no "week" key, the value is "". Every course of that day receives
						// this string through the constructor.
						week = item.getString("week").equals("0")?"7":item.getString("week");
					}
					// A day with no "courses" key, or with an empty array, adds nothing.
					if (item.has("courses")) {
						JSONArray coursesArray = item.getJSONArray("courses");
						if (coursesArray != null && coursesArray.length() > 0) {
							for (int j = 0; j < coursesArray.length(); j++) {
								CoursesEntity coursesEntity = new CoursesEntity(week);
								JSONObject ocourse  = coursesArray.getJSONObject(j);
								// Each field is set only when its key is present; otherwise it
								// keeps whatever the CoursesEntity constructor gave it.
								if(ocourse.has("id"))coursesEntity.id = ocourse.getString("id");
								if(ocourse.has("cname"))coursesEntity.cname = ocourse.getString("cname");
								if(ocourse.has("cdate"))coursesEntity.cdate = ocourse.getString("cdate");
								if(ocourse.has("ctime"))coursesEntity.ctime = ocourse.getString("ctime");
								if(ocourse.has("building"))coursesEntity.building = ocourse.getString("building");
								if(ocourse.has("location"))coursesEntity.location = ocourse.getString("location");
								if(ocourse.has("room"))coursesEntity.room = ocourse.getString("room");
								if(ocourse.has("teacher"))coursesEntity.teacher = ocourse.getString("teacher");
								if(ocourse.has("book"))coursesEntity.book = ocourse.getString("book");
								if(ocourse.has("bookpic"))coursesEntity.bookpic = ocourse.getString("bookpic");
								if(ocourse.has("bookpic"))coursesEntity.bookpic = ocourse.getString("bookpic");
								if(ocourse.has("ischeck"))coursesEntity.ischecked = ocourse.getString("ischeck");
								courseList.add(coursesEntity);
							}
						}
					}
				}
			}else{
				// An empty "list" sends message 5, and courseList stays empty. The code below
				// still sorts it and notifies the adapter, so the grid is emptied.
				handler.sendEmptyMessage(5);
			}
			// The whole list is sorted after parsing, so the order of days in the reply does not
			// affect the result.
			Collections.sort(courseList, new CoursesWeekComparator(this));
			// Clears the flag that onResume checks, so the next resume does not reload unless
			// something sets the flag again.
			SharedPrefs.putBoolean(CurriculaDetailsActivty.class.getSimpleName(), false);
			courseAdapter.notifyDataSetChanged();
		} catch(JSONException e){
			e.printStackTrace();
			// The adapter is notified here too, because courseList may already be cleared or
			// partly filled when the exception is thrown.
			courseAdapter.notifyDataSetChanged();
			onParseError(msg);
		}
	}

	@Override
	public void onLoadMoreEmpty(Message msg) {
		showEmpty();
		bindRefreshButton();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is cached, so the views, handler and adapter are built, and the first load
		// started, only on the first creation.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_timetable_stickgridheaders, null);
			gridView = (StickyGridHeadersGridView)rootView.findViewById(R.id.timetable_grid);
			classTitleView = (TextView)rootView.findViewById(R.id.timetable_class);
			initHandler();
			bindLoadingView(rootView, true);
			courseList= new ArrayList<CoursesEntity>();
			courseAdapter = new TimetableAdapter(getActivity(), courseList, gridView);
			gridView.setAdapter(courseAdapter);
			gridView.setOnItemClickListener(new TimeTableItemClickListener(this));
			
			// The school, yx and class names are appended to the text the layout already gives the
			// view. Because of the rootView check, this happens once per fragment.
			classTitleView.append(SharedPrefs.getString("user_school_name"));
			classTitleView.append(SharedPrefs.getString("user_yx_name"));
			classTitleView.append(SharedPrefs.getString("user_class_name"));
			startLoad("courses", null);
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on resume only while the flag is true; getBoolean is called without a default
		// value.
		if(SharedPrefs.getBoolean(CurriculaDetailsActivty.class.getSimpleName())){
			startLoad("courses",null);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Starts a load every time the page becomes visible, once onCreateView has made the
		// handler (and started the first load).
		if (isVisibleToUser == true && handler != null) {
			startLoad("courses",null);
		}
	}
}
