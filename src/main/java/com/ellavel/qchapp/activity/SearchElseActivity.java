/*
 * Runs one of three searches, chosen by the "action" extra: "workssearch" gives ActCont works,
 * "activitysearch" gives Thematicont activities, and "noticesearch" gives NoticeCont notices.
 * Tapping the search box stores the lowercased keyword, resets that action's list and page to 1,
 * and starts a SearchLoadTask thread through loadData. Pull-to-refresh and load-more post
 * SearchResetTask and SearchNextPageTask to the handler. Item taps open the detail screen that
 * fits the action, and they read the list that belongs to that action.
 */
package com.ellavel.qchapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.libary.widget.IxListView.XListView;
import com.ellavel.libary.widget.IxListView.XListViewListener;
import com.ellavel.qchapp.adapter.ActContAdapter;
import com.ellavel.qchapp.adapter.NoticeAdapter;
import com.ellavel.qchapp.adapter.ThematicGridAdapter;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.ActCont;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.entity.NoticeCont;
import com.ellavel.qchapp.entity.Thematicont;
import com.ellavel.qchapp.whgsxy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SearchElseActivity extends Activity implements
		OnClickListener, OnItemClickListener, XListViewListener {

	FrameLayout searchLayout;
	private EditText searchEdit;
	ImageView searchImage;
	private TextView backView;
	XListView listView;

	String searchArg, searchAction, status;

	List<BasicNameValuePair> params;
	Handler handler;
	ArrayList<Thematicont> thematicList;
	ThematicGridAdapter thematicAdapter;
	ArrayList<ActCont> actList;
	ActContAdapter actAdapter;
	ArrayList<NoticeCont> noticeList;
	NoticeAdapter noticeAdapter;
	int page = 1;
	String keyword="",emptyHint="暂无数据";
	
	/**
	 * isShow is false for silent reloads, so refresh and load-more can fetch data without a
	 * progress dialog.
	 */
	final void loadData(String action, String sa, boolean isShow) {//数据获取
		if (isShow) {
			AppUtil.showProgress(SearchElseActivity.this, "获取数据...", false);
		}
		// A stored user id of "0" marks a guest, and the flag travels to the task.
		boolean guest = SharedPrefs.getString("user_id").equals("0");// 游客信息
		new Thread(new SearchLoadTask(this, sa, action, guest)).start();
	}

	/**
	 * This ends both the refresh and the load-more animations and stamps the header with the
	 * current time, for example "2020-01-01 09:30:00". The time is turned into a string and parsed
	 * back to a long before it is formatted.
	 */
	final void refreshFinished() {
		listView.stopRefresh();
		listView.stopLoadMore();
		String currentTime=System.currentTimeMillis()+"";
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time=Long.parseLong(currentTime);
		String strDate=sdf.format(new Date(time));
		listView.setRefreshTime(strDate);
	}

	protected void initViews() {//搜索列表初始化
		backView = (TextView) findViewById(R.id.search_layout_back);
		searchEdit = (EditText) findViewById(R.id.search_layout_search_ed);
		searchImage = (ImageView) findViewById(R.id.search_layout_search_img);
		searchLayout = (FrameLayout) findViewById(R.id.search_layout_search);
		listView = (XListView) findViewById(R.id.search_listview);

		backView.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		searchLayout.setEnabled(false);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		searchEdit.addTextChangedListener(new SearchElseTextWatcher(this));

		if (TextUtils.isEmpty(searchAction)) {

		}
	}

	@Override
	public void onRefresh() {
		
		// The 10 ms delay lets the list's own gesture handling finish before the reset task runs
		// on the handler's thread.
		handler.postDelayed(new SearchResetTask(this), 10);
	}

	@Override
	public void onLoadMore() {
	
		handler.postDelayed(new SearchNextPageTask(this), 10);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_layout_back:
			System.err.println("111111111111111111");
			finish();
			AppUtil.slideRightIn(this);
			break;
		case R.id.search_layout_search:
			keyword = searchEdit.getText().toString().trim().toLowerCase();
			System.err.println("222222222222222-----------："+keyword);
			// Each branch drops its old results and restarts at page 1. "workssearch" and
			// "noticesearch" pass searchArg as the sa value, while "activitysearch" always passes
			// "". Any other action loads nothing.
			if (searchAction.equals("workssearch")) {
				actList = new ArrayList<ActCont>();
				page = 1;
				loadData("workssearch", searchArg, true);
			} else if (searchAction.equals("activitysearch")) {
				thematicList = new ArrayList<Thematicont>();
				page = 1;
				loadData("activitysearch", "", true);
			} else if (searchAction.equals("noticesearch")) {
				noticeList = new ArrayList<NoticeCont>();
				page = 1;
				loadData("noticesearch", searchArg, true);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_else_layout);
		searchAction = getIntent().getStringExtra("action");
		searchArg = getIntent().getStringExtra("sa");
		status = getIntent().getStringExtra("status");
		System.out.println("SearchElseActivity----------------" + searchAction
				+ "  " + searchArg + "  " + status);
		initViews();
		handler = new SearchResultHandler(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (searchAction.equals("workssearch")) {
			// One is subtracted from every position, so the row at position 1 reads list index 0.
			ActCont cont = actList.get(position - 1);
			Bundle bundle = new Bundle();
			bundle.putSerializable("cont", cont);
			Intent intent = new Intent(this, ThematicContActivity.class);
			intent.putExtras(bundle);
			intent.putExtra("status", status);
			startActivity(intent);
			AppUtil.slideLeftIn(this);
		} else if (searchAction.equals("activitysearch")) {
			Intent intent = new Intent(this, ThematicListActivity.class);
			intent.putExtra("hdId", thematicList.get(position - 1)
					.getId());
			intent.putExtra("status", thematicList.get(position - 1)
					.getStatus());
			startActivity(intent);
			AppUtil.slideLeftIn(this);
		} else if (searchAction.equals("noticesearch")) {
			String id = noticeList.get(position - 1).getId();
			// The notice is marked read and the adapter is refreshed before leaving, so the row
			// shows as read on return.
			AppDatabase.getInstance().markReaded(id);
			noticeAdapter.notifyDataSetChanged();
			Intent intent = new Intent(this, ArticleActivity.class);
			String title = "";
			// searchArg chooses the article title. "zytz", "gggs" and "xshd" each have one, and
			// any other value leaves the title empty.
			if (searchArg.equals("zytz"))
				title = "重要通知";
			else if (searchArg.equals("gggs"))
				title = "公告公示";
			else if (searchArg.equals("xshd"))
				title = "学术活动";
			// 收藏需要 webdata, 类型与 NoticeFragment 一致
			DataEntity webdata = new DataEntity();
			webdata.id = id;
			webdata.title = noticeList.get(position - 1).getTitle();
			webdata.date = noticeList.get(position - 1).getAddtime();
			webdata.description = noticeList.get(position - 1).getDes();
			webdata.quote = noticeList.get(position - 1).getQuote();
			// The type follows the title: "重要通知" gives "2", "公告公示" gives "3", and anything else,
			// including "学术活动" and an empty title, gives "4".
			webdata.type = title.equals("重要通知") ? "2" : title.equals("公告公示") ? "3" : "4";
			intent.putExtra("webdata", webdata);
			intent.putExtra("qtitle", title);
			intent.putExtra("aid", id);
			startActivity(intent);
			AppUtil.slideLeftIn(this);
		}
	}

}
