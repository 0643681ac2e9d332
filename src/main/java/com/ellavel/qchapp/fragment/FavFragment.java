/*
 * Shows the collection entries stored in AppDatabase as a list with thumbnails. The list is not
 * pulled to refresh. reloadFavorites rebuilds it from getCollects in onCreateView and again in
 * every onResume, and switches between the empty view and the list. A tap opens ArticleActivity
 * with a section title chosen from the entry's type. A long press asks for confirmation through a
 * delete dialog with a FavCancelListener that holds the entry id.
 */
package com.ellavel.qchapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ellavel.libary.base.fragment.BaseListAdapter;
import com.ellavel.libary.base.fragment.BaseListFragment;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.DensityUtils;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.libary.widget.IxListView.XListView;
import com.ellavel.qchapp.activity.ArticleActivity;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏Fragment
 */
public class FavFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener{
	
    private Context context;
    private FrameLayout frameLayout;
    private List<DataEntity> favorites;
    /**
     * One LayoutParams object is shared by every row's thumbnail, so a change to it affects all
     * rows.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    
    
    /**
     * 创建数据Fragment
     * @return 一个新的数据Fragment实例
     */
    public static FavFragment newInstance() {
        FavFragment fragment = new FavFragment();
        return fragment;
    }
    
    /**
     * Clearing and refilling the same list keeps the adapter's reference valid. An empty result
     * shows the "暂无收藏" empty view.
     */
    final void reloadFavorites(){
    	favorites.clear();
    	favorites.addAll(AppDatabase.getInstance().getCollects());
    	if(favorites.isEmpty()){
    		 showEmpty();
    	}else{
    		hideLoading();
    	}
    	adapter.notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        if (convertView == null) {
        	viewHolder=new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newslist, null);
            viewHolder.thumb=(ImageView) convertView.findViewById(R.id.newsitem_icon);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.newsitem_title);
            viewHolder.desView = (TextView) convertView.findViewById(R.id.newsitem_cont);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.newsitem_from);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.newsitem_time);
            // The margins are set on the shared params each time a new row is inflated, so each
            // thumbnail gets a 15-pixel right margin.
            itemLayoutParams.setMargins(0, 0, 15, 0);
            viewHolder.thumb.setLayoutParams(itemLayoutParams);
            convertView.setPadding(0, DensityUtils.dipToPx(context, 20.0F), 0, DensityUtils.dipToPx(context, 5.0F));
            convertView.setTag(viewHolder);
        }else{
        	viewHolder=(ItemViewHolder) convertView.getTag();
        }
        DataEntity data=favorites.get(position);
        viewHolder.titleView.setText(data.title);
        viewHolder.desView.setText(data.description);
        viewHolder.statusView.setText(data.date);
        viewHolder.timeView.setText(data.quote);
        if (!TextUtils.isEmpty(data.icon)) {
        	viewHolder.thumb.setVisibility(View.VISIBLE);
			 if(!data.icon.startsWith("http")){  //  非全称路径，补齐全称.
		        	 // Relative icon paths get the upload host prefix added. The entity's icon
		        	 // field is rewritten in place, so later binds see the full URL.
		        	 data.icon = "http://api.campus-app.example/upload"+data.icon;
		         }
			ImageLoader.getInstance().displayImage(data.icon, viewHolder.thumb, ThisApplication.defaultOptions);
		} else {
			viewHolder.thumb.setVisibility(View.GONE);
		}
        return convertView;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        frameLayout = (FrameLayout) inflater.inflate(R.layout.xlistview_forviewpager, null);
        xListView = (XListView) frameLayout.findViewById(R.id.schedule_main_listView);
        xListView.setPadding(DensityUtils.dipToPx(context, 15.0F), 0, DensityUtils.dipToPx(context, 15.0F), 0);
        favorites = new ArrayList<>();
        adapter=new BaseListAdapter<>(this, favorites);
        xListView.setOnItemClickListener(this);
		xListView.setOnItemLongClickListener(this);
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		// A stored screen width of 0 means no value is available, and a 110dp width is used
		// instead.
		int screenWith=SharedPrefs.getInt("p_width");
		if(screenWith!=0){
			int width=screenWith/4;
			// The thumbnail is a quarter of the screen wide with a 5:8 height ratio. For example,
			// 1080 gives 270 by 270*5/8 = 168.
			int height=width*5/8;
			itemLayoutParams=new LinearLayout.LayoutParams(width, height);
		}else{
			int width=DensityUtils.dipToPx(getActivity(), 110.0F);
			int height=width*5/8;
			itemLayoutParams=new LinearLayout.LayoutParams(width, height);
		}
		// reloadFavorites below clears this list and fills it again.
		favorites.addAll(AppDatabase.getInstance().getCollects());
        initHandler();
        // loadingText becomes available only after bindLoadingView, so the text setup has to come
        // after this call.
        bindLoadingView(frameLayout, false);
        loadingText.setText("暂无收藏");
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        reloadFavorites();
        return frameLayout;
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    	int headerViewsCount=xListView.getHeaderViewsCount();
    	// Header rows are counted in the ListView position, so they are subtracted to index
    	// favorites.
    	position-=headerViewsCount;
        Intent intent = new Intent(getActivity(), ArticleActivity.class);
        DataEntity data=favorites.get(position);
        String qtitle=data.type;
        // Types "2" to "6" map to fixed section titles, and any other value, including null, falls
        // back to "新闻".
        if("2".equals(qtitle)){
        	qtitle="重要通知";
        }else if("3".equals(qtitle)){
        	qtitle="公告公示";
        }else if("4".equals(qtitle)){
        	qtitle="学术活动";
        }else if("5".equals(qtitle)){
        	qtitle="活动详情";
        }else if("6".equals(qtitle)){
        	qtitle="社团简介";
        }else{
        	qtitle="新闻";
        }
        intent.putExtra("webdata", data);
        intent.putExtra("qtitle",qtitle);
        getActivity().startActivity(intent);
        AppUtil.slideLeftIn(getActivity());
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		int headerViewsCount=xListView.getHeaderViewsCount();
		position-=headerViewsCount;
		// Only the entry's database id is passed on to FavCancelListener, and the dialog decides
		// whether the listener runs.
		DataEntity collection=favorites.get(position);
		String dbid=collection.id;
		CommonUtils.showDeleteDialog(getActivity(), "请确认是否删除", "", "否", "是", new FavCancelListener(this, dbid), null);
		return true;
	}

   @Override
   public void onResume() {
	   super.onResume();
	   // Reloading on every resume brings in changes to the collection made while another screen
	   // was in front.
	   reloadFavorites();
   }
}
