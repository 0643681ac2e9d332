/*
 * Shows a paged, pull-to-refresh list of notices fetched with the "report_notice" action, and
 * opens a tapped notice as a web page. onCreateView builds the list, handler and loading view
 * before it makes the first loadData call. Each response reaches onDataLoaded, which parses the
 * "list" array into DataEntity rows that getItemView binds. onRefresh restarts from page 1,
 * onLoadMore works out the next page from the rows held, and resetList sends page and offset to
 * the base class. The adapter and onItemClick read the same dataList, so a row and its click share
 * one index.
 */
package com.ellavel.qchapp.fragment.newstudents;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.widget.IxListView.XListView;
import com.ellavel.qchapp.activity.newstudends.PureWebViewActivity;
import com.ellavel.qchapp.application.MyBaseListFragment;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.util.ThumbLayout;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名须知
 */
public class BmxzListFragment extends MyBaseListFragment<DataEntity> {
    private FrameLayout container;

    /**
     * Reads each object in the array under key into a DataEntity, mapping "title" to label and
     * "adddate" to addDate. Absent fields become empty strings. A missing or non-array key gives
     * an empty list, and a JSONException is logged, with the rows parsed before it returned.
     */
    private List<DataEntity> parseDataList(String resultString, String key) {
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
                    dataEntity.id = jsonObject.optString("id");
                    dataEntity.icon = jsonObject.optString("icon");
                    dataEntity.label = jsonObject.optString("title");
                    dataEntity.des = jsonObject.optString("des");
                    dataEntity.addDate = jsonObject.optString("adddate");
                    dataEntity.timestamp = jsonObject.optString("timestamp");
                    data.add(dataEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static BmxzListFragment newInstance() {
        return new BmxzListFragment();
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        ItemHolder vh;
        // A view without a holder tag is inflated afresh instead of cast, so only views built here
        // are recycled.
        if (view != null && view.getTag()!=null) {
            vh = (ItemHolder) view.getTag();
        } else {
            vh = new ItemHolder();
            view = LayoutInflater.from(getActivity()).inflate(R.layout.item_newslist, null);
            vh.icon = (ImageView) view.findViewById(R.id.newsitem_icon);
            vh.title = (TextView) view.findViewById(R.id.newsitem_title);
            vh.subtitle = (TextView) view.findViewById(R.id.newsitem_cont);
            vh.address = (TextView) view.findViewById(R.id.newsitem_from);
            vh.time = (TextView) view.findViewById(R.id.newsitem_time);
            // Thumbnails take the shared size from ThumbLayout. The source line is hidden because
            // parsing fills no field for it.
            vh.icon.setLayoutParams(ThumbLayout.thumbLayoutParams);
            vh.address.setVisibility(View.GONE);
            view.setTag(vh);
        }
        
        DataEntity dataEntity = dataList.get(position);
        ImageLoader.getInstance().displayImage(CommonUtils.resolveImageUrl(dataEntity.icon, vh.icon), vh.icon, ThisApplication.defaultOptions);

        vh.title.setText(dataEntity.label);
        vh.subtitle.setText(dataEntity.des);
        vh.time.setText(dataEntity.addDate);
        return view;
    }

    @Override
    protected void resetList(String action) {
        // The parameters are rebuilt on each call, so the current page and pageSize are sent
        // rather than those of an earlier request.
        super.params = new ArrayList<>();
        super.params.add(new BasicNameValuePair("page", String.valueOf(page)));
        super.params.add(new BasicNameValuePair("offset", String.valueOf(pageSize)));
        super.resetList(action);
    }

    @Override
    public void onDataLoaded(Message msg) {
        String result = (String) msg.obj;
        // Page 1 replaces the held rows, so a refresh drops old data; any later page is appended.
        if (page == 1) {
            dataList.clear();
        }
        List<DataEntity> list = parseDataList(result, "list");
        dataList.addAll(list);
        // The list's loading state is ended before the adapter redraws. When no rows are held at
        // all, message 5 is posted to the handler in place of hiding the loading view.
        xListView.onLoadComplete();
        adapter.notifyDataSetChanged();
        if (dataList.size() == 0) {
            handler.sendEmptyMessage(5);
        } else {
            hideLoading();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData(defaultAction);
    }

    @Override
    public void onLoadMore() {
        // The next page follows the last page held, full or not. For example, 25 items with
        // pageSize 10 gives (25 + 9)/10 + 1 = 4, and 20 items gives 3.
        page = (dataList.size() + pageSize - 1) / pageSize + 1;
        loadData(defaultAction);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both keys default to empty strings when missing, and cacheKey and requestTag keep
            // their base values when no arguments were set.
            cacheKey = bundle.getString("tag", "");
            requestTag = bundle.getString("sa", "");
        }
        this.container = (FrameLayout) inflater.inflate(R.layout.xlistview_forviewpager, null);
        this.container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        xListView = (XListView) this.container.findViewById(R.id.schedule_main_listView);
        dataList = new ArrayList<DataEntity>();
        setupListView(dataList, BmxzListFragment.class.getSimpleName());
        xListView.setOnItemClickListener(this);
        initHandler();
        bindLoadingView(this.container, true);

        // The action must be set before loadData, and onRefresh and onLoadMore reuse it.
        defaultAction = "report_notice";
        loadData(defaultAction);

        return this.container;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // XListView counts header rows in the position, so with one header the first notice
        // arrives as 1 and is mapped back to index 0 of dataList.
        position -= xListView.getHeaderViewsCount();
        Intent intent = new Intent(getActivity(), PureWebViewActivity.class);
        // The article is requested by the tapped row's id through the "report_article" action.
        String url = CommonUtils.buildApiUrl("report_article", "id="+dataList.get(position).id);
        intent.putExtra("url", url);
        getActivity().startActivity(intent);
        AppUtil.slideLeftIn(getActivity());
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
