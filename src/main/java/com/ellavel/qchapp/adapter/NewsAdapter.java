/*
 * Feeds a news list whose first row is a single banner built from all header entries, when there
 * are any, followed by one row per news entry. getCount decides whether the banner exists and
 * stores that in headerCount. getView then uses headerCount to map positions to entries, so it
 * relies on getCount having run after the last data change. The banner view is built once and
 * reused until clearHeader drops it. News rows reuse recycled views through a holder tag and
 * colour their titles by the read state kept in the app database.
 */
package com.ellavel.qchapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.ThumbLayout;
import com.ellavel.qchapp.view.Header_Framelayout;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表适配器
 *
 */
public class NewsAdapter extends BaseAdapter {

	/**
	 * Title colours for entries already opened and for entries not yet opened.
	 */
	public static final int TEXT_COLOR_READ = Color.parseColor("#949494");
	public static final int TEXT_COLOR_UNREAD =  Color.parseColor("#202020");
	private List<DataEntity> headerItems;
	private List<DataEntity> newsItems;

	private View headerView;
	/**
	 * Either 0 or 1, and written only by getCount.
	 */
	private int headerCount = 0;
	private DisplayImageOptions imageConfig;
	Context context;

	public NewsAdapter(Context context, List<DataEntity> headerItems,
			List<DataEntity> newsItems) {
		this.context = context;
		this.headerItems = headerItems;
		this.newsItems = newsItems;
		// Null lists become empty ones here, so the null checks in getCount never fire.
		if (null == this.newsItems) {
			this.newsItems = new ArrayList<DataEntity>();
		}
		if (null == this.headerItems) {
			this.headerItems = new ArrayList<DataEntity>();
		}
		imageConfig = ThisApplication.smallImageOptions.build();
	}

	public void clearHeader(){

		// The next getView at position 0 builds a new banner from the current header entries.
		headerView = null;
	}

	public int getHeaderCount(){
		return headerCount;
	}

	@Override
	public int getCount() {
		int itemCount = null == newsItems ? 0 : newsItems.size();
		if (null != headerItems && headerItems.size() != 0) {
			headerCount = 1;
		}else{
			headerCount = 0;
		}
		return itemCount + headerCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == imageConfig){
			imageConfig = ThisApplication.smallImageOptions.build();
		}
		if (position == 0 && headerItems.size() > 0) {
			View header;
			if (headerView != null)
				header = headerView;
			else {
				header = new Header_Framelayout(context,
						new HeaderItemClickListener(NewsAdapter.this));
				((Header_Framelayout) header).setData(headerItems);
				// Banner height is 63/96 of the stored width; for example, 960 px gives 630 px.
				header.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (SharedPrefs
								.getInt("p_width") * (63f / 96))));
				headerView = header;
			}
			convertView = header;
		} else {
			NewsItemHolder holder = null;
			// A recycled view without a holder tag is not reused as a news row, and a fresh row is
			// inflated instead.
			if(null == convertView || null == convertView.getTag()){
				holder = new NewsItemHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_newslist, null);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.newsitem_icon);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.newsitem_title);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.newsitem_cont);
				holder.sourceView = (TextView) convertView
						.findViewById(R.id.newsitem_from);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.newsitem_time);
				holder.iconView.setLayoutParams(ThumbLayout.thumbLayoutParams);
				convertView.setTag(holder);
			}else{
				holder = (NewsItemHolder) convertView.getTag();
			}

			// Shift past the banner: with a banner, position 3 shows newsItems[2].
			DataEntity item = newsItems.get(position - headerCount);
			if (!TextUtils.isEmpty(item.icon)) {
				holder.iconView.setVisibility(View.VISIBLE);
				// The prefix is written back into the entry, so later binds find an absolute URL
				// and skip this step.
				if(!item.icon.startsWith("http"))
					item.icon = "http://api.schoolapp.example/upload"+item.icon;
				ImageLoader.getInstance().displayImage(item.icon, holder.iconView,
						ThisApplication.defaultOptions);
			} else {
				// Entries without an icon collapse the image so the text takes its space.
				holder.iconView.setVisibility(View.GONE);
			}
			holder.titleView.setText(item.title);
			holder.contentView.setText(item.description);
			holder.sourceView.setText(item.quote);
			holder.timeView.setText(item.date);
			// The title is recoloured on every bind, because a recycled row may still carry the
			// previous entry's colour.
			if (AppDatabase.getInstance().isReaded(item.id)) {
				holder.titleView.setTextColor(TEXT_COLOR_READ);
			} else {
				holder.titleView.setTextColor(TEXT_COLOR_UNREAD);
			}
		}
		
		return convertView;
	}

}
