/*
 * Loads dormitory buildings for the room type, floor and side of the entity passed in the intent,
 * and shows them as tabbed pages. loadData fetches "report_getdorm" with those three filters.
 * onDataLoaded parses the reply into buildings, each holding its rooms, and refreshes the pager
 * adapter that the tab indicator follows.
 */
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
	private RoomPagerAdapter pagerAdapter;
	TabPageIndicator indicator;
	private DataEntity selected;
	List<DataEntity> buildings;

	/**
	 * Reads the "list" array, mapping each element to a building, and mapping each element of its
	 * "room" array to a room. The room records the building's bid and title as its parent. Each
	 * room also copies the selected filters and stores its position as a string, so the third room
	 * gets "2". A JSONException keeps the buildings parsed so far. A bad top-level string gives an
	 * empty list, and a building without "room" gets an empty list.
	 */
	private List<DataEntity> parseBuildings(String data) {
		List<DataEntity> mList = new ArrayList<DataEntity>();
		try {
			JSONObject json = new JSONObject(data);
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				int length = array.length();
				for (int index = 0; index < length; index++) {
					DataEntity building = new DataEntity();
					JSONObject subObject = array.getJSONObject(index);
					building.id = subObject.optString("bid");
					building.title = subObject.optString("title");
					JSONArray room = subObject.optJSONArray("room");
					building.beds = new ArrayList<DataEntity>();
					if (room != null) {
						for (int i = 0; i < room.length(); i++) {
							JSONObject roomJson = room.getJSONObject(i);
							DataEntity roobuilding = new DataEntity();
							roobuilding.id = roomJson.optString("id");
							roobuilding.title = roomJson.optString("floor");
							roobuilding.roomName = roomJson.optString("room");
							roobuilding.seats = selected.roomType;
							roobuilding.floor = selected.floor;
							roobuilding.plane = selected.side;
							roobuilding.parentBid = building.id;
							roobuilding.parentTitle = building.title;
							roobuilding.index = i + "";
							building.beds.add(roobuilding);
						}
					}
					mList.add(building);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	@Override
	protected void initParams(String url) {
		params = new ArrayList<>();
		// The three filters are sent under the server's names "seats", "floor" and "plane".
		params.add(new BasicNameValuePair("seats", selected.roomType));
		params.add(new BasicNameValuePair("floor", selected.floor));
		params.add(new BasicNameValuePair("plane", selected.side));
		super.initParams(url);
	}

	@Override
	public void onDataLoaded(Message msg) {
		String str = (String) msg.obj;
		// Page 1 replaces the list, and later pages append to it.
		if (page == 1) {
			buildings.clear();
		}
		List<DataEntity> mList = parseBuildings(str);
		buildings.addAll(mList);
		if (buildings.size() == 0) {
			handler.sendEmptyMessage(5);// 没有数据
		} else {
			// The adapter is notified only when there is at least one building.
			pagerAdapter.notifyDataSetChanged();
			hideLoading();
		}
	}

	@Override
	protected void initViews() {
		buildings = new ArrayList<DataEntity>();
		pager = (ViewPager) findViewById(R.id.pick_bed_pager);
		pager.setPageMargin(10);
		indicator = (TabPageIndicator) findViewById(R.id.pick_bed_indicator);
		pagerAdapter = new RoomPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		// Must come before loadData, since initParams and parseBuildings both read selected.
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
