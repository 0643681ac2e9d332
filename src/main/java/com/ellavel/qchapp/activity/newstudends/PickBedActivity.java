package com.ellavel.qchapp.activity.newstudends;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.ellavel.libary.base.viewpagerindicator.TabPageIndicator;
import com.ellavel.qchapp.application.MyBaseActivity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择床位
 * 
 */
public class PickBedActivity extends MyBaseActivity {

	private ViewPager pager;
	private RoomPagerAdapter adapter2;
	TabPageIndicator indicator;
	private DataEntity selected;
	List<DataEntity> beds;

	private List<DataEntity> parseBeds(String data) {
		List<DataEntity> mList = new ArrayList<DataEntity>();
		try {
			// A missing "list" gives an empty result. On a JSONException the buildings parsed so
			// far are kept, and the building being parsed is dropped.
			JSONObject json = new JSONObject(data);
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				int length = array.length();
				for (int index = 0; index < length; index++) {
					DataEntity mEntity = new DataEntity();
					JSONObject subObject = array.getJSONObject(index);
					mEntity.id = subObject.optString("bid");
					mEntity.title = subObject.optString("title");
					JSONArray room = subObject.optJSONArray("room");
					mEntity.beds = new ArrayList<DataEntity>();
					if (room != null) {
						for (int i = 0; i < room.length(); i++) {
							JSONObject roomJson = room.getJSONObject(i);
							DataEntity rommViewEntity = new DataEntity();
							rommViewEntity.id = roomJson.optString("id");
							rommViewEntity.title = roomJson.optString("floor");
							rommViewEntity.roomName = roomJson.optString("room");
							// Every room copies seats, floor and plane from selected, so selected
							// must be set before any response is parsed.
							rommViewEntity.seats = selected.roomType;
							rommViewEntity.floor = selected.floor;
							rommViewEntity.plane = selected.side;
							rommViewEntity.parentBid = mEntity.id;
							rommViewEntity.parentTitle = mEntity.title;
							// index is the room's position within its building's "room" array, as
							// text.
							rommViewEntity.index = i + "";
							mEntity.beds.add(rommViewEntity);
						}
					}
					mList.add(mEntity);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	@Override
	protected void initParams(String url) {
		// A new list is built on each call, so parameters from earlier calls never accumulate.
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("seats", selected.roomType));
		params.add(new BasicNameValuePair("floor", selected.floor));
		params.add(new BasicNameValuePair("plane", selected.side));
		super.initParams(url);
	}

	@Override
	public void onDataLoaded(Message msg) {
		String str = (String) msg.obj;
		// Page 1 replaces the list and later pages append to it. msg.obj must be the response
		// String.
		if (page == 1) {
			beds.clear();
		}
		List<DataEntity> mList = parseBeds(str);
		beds.addAll(mList);
		if (beds.size() == 0) {
			handler.sendEmptyMessage(5);// 没有数据
		} else {
			adapter2.notifyDataSetChanged();
			// The loading view is hidden only when at least one building exists.
			hideLoading();
		}
	}

	@Override
	protected void initViews() {
		beds = new ArrayList<DataEntity>();
		pager = (ViewPager) findViewById(R.id.pick_bed_pager);
		pager.setPageMargin(10);
		indicator = (TabPageIndicator) findViewById(R.id.pick_bed_indicator);
		adapter2 = new RoomPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(adapter2);
		// Must come before loadData, since initParams and parseBeds both read selected.
		selected = getIntent().getParcelableExtra("data");
		initHandler();
		setLoadingVisible(true);
		indicator.setViewPager(pager);
		loadData("report_getdorm");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_bed);
	}

}
