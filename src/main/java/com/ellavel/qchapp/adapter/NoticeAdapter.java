/*
 * Lists notices, each row showing a title, a time and a read or unread icon. The title colour
 * matches the read record in the app database. Rows reuse recycled views through a holder tag.
 */
package com.ellavel.qchapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.NoticeCont;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<NoticeCont> notices;

	public NoticeAdapter(Context context, ArrayList<NoticeCont> notices){
		this.context = context;
		this.notices = notices;
	}
	
	/**
	 * Replaces the list and tells the attached view to redraw. The list must not be null, since
	 * getCount reads its size.
	 */
	public void setNotices(ArrayList<NoticeCont> notices){
		this.notices = notices;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return notices.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		NoticeItemHolder holder = null;
		// Views are looked up once, when a row is first inflated, and later calls get them back
		// from the tag.
		if(view == null){
			holder = new NoticeItemHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.item_notice_listview, null);
			holder.stateView = (ImageView) view.findViewById(R.id.item_notice_img);
			holder.titleView = (TextView) view.findViewById(R.id.item_notice_title);
			holder.timeView = (TextView) view.findViewById(R.id.item_notice_time);
			view.setTag(holder);
		}else{
			holder = (NoticeItemHolder) view.getTag();
		}
		NoticeCont notice = notices.get(position);
		holder.titleView.setText(notice.getTitle());
		holder.timeView.setText(notice.getAddtime());
		// Icon and colour are both set in each branch, so a recycled row never keeps the previous
		// notice's state.
		if(AppDatabase.getInstance().isReaded(notice.getId())){
			holder.stateView.setImageResource(R.drawable.notice_read);
			holder.titleView.setTextColor(context.getResources().getColor(R.color.life_text_color1));
		}else{
			holder.stateView.setImageResource(R.drawable.notice_noread);
			holder.titleView.setTextColor(context.getResources().getColor(R.color.life_text_color));
		}
		return view;
	}
}
