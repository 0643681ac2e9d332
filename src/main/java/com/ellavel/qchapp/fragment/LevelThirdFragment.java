/*
 * Shows the third-level categories under one subject as swipeable pages with a tab strip, plus a
 * grid overlay listing the same categories. onCreateView reads the subject and parent ids from the
 * arguments, builds the views once and starts the "catalist" load. The load posts the ids to the
 * remote API. The parsed result goes to the handler, which calls back into onDataLoaded or one of
 * the failure hooks. One entities list feeds both adapters, so every refresh mutates it in place.
 * The view is inflated once and cached, then rewrapped in a fresh LinearLayout when the view is
 * recreated.
 */
package com.ellavel.qchapp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.libary.base.fragment.BaseListFragment;
import com.ellavel.libary.base.viewpagerindicator.TabPageIndicator;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.ThirdEntity;
import com.ellavel.qchapp.entity.ThirdListEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LevelThirdFragment extends BaseListFragment implements View.OnClickListener{
    private List<ThirdEntity> entities;
    private LinearLayout root;
    TabPageIndicator tabIndicator;
    String parentId = "0";
    private LevelThirdPagerAdapter pagerAdapter;
    private LevelThirdGridAdapter gridAdapter;
    private GridView levelGrid;
    ViewPager pager;
    LinearLayout moreLayout;
    private ImageView moreButton;
    private View cachedView;
    /**
     * Stores the ids under the keys "tag", "sa" and "fid", which onCreateView reads back into
     * lastRequest, requestTag and parentId.
     */
    public static LevelThirdFragment newInstance(String id, String subjectId, String fid) {
        final LevelThirdFragment f = new LevelThirdFragment();
        Bundle args = new Bundle();
        args.putString("tag", id);
        args.putString("sa", subjectId);
        args.putString("fid", fid);
        f.setArguments(args);
        return f;
    }

    /**
     * Omits "fid", so onCreateView falls back to parentId "0".
     */
    public static LevelThirdFragment newInstance(String id, String subjectId) {
        final LevelThirdFragment f = new LevelThirdFragment();
        Bundle args = new Bundle();
        args.putString("tag", id);
        args.putString("sa", subjectId);
        f.setArguments(args);
        return f;
    }

    private void setSubject(String subject) {
    }

    /**
     * Both adapters are given the same entities list, so it must already exist, and later in-place
     * changes reach both once they are notified. This also needs cachedView, pager and moreLayout
     * to be set.
     */
    private void initAdapters() {
        levelGrid = (GridView) cachedView.findViewById(R.id.level_grid);
        gridAdapter = new LevelThirdGridAdapter(this, entities);
        levelGrid.setAdapter(gridAdapter);
        pagerAdapter = new LevelThirdPagerAdapter(this,
                getChildFragmentManager(), entities);
        pager.setAdapter(pagerAdapter);
        pager.setPageMargin(10);
        moreLayout.setOnTouchListener(new LevelThirdTouchListener(this));
    }

    /**
     * Makes the whole loading layout a click target that runs the retry listener; used by the
     * empty, parse-error and load-more-empty paths.
     */
    private void bindRetryListener() {
        loadingLayout.setClickable(true);
        loadingLayout.setOnClickListener(new LevelThirdCatalistClickListener(this));
    }

    @Override
    protected Message requestMessageWithParams(String api, String action,
            List<BasicNameValuePair> params, boolean isLoadMore) {
        // Posts synchronously and hands the raw result to parseResponse; resetList passes
        // isLoadMore as false.
        return parseResponse(CommonUtils.postParams(api, params,
                getActivity(), action), isLoadMore);
    }

    @Override
    public void onLoadStart(Message msg) {
        showLoading();
    }

    @Override
    protected void startLoad(String action, String title) {
        handler.sendEmptyMessage(0);
        super.startLoad(action, title);
    }

    @Override
    public void onEmptyData(Message msg) {
        // An empty response is shown as a network error, but with a different click listener than
        // the other failure paths.
        showNetworkError();
        loadingLayout.setClickable(true);
        loadingLayout.setOnClickListener(new LevelThirdNavClickListener(this));
    }

    @Override
    protected void resetList(String action) {
        super.resetList(action);
        // requestTag holds the "sa" argument and parentId holds "fid", so the request is scoped to
        // this subject and its parent.
        params.add(new BasicNameValuePair("sa", requestTag));
        params.add(new BasicNameValuePair("fid", parentId));
        final String api = "http://api.school.example/api_v2.php";
        Message msg = requestMessageWithParams(api, action, params, false);
        handler.sendMessage(msg);
    }

    @Override
    public void onNoMoreData(Message msg) {
        showEmpty();
        bindRetryListener();
    }

    @Override
    public void onParseError(Message msg) {
        showNetworkError();
        bindRetryListener();
    }

    @Override
    public void onDataLoaded(Message msg) {
        ThirdListEntity entity = (ThirdListEntity) AppUtil.parseEntity((String) msg.obj,
                ThirdListEntity.class);
        // Gives the result back to the handler as message 5 when parsing fails or the code is not
        // "1"; entities is left untouched on this path.
        if (entity == null || !"1".equals(entity.getCode())) {
            handler.sendEmptyMessage(5);
        } else {
            hideLoading();
            List<ThirdEntity> list = entity.list;
            if (list != null && !list.isEmpty()) {

                entities.clear();
                for (ThirdEntity thirdEntity : list) {
                    // Each entry is stamped with this fragment's parentId before it is cached
                    // under requestTag.
                    thirdEntity.fid = parentId;
                }
                entities.addAll(list);
                // Only server-provided lists are saved; the single fallback page below is never
                // cached.
                AppDatabase.getInstance().saveThirdEntities(entities, requestTag);
                pagerAdapter.notifyDataSetChanged();
                pager.setCurrentItem(0);
            } else {
                // no sub-categories: show the current subject as the only page
                entities.clear();
                ThirdEntity thirdEntity = new ThirdEntity();
                thirdEntity.title = requestTag;
                thirdEntity.sa = requestTag;
                thirdEntity.fid = parentId;
                entities.add(thirdEntity);
                pagerAdapter.notifyDataSetChanged();
                pager.setCurrentItem(0);
            }
        }
        // This also runs after a failed response, so it reflects whatever entities still holds.
        // For example, 6 entries show the button and 5 hide it.
        if (entities.size() > 5) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreEmpty(Message msg) {
        showEmpty();
        bindRetryListener();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the grid overlay and pulls focus to it. The grid is only refreshed here,
            // because onDataLoaded notifies just the pager adapter.
            case R.id.third_more:
                moreLayout.setVisibility(View.VISIBLE);
                moreLayout.setFocusable(true);
                moreLayout.requestFocus();
                moreLayout.setFocusableInTouchMode(true);
                moreLayout.requestFocusFromTouch();
                gridAdapter.notifyDataSetChanged();
                break;
            // level_arrow is the header TextView inside the overlay; clicking it closes the
            // overlay.
            case R.id.level_arrow:
                moreLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The arguments are re-read on every call, including when the cached view is reused.
        final Bundle args = getArguments();
        if (args != null) {
            requestTag = args.getString("sa");
            lastRequest = args.getString("tag");
            // Falls back to "0" when "fid" is absent, e.g. when the fragment was built by the
            // two-argument newInstance.
            parentId = args.getString("fid", "0");
        }
        // The first call wires everything in dependency order. The entities list comes before the
        // adapters, the handler and loading view come before loadData, and the indicator is
        // attached after the pager has its adapter.
        if (cachedView == null) {
            root = new LinearLayout(getActivity());
            cachedView = inflater.inflate(
                    R.layout.fragment_levelthird_layout, null);
            pager = (ViewPager) cachedView.findViewById(R.id.level_pager);
            moreLayout = (LinearLayout) cachedView.findViewById(R.id.level_more);
            TextView head = (TextView) cachedView.findViewById(R.id.level_arrow);
            tabIndicator = (TabPageIndicator) cachedView.findViewById(R.id.indicator);
            moreButton = (ImageView) cachedView.findViewById(R.id.third_more);
            moreButton.setOnClickListener(this);
            head.setOnClickListener(this);
            entities = new ArrayList<ThirdEntity>();
            initAdapters();
            initHandler();
            bindLoadingView(cachedView, true);
            // Gives the loading and error overlay an opaque white background over the pager.
            loadingLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            tabIndicator.setViewPager(pager);
            setSubject(requestTag);
            loadData("catalist");
            root.addView(cachedView);
        } else {
            // cachedView must be detached from the old root first, because Android refuses to
            // add a view that still has a parent.
            root.removeAllViews();
            root = new LinearLayout(getActivity());
            root.addView(cachedView);
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards visibility to the currently shown child page. pager is null until the first
        // onCreateView, since the hint can arrive before the view exists.
        if (isVisibleToUser) {
            if (pager != null) {
                if (pager.getAdapter() != null) {
                    int currentIndex = pager.getCurrentItem();
                    // Rebuilds the tag the pager adapter uses for the child fragment at this
                    // index. If that page has not been created yet, the lookup returns null and
                    // nothing is forwarded.
                    final String tagName = pagerAdapter.makeFragmentTag(pager.getId(), currentIndex);
                    Fragment fragment = getChildFragmentManager().findFragmentByTag(tagName);
                    if (fragment != null) {
                        fragment.setUserVisibleHint(true);
                    }
                }
            }
        }
    }

}
