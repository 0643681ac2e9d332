package com.ellavel.qchapp.fragment.newstudents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ellavel.qchapp.adapter.StickyHeaderGridAdapter;
import com.ellavel.qchapp.application.MyBaseListFragment;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.whgsxy.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 剩余床位
 */
public class LastRoomFragment extends MyBaseListFragment<DataEntity> {
    private StickyGridHeadersGridView gridView;
    private StickyHeaderGridAdapter roomAdapter;
    private LinearLayout containerLayout;
    private View rootView;
    
    /**
     * The entity travels as a Parcelable under "data", which onCreateView reads back.
     */
    public static LastRoomFragment newInstance(DataEntity dataEntity) {
        LastRoomFragment lastRoomFragment = new LastRoomFragment();
        Bundle data = new Bundle();
        data.putParcelable("data", dataEntity);
        lastRoomFragment.setArguments(data);
        return lastRoomFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 已创建过时复用原视图
        if (rootView == null) {
            Bundle arguments = getArguments();
            DataEntity dataEntity = null;
            if (arguments != null) {
                dataEntity = arguments.getParcelable("data");
            }
            
            rootView = inflater.inflate(R.layout.fragment_last_bed_stickgridheaders, null);
            rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Without an entity, the bare layout is returned with no grid, handler or loading
            // view.
            if (dataEntity == null) return rootView;
            
            gridView = (StickyGridHeadersGridView) rootView.findViewById(R.id.last_bed_grid);
            initHandler();
            bindLoadingView(rootView, true);
            
            // dataList is the entity's own beds list, so sorting reorders that list in place. An
            // entity without one gets an empty list, which shows the empty state below.
            dataList = dataEntity.beds != null ? dataEntity.beds : new ArrayList<DataEntity>();
            // 为了分组
            Collections.sort(dataList, new TitleComparator(this));
            
            roomAdapter = new StickyHeaderGridAdapter(getActivity(), dataList, gridView);
            gridView.setAdapter(roomAdapter);
            gridView.setOnItemClickListener(new BedItemClickListener(this));
            
            if (dataList == null || dataList.isEmpty()) {
                showEmpty();
            } else {
                hideLoading();
            }
            
            // The root view is wrapped in a fresh LinearLayout on every call.
            containerLayout = new LinearLayout(getActivity());
            containerLayout.addView(rootView);
        }else {
            // A view can have only one parent, so the root is detached from the old wrapper before
            // it is added to the new one. Without an entity no wrapper was made the first time.
            if (containerLayout != null) {
                containerLayout.removeAllViews();
            }
            containerLayout = new LinearLayout(getActivity());
            containerLayout.addView(rootView);
        }
        return containerLayout;
    }
}
