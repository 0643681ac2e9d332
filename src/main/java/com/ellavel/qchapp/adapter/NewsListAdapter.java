/*
 * Shows an activity's detail page as a list. Row 0 is a header built from a Thematicont, and each
 * later row is a news item from the ActNewsEntity list. The header row's click handlers are
 * ArticleOpenListener, SignUpClickListener and ThematicListClickListener, and each reads this
 * adapter's context and header fields. News rows colour their titles by a read flag looked up in
 * AppDatabase and show a thumbnail only when one exists.
 */
package com.ellavel.qchapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ellavel.libary.util.DensityUtils;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.ActNewsEntity;
import com.ellavel.qchapp.entity.Thematicont;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {

	Context context;
	private ArrayList<ActNewsEntity> items;
	/**
	 * This field is package-visible so the click listeners can read it when a header control is
	 * tapped.
	 */
	Thematicont header;
	
	private int thumbWidth=0;
	private int thumbHeight=0;
	private int newsThumbWidth=0;
	
	public void updateItems(ArrayList<ActNewsEntity> items)
	{
		this.items=items;
		notifyDataSetChanged();
	}
	
	public NewsListAdapter(Context context,ArrayList<ActNewsEntity> items,Thematicont header)
	{
		this.context=context;
		this.items=items;
		this.header=header;
		// The header image spans the screen width less 20 px at a 62:27 ratio, e.g. 1080 gives
		// 1060 x 461.
		thumbWidth=SharedPrefs.getInt("p_width")-20;
		thumbHeight=thumbWidth*27/62;
		newsThumbWidth=SharedPrefs.getInt("p_width");
		// With no stored width, news thumbnails fall back to 110 dp; otherwise they are a quarter
		// of the width, e.g. 1080 gives 270.
		if(newsThumbWidth!=0)
		{
			newsThumbWidth=newsThumbWidth/4;
		}
		else
		{
			newsThumbWidth=DensityUtils.dipToPx(context, 110.0F);
		}
	}
	
	@Override
	public int getCount() {
		// The header row always exists, so the count is the item count plus one, and 1 when the
		// list is null.
		if(items==null)
		{
			return 1;
		}
		else
		{
			return items.size()+1;
		}
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(position==0){
			
			// The header is inflated anew on every call and given no tag, so it never passes as a
			// holder-backed row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_actconty_listview, null);
			
			ImageView HeadImg=(ImageView)convertView.findViewById(R.id.item_actconty_img);
			TextView list=(TextView)convertView.findViewById(R.id.item_actconty_zp_list);
			TextView baoming=(TextView)convertView.findViewById(R.id.item_actconty_baoming);
			
			// Each flag must be non-null, since equals is called on it; only the string "1" shows
			// the matching control.
			if(header.getIsenroll().equals("1"))//通过这两个字段判断,是否有"活动列表"和"在线报名"
			{
				baoming.setVisibility(View.VISIBLE);
			}else
			{
				baoming.setVisibility(View.GONE);
			}
			if(header.getIslist().equals("1"))
			{
				list.setVisibility(View.VISIBLE);
			}else
			{
				list.setVisibility(View.GONE);
			}
			
			//设置控件参数
			RelativeLayout.LayoutParams minparam= new RelativeLayout.LayoutParams(thumbWidth, thumbHeight);
			HeadImg.setLayoutParams(minparam);
			HeadImg.setScaleType(ScaleType.FIT_XY);
			
			//下载图片,显示图片
			if(header.getHeaderpic()!=null&&header.getHeaderpic().length()>0)
			{
				String img_url = "http://api.campus-portal.example/upload" + header.getHeaderpic();
				ImageLoader.getInstance().displayImage(img_url, HeadImg, ThisApplication.defaultOptions);
			}
			HeadImg.setOnClickListener(new ArticleOpenListener(this));
			//在线报名点击事件
			baoming.setOnClickListener(new SignUpClickListener(this));
			list.setOnClickListener(new ThematicListClickListener(this));
		}
		else{
			ActNewsHolder holder;
			// Checking the tag as well as the view keeps a recycled header view, which has no tag,
			// from being cast to a holder.
			if(convertView!=null&&convertView.getTag()!=null)
			{
				holder=(ActNewsHolder)convertView.getTag();
			}
			else
			{
				holder=new ActNewsHolder(this);
				convertView = LayoutInflater.from(context).inflate(R.layout.item_actconty_newslist, null);
				holder.titleView=(TextView)convertView.findViewById(R.id.newsitem_title);
				holder.dateView=(TextView)convertView.findViewById(R.id.newsitem_time);
				holder.countView=(TextView)convertView.findViewById(R.id.newsitem_from);
				holder.statusView=(TextView)convertView.findViewById(R.id.newsitem_cont);
				holder.iconView=(ImageView)convertView.findViewById(R.id.newsitem_icon);
				convertView.setTag(holder);
			}
			
			// Positions are shifted by one for the header, so row 1 shows items[0].
			ActNewsEntity item=items.get(position-1);
			
			holder.titleView.setText(item.getNtitle());
			// The read state is keyed by "hdn" plus the news id.
			if(AppDatabase.getInstance().isReaded("hdn"+item.getNid()))
			{
				holder.titleView.setTextColor(NewsAdapter.TEXT_COLOR_READ);
			}
			else
			{
				holder.titleView.setTextColor(NewsAdapter.TEXT_COLOR_UNREAD); 
			}
			holder.statusView.setText(item.getNdec());
			holder.dateView.setText(item.getNdate());
			holder.countView.setText(item.getNquote());
			
			if(item.getNthumb()!=null&&item.getNthumb().length()>0)
			{
				// The thumbnail height is 5/8 of its width, e.g. 270 x 168.
				LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(newsThumbWidth,newsThumbWidth*5/8);
				holder.iconView.setLayoutParams(layoutParams);
				holder.iconView.setScaleType(ScaleType.FIT_XY);
				holder.iconView.setVisibility(View.VISIBLE);
				String img_url = "http://api.campus-portal.example/upload" + item.getNthumb();
				ImageLoader.getInstance().displayImage(img_url, holder.iconView, ThisApplication.defaultOptions);
			}
			else
			{
				// Hiding the icon keeps a recycled row from showing the previous item's picture
				// and takes its space away.
				holder.iconView.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

}
