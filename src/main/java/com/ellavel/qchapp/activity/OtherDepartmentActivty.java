/*
 * Shows a numbered list of the faculties of the user's school and returns the one tapped to the
 * calling screen. initViews reads the school id from SharedPrefs, binds the colleges list as list
 * data and calls loadData("getfaculty"). initParams adds the school id, posts the request and
 * hands the parsed Message to handler. The callbacks below either fill the list or show an empty
 * or network-error state. Every error or empty state makes the loading area clickable.
 */
package com.ellavel.qchapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.libary.base.activity.BaseListActivity;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.entity.CollegesEntity;
import com.ellavel.qchapp.entity.CollegesListEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OtherDepartmentActivty extends BaseListActivity implements
		AdapterView.OnItemClickListener {
	private List<CollegesEntity> colleges;
	private String schoolId = "1";

	/**
	 * 绑定头部点击事件
	 */
	private void bindLoadingClick() {
		// Called from each error and empty callback, so the loading area is tappable whenever it
		// shows one of those states.
		loadingLayout.setClickable(true);
		loadingLayout.setOnClickListener(new OtherDepartmentFacultyClickListener(this));
	}

	@Override
	protected Message requestPostMessage(String url, String action,
			List<BasicNameValuePair> params, boolean emptyForce) {
		// Posts synchronously and returns the parsed Message. emptyForce is passed through to
		// parseMessage unchanged.
		String result = CommonUtils.postParams(url, params, this, action);
		return parseMessage(result, emptyForce);
	}

	@Override
	protected View getItemView(int position, View convertView,
			ViewGroup parent, Object viewHolder) {
		// A new row inflates the layout once and keeps its TextView in a holder stored as the tag.
		// A recycled row reads the holder back from its tag.
		if (convertView == null) {
			viewHolder = new OtherDepartmentViewHolder(this);
			convertView = LayoutInflater.from(this).inflate(
					R.layout.item_list_otherdp, null);
			((OtherDepartmentViewHolder) viewHolder).label = (TextView) convertView
					.findViewById(R.id.item_otherdp_textView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = convertView.getTag();
		}
		((OtherDepartmentViewHolder) viewHolder).label.setText((position+1)+"."+(colleges.get(position).name));
		return convertView;
	}

	@Override
	public void onLoadStart(Message msg) {
		showLoading();
	}

	@Override
	public void onEmpty(Message msg) {
		showNetworkError();
		bindLoadingClick();
	}

	@Override
	public void onNoData(Message msg) {
		showEmpty();
		bindLoadingClick();
	}
    @Override
    protected void initParams(String action) {
    	super.initParams(action);
    	// The school id is added after the base parameters. initViews reads it from SharedPrefs
    	// before loadData, replacing the default "1".
    	params.add(new BasicNameValuePair("id",schoolId));
    	Message message = requestPostMessage("http://api.campus.example/api_v2.php",
    			action, params, false);
    	handler.sendMessage(message);
    }
	
	@Override
	public void onFailed(Message msg) {
		showNetworkError();
		bindLoadingClick();
	}

	@Override
	public void onDataLoaded(Message msg) {
		CollegesListEntity cl = (CollegesListEntity) AppUtil.parseEntity(
				(String) msg.obj, CollegesListEntity.class);
		// Only code "1" counts as success. A null entity, any other code or an empty list sends
		// message 5 to the handler instead.
		if (cl != null && "1".equals(cl.getCode())) {
			hideLoading();
			List<CollegesEntity> list = cl.list;
			if (list != null && (!list.isEmpty())) {
				// Page 1 clears the list first, so a reload replaces the entries instead of adding
				// a second copy.
				if (page == 1) {
					colleges.clear();

				}
				colleges.addAll(list);
				// colleges is the same list given to setListData, so notifying the adapter is
				// enough to redraw the rows.
				adapter.notifyDataSetChanged();
			} else {
				handler.sendEmptyMessage(5);
			}
		} else {
			handler.sendEmptyMessage(5);
		}
	}

	@Override
	protected void initViews() {
		findViewById(R.id.title_layout_screen).setVisibility(View.GONE);
		schoolId = SharedPrefs.getString("user_school_id");
		showLoading = false;
		initHandler();
		setLoadingVisible(true);
		colleges = new ArrayList<CollegesEntity>();
		listView = (ListView) findViewById(R.id.department_listView);
		setListData(colleges);

		listView.setOnItemClickListener(this);
		/**
		 * 获取院系列表
		 */
		loadData("getfaculty");
		
		backButton.setOnClickListener(new OtherDepartmentBackListener(this));
	}

	@Override
	public void onNoMoreData(Message msg) {
		showEmpty();
		bindLoadingClick();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		title = "其他院系";
		setContentView(R.layout.activity_otherdpt_layout);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent();
		// The caller receives the chosen faculty id under "whichDp" with RESULT_OK.
		intent.putExtra("whichDp", colleges.get(position).id);
		setResult(RESULT_OK, intent);
		finish();
		AppUtil.slideRightIn(OtherDepartmentActivty.this);
	}
}
