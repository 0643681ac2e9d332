/*
 * Shows a paged list of notices for one tag. Loads run on a new thread and restart from page 1 on
 * each order change or whenever the tab becomes visible. onCreateView reads the tag, registers
 * with MainActivity as its order listener and starts loadData, which runs NoticeLoadTask with this
 * fragment. Refresh and load-more post NoticeResetTask and NoticeNextPageTask to handler after 10
 * ms. The package-private fields (listView, adapter, params, entries, loadingView, page,
 * orderType) can be reached by those task and handler classes in the same package.
 */
package com.ellavel.qchapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.widget.IxListView.XListView;
import com.ellavel.libary.widget.IxListView.XListViewListener;
import com.ellavel.qchapp.activity.ArticleActivity;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.activity.MainActivity.OrderType;
import com.ellavel.qchapp.activity.OrderChangeListener;
import com.ellavel.qchapp.adapter.NoticeAdapter;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.entity.NoticeCont;
import com.ellavel.qchapp.whgsxy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 通知公告fragment
 */
public class NoticeFragment extends Fragment implements AdapterView.OnItemClickListener,
		XListViewListener, OrderChangeListener {

	/**
	 * 获取展示用的contentview
	 */
	private View rootView;
	/**
	 * 列表控件
	 */
	XListView listView;
	NoticeAdapter adapter;
	/**
	 * 接口请求参数
	 */
	List<BasicNameValuePair> params;
	/**
	 * 数据集合
	 */
	ArrayList<NoticeCont> entries;
	/**
	 * 加载页面显示
	 */
	LinearLayout loadingView;

	/**
	 * 排序方式
	 */
	OrderType orderType = OrderType.DESC;

	/**
	 * Read with "0" as fallback. It picks the article title and type in onItemClick and forms part
	 * of the order listener key.
	 */
	String tag = "";
	/**
	 * Set back to 1 whenever the order changes or the tab becomes visible.
	 */
	int page = 1;
	Handler handler = new NoticeHandler(this);

	public static NoticeFragment newInstance(String tag) {
		NoticeFragment articlefragment = new NoticeFragment();
		// Bundle 主要用于传递数据； 它保存的数据，是以key-value（键值对）的形式存在的
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		articlefragment.setArguments(bundle);
		return articlefragment;
	}

	/**
	 * 请求通知公告的数据
	 */
	final void loadData() {
		// Each call starts a separate thread and hands this fragment to NoticeLoadTask.
		new Thread(new NoticeLoadTask(this)).start();
	}

	/**
	 * 修改刷新的时间
	 */
	final void updateRefreshTime() {
		// Stops both the refresh and the load-more indicators, then shows the current time in
		// yyyy-MM-dd HH:mm:ss form as the last refresh time.
		listView.stopRefresh();
		listView.stopLoadMore();
		String date = System.currentTimeMillis() + "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long dateL = Long.parseLong(date);
		date = sdf.format(new Date(dateL));
		listView.setRefreshTime(date);
	}

	@Override
	public void onOrderTypeSelected(OrderType type) {
		orderType = type;
		// loadingView is null before onCreateView, hence the check. A fresh entries list and page
		// 1 make the new order load from the start.
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
		page = 1;
		entries = new ArrayList<NoticeCont>();
		loadData();
	}

	@Override
	public void onRefresh() {
		// Not run directly: the reset task is posted to handler with a 10 ms delay, and onLoadMore
		// does the same for the next page.
		handler.postDelayed(new NoticeResetTask(this), 10);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new NoticeNextPageTask(this), 10);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		tag = getArguments().getString("tag", "0");
		rootView = inflater.inflate(R.layout.notice_layout_fragment, null);
		listView = (XListView) rootView.findViewById(R.id.notice_listview);
		loadingView = (LinearLayout) rootView.findViewById(R.id.loading);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// 设置排序监听与排序状态
		((MainActivity) getActivity()).setOrderListener(this,
				NoticeFragment.class.getSimpleName() + tag).setOrderType(orderType);
		loadingView.setVisibility(View.VISIBLE);
		entries = new ArrayList<NoticeCont>();

		loadData();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int listPosition,
			long id) {
		// Subtracts one header row: a tap at listPosition 3 opens entries index 2.
		int position = listPosition - 1;
		NoticeCont noticeCont = entries.get(position);
		String aid = noticeCont.getId();
		// Marked read before the adapter is notified, so the rows are redrawn after the change.
		AppDatabase.getInstance().markReaded(aid);
		adapter.notifyDataSetChanged();
		Intent inent = new Intent(getActivity(), ArticleActivity.class);
		String qtitle="";
		DataEntity webdata = new DataEntity();
		// "zytz", "gggs" and "xshd" map to types 2, 3 and 4 with matching titles; any other tag
		// leaves qtitle empty and type unset.
		if(this.tag.equals("zytz")){
			qtitle="重要通知";
			webdata.type = "2";
		}else if(this.tag.equals("gggs")){
			qtitle="公告公示";
			webdata.type = "3";
			
		}else if(this.tag.equals("xshd")){
			qtitle="学术活动";
			webdata.type = "4";
		}
		webdata.id = aid;
		webdata.quote = noticeCont.getQuote();
		webdata.title = noticeCont.getTitle();
		webdata.date = noticeCont.getAddtime();
		webdata.description = noticeCont.getDes();
		webdata.icon = noticeCont.getIcon();
		webdata.timestamp = noticeCont.getTimestamp();
		webdata.url="";
		inent.putExtra("webdata", webdata);
		inent.putExtra("qtitle", qtitle);
		// The id is sent both inside webdata and as its own "aid" extra.
		inent.putExtra("aid", aid);
		startActivity(inent);
		AppUtil.slideLeftIn(getActivity());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the tab becomes visible, it re-registers as the order listener and reloads
		// from page 1; before its view exists onCreateView does both.
		if (isVisibleToUser && loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			((MainActivity) getActivity()).setOrderListener(this,
					NoticeFragment.class.getSimpleName() + tag).setOrderType(orderType);
			page = 1;
			entries = new ArrayList<NoticeCont>();
			loadData();
		}
	}
}
