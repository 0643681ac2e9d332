/*
 * Lets the user pick a room type, a floor band and an upper or lower berth, then opens
 * PickBedActivity with those choices. onCreateView wires the three option rows and the submit
 * button to onClick, then loads room types with "report_getseats". onDataLoaded turns the reply
 * into the seatLabels and priceLabels arrays. A tap on a row stores its arrow in selectedArrow and
 * its choices in currentOptions, then shows one shared popup. onItemClick reads both fields to
 * decide which choice the tapped option sets, so they must be set before the popup opens. Becoming
 * visible again reloads the room types and clears every choice.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.newstudends.PickBedActivity;
import com.ellavel.qchapp.application.MyBaseListFragment;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挑选床位
 */

public class PickBedFragment extends MyBaseListFragment<DataEntity> implements View.OnClickListener {
	/**
	 * Room type labels such as "4人间" and their prices, kept at matching indexes. Both are static,
	 * so all instances share them, and they stay null until a non-empty reply arrives.
	 */
	private static String[] seatLabels;
	private static String[] priceLabels;
	private static String[] floorOptions = new String[] { "3层及以下", "3层以上" };
	private static String[] sideOptions = new String[] { "上铺", "下铺" };
	private LinearLayout fxLayout, floorLayout, sxpLayout;
	private TextView fxText, fxPrice, floorText, sxpText;
	private ImageView fxArrow, floorArrow, sxpArrow;
	/** 前一次选的房型，楼层，上下铺，具体的值 */
	private String selectedSeat, selectedFloor, selectedSide;
	/**
	 * Created on the first showOptions call and reused afterwards with a new adapter.
	 */
	private PopupWindow popupWindow;
	private ArrayAdapter<String> optionsAdapter;
	/** 前一次选的是哪个 */
	ImageView selectedArrow;
	private String[] currentOptions;
	/** 被放进去的那个 */
	private ViewGroup rootView;

