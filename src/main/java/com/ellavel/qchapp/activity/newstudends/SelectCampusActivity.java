/*
 * Lists the campuses handed in through the "campus" intent extra and, on a tap, opens
 * RoutePlanActivity for the chosen one. initViews sets up the XListView with a ListAdapter over
 * that list, and getItemView fills each row's name and address from its DataEntity.
 */
package com.ellavel.qchapp.activity.newstudends;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.libary.base.activity.ListAdapter;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.widget.IxListView.XListView;
import com.ellavel.qchapp.application.MyBaseActivity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCampusActivity extends MyBaseActivity implements OnClickListener, OnItemClickListener {
	private List<DataEntity> campusList;

	@Override
	public View getItemView(int position, View view, ViewGroup parent, Object obj) {
		CampusItemHolder holder;
		// A recycled view without a holder tag is inflated anew; otherwise the cached holder skips
		// the findViewById lookups.
		if (view == null || view.getTag() == null) {
			holder = new CampusItemHolder();
			view = LayoutInflater.from(this).inflate(R.layout.item_selectcampus, null);
			holder.icon = (ImageView) view.findViewById(R.id.item_selectcampus_icon);
			holder.name = (TextView) view.findViewById(R.id.item_selectcampus_name);
			holder.address = (TextView) view.findViewById(R.id.item_selectcampus_address);
			view.setTag(holder);
		} else {
			holder = (CampusItemHolder) view.getTag();
		}
		DataEntity data = (DataEntity) obj;
		holder.name.setText(data.title);
		holder.address.setText(data.address);
		return view;
	}

	@Override
	protected void initViews() {
		this.xListView = (XListView) this.findViewById(R.id.schedule_main_listView);
		// Pulling is turned off; the rows come only from the intent extra.
		this.xListView.setPullLoadEnable(false);
		this.xListView.setPullRefreshEnable(false);
		campusList = this.getIntent().getParcelableArrayListExtra("campus");
		// A missing extra becomes an empty list, so the adapter is never given null.
		if (campusList == null) {
			campusList = new ArrayList<DataEntity>();
		}
		this.backButton.setOnClickListener(this);
		setLoadingVisible(false);
		adapter = new ListAdapter<>(this, campusList);
		this.xListView.setAdapter(adapter);
		this.xListView.setOnItemClickListener(this);
		this.xListView.setDivider(this.getResources().getDrawable(android.R.color.transparent));
		// Rows are separated by 6 px gaps drawn with a transparent divider.
		this.xListView.setDividerHeight(6);

	}

	@Override
	public void onClick(View v) {
		// Only the back button uses this listener.
		this.back_To(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_selectcampus);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// XListView positions count its header views, so the header count is subtracted: with one
		// header, a tap on the first campus gives position 1 and index 0.
		DataEntity campus = campusList.get(position - xListView.getHeaderViewsCount());
		// An empty location is rejected here. RoutePlanActivity would otherwise fail to split it and
		// close at once.
		if (TextUtils.isEmpty(campus.location)) {
			CommonUtils.showToast("无效的地址信息");
		} else {
			// The chosen campus travels as the "destination" extra that
			// RoutePlanActivity.initViews parses.
			Intent intent = new Intent(this, RoutePlanActivity.class);
			// 将目标的latLng封装进DataEntity里
			intent.putExtra("destination", campus);
			startActivity(intent);
			AppUtil.slideLeftIn(SelectCampusActivity.this);
		}
	}
}