	/**
	 * Maps each item's "seats" to id and "price" to label, and absent fields become empty strings.
	 * A missing key gives an empty list, and a JSONException leaves only the rows read before it.
	 */
	private List<DataEntity> parseSeats(String resultString, String key) {
		List<DataEntity> data = new ArrayList<DataEntity>();
		JSONArray jsonArray = null;
		try {
			JSONObject dataObj = new JSONObject(resultString);
			jsonArray = dataObj.optJSONArray(key);
			if (jsonArray != null) {
				int arrayLength = jsonArray.length();
				for (int i = 0; i < arrayLength; i++) {
					DataEntity dataEntity = new DataEntity();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					dataEntity.id = jsonObject.optString("seats");
					dataEntity.label = jsonObject.optString("price");
					data.add(dataEntity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public static PickBedFragment newInstance() {
		return new PickBedFragment();
	}

	/** 显示弹出选项窗口 */
	@SuppressWarnings("deprecation")
	protected void showOptions(String[] options) {
		// A new adapter is built on every call, so the one popup list can show whichever option
		// set was passed.
		optionsAdapter = new ArrayAdapter<String>(getActivity(), R.layout.single_textview, android.R.id.text1, options);
		ListView dialogView = null;
		if (popupWindow == null) {
			dialogView = new ListView(getActivity());
			// The empty drawable serves as both list selector and popup background, so a pressed
			// option shows no highlight.
			BitmapDrawable drawable = new BitmapDrawable();
			dialogView.setDivider(getResources().getDrawable(R.drawable.bebebe));
			dialogView.setBackgroundColor(Color.parseColor("#676767"));
			dialogView.setDividerHeight(1);
			dialogView.setSelector(drawable);
			
			dialogView.setCacheColorHint(getResources().getColor(R.color.white));
			dialogView.setAdapter(optionsAdapter);
			popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(drawable);
			
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOnDismissListener(new PickBedDismissListener(this));
			// Option taps go to this fragment's onItemClick.
			dialogView.setOnItemClickListener(this);
		} else {
			dialogView = (ListView) popupWindow.getContentView();
		}
		dialogView.setAdapter(optionsAdapter);
	}

	@Override
	public void onDataLoaded(Message msg) {
		String result = (String) msg.obj;
		// Page 1 replaces the held room types, so a reload on becoming visible does not duplicate
		// them.
		if (page == 1) dataList.clear();
		List<DataEntity> list = parseSeats(result, "list");
		dataList.addAll(list);
		// On an empty reply, message 5 is posted and the label arrays keep their previous
		// contents.
		if (dataList.size() == 0) {
			handler.sendEmptyMessage(5);
		} else {
			hideLoading();
			// An item with seats "4" and price "1200" becomes the label "4人间" and the price "1200"
			// at the same index.
			seatLabels = new String[dataList.size()];
			priceLabels = new String[dataList.size()];
			for (int i = 0; i < dataList.size(); i++) {
				DataEntity entity = dataList.get(i);
				seatLabels[i] = entity.id + "人间";
				priceLabels[i] = entity.label;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 先把上一次的箭头恢复为向下
		if (selectedArrow != null) {
			// Only one popup is open at a time, so the previous choice's arrow is turned back down
			// first.
			selectedArrow.setImageResource(R.drawable.left_down);
		}
		switch (v.getId()) {
		case R.id.pick_bed_fx:
			// 房型还没加载时不弹出
			if (seatLabels == null) {
				break;
			}
			fxArrow.setImageResource(R.drawable.left_up);
			selectedArrow = fxArrow;
			currentOptions = seatLabels;
			showOptions(seatLabels);
			popupWindow.showAsDropDown(fxLayout);
			break;
		case R.id.pick_bed_floor:
			floorArrow.setImageResource(R.drawable.left_up);
			selectedArrow = floorArrow;
			currentOptions = floorOptions;
			showOptions(floorOptions);
			popupWindow.showAsDropDown(floorLayout);
			break;
		case R.id.pick_bed_sxp:
			sxpArrow.setImageResource(R.drawable.left_up);
			selectedArrow = sxpArrow;
			currentOptions = sideOptions;
			showOptions(sideOptions);
			popupWindow.showAsDropDown(sxpLayout);
			break;
		case R.id.pick_bed_submit:
			// The checks run in the order type, floor, berth, and only the first missing choice is
			// reported.
			if (TextUtils.isEmpty(selectedSeat)) {
				CommonUtils.showToast("请选择房型");
			} else if (TextUtils.isEmpty(selectedFloor)) {
				CommonUtils.showToast("请选择楼层");
			} else if (TextUtils.isEmpty(selectedSide)) {
				CommonUtils.showToast("请选择上下铺");
			} else {
				Intent intent = new Intent(getActivity(), PickBedActivity.class);
				intent.putExtra("title", "挑选房号");

				// The three chosen codes travel together in one DataEntity under "data".
				DataEntity dataEntity = new DataEntity();
				dataEntity.roomType = selectedSeat;
				dataEntity.floor = selectedFloor;
				dataEntity.side = selectedSide;

				intent.putExtra("data", dataEntity);
				startActivity(intent);
				AppUtil.slideLeftIn(getActivity());
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_pick_bed_layout, null);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		fxLayout = (LinearLayout) rootView.findViewById(R.id.pick_bed_fx);
		floorLayout = (LinearLayout) rootView.findViewById(R.id.pick_bed_floor);
		sxpLayout = (LinearLayout) rootView.findViewById(R.id.pick_bed_sxp);
		fxLayout.setOnClickListener(this);
		floorLayout.setOnClickListener(this);
		sxpLayout.setOnClickListener(this);

		rootView.findViewById(R.id.pick_bed_submit).setOnClickListener(this);

		fxArrow = (ImageView) rootView.findViewById(R.id.pick_bed_fx_img);
		floorArrow = (ImageView) rootView.findViewById(R.id.pick_bed_floor_img);
		sxpArrow = (ImageView) rootView.findViewById(R.id.pick_bed_sxp_img);

		fxText = (TextView) rootView.findViewById(R.id.pick_bed_fx_text);
		fxPrice = (TextView) rootView.findViewById(R.id.pick_bed_fx_price);
		floorText = (TextView) rootView.findViewById(R.id.pick_bed_floor_text);
		sxpText = (TextView) rootView.findViewById(R.id.pick_bed_sxp_text);

		dataList = new ArrayList<DataEntity>();
		initHandler();
		bindLoadingView(rootView, true);
		defaultAction = "report_getseats";
		loadData(defaultAction);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes currentOptions, the array last shown, so for the room type list it also
		// indexes priceLabels.
		String label = currentOptions[position];
		if (fxArrow == selectedArrow) {
			// Removing the suffix turns "4人间" back into "4", the seat count sent on submit.
			selectedSeat = label.replace("人间", "");
			fxText.setText(label);
			fxPrice.setText(priceLabels[position] + "/年");
		} else if (floorArrow == selectedArrow) {
			floorText.setText(label);
			// "3层及以下" contains "以下" and maps to "3"; "3层以上" does not, so it maps to "4".
			selectedFloor = label.contains("以下") ? "3" : "4";
		} else if (sxpArrow == selectedArrow) {
			sxpText.setText(label);
			// "上铺" maps to "u", and "下铺", which has no "上", maps to "d".
			selectedSide = label.contains("上") ? "u" : "d";
		}
		popupWindow.dismiss();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// handler is set in onCreateView, so a non-null handler means the text views exist too.
		if (isVisibleToUser && handler != null) {
			defaultAction = "report_getseats";
			loadData(defaultAction);

			fxText.setText("");
			fxPrice.setText("");
			floorText.setText("");
			sxpText.setText("");
			// Emptying the choices makes submit ask for all three again.
			selectedSide = "";
			selectedFloor = "";
			selectedSeat = "";
		}
	}
}
