/*
 * Binds a list of ActCont entries to list rows, each showing a title, an author line, a vote count
 * and a thumbnail sized from the stored screen width. Row and image sizes are computed once in the
 * constructor from SharedPrefs "p_width". getView reuses rows through an ActContViewHolder kept in
 * the view tag. updateContents swaps in a new list and redraws.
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
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.entity.ActCont;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;

public class ActContAdapter extends BaseAdapter {

	private boolean notLoggedIn=false;
	
	private Context context;
	private ArrayList<ActCont> contents;
	
	private int itemWidth=0;
	private int itemHeight=0;
	
	public ActContAdapter(Context context,ArrayList<ActCont> contents){

		this.context=context;
		// Each item takes half the width left after 40 px, e.g. a p_width of 1080 gives
		// (1080-40)/2 = 520.
		itemWidth=(SharedPrefs.getInt("p_width")-40)/2;
		this.contents=contents;
		notLoggedIn=SharedPrefs.getString("user_id").equals("0");
		// The height keeps a 29:17 ratio with integer division, e.g. 520*17/29 = 304.
		itemHeight=itemWidth*17/29;
	}
	
	public void updateContents(ArrayList<ActCont> contents,String voteNum)
	{
		// The caller's list is used directly rather than copied.
		this.contents=contents;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list shows as empty rather than throwing.
		if(contents==null)
		{
			return 0;
		}
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActContViewHolder holder;
		if(convertView==null)
		{
			// A holder is created only for a freshly inflated row and attached as its tag, so
			// recycled rows skip the findViewById lookups.
			holder=new ActContViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_thematiclist_listview, null);
			holder.titleText=(TextView)convertView.findViewById(R.id.item_zp_title);
			holder.authorText=(TextView)convertView.findViewById(R.id.item_zp_name);
			holder.voteText=(TextView)convertView.findViewById(R.id.item_zp_vote);
			holder.thumbImage=(ImageView)convertView.findViewById(R.id.item_zp_img);
			holder.container=(RelativeLayout)convertView.findViewById(R.id.item_zp_rela);
			convertView.setTag(holder);
		}
		else {
			holder = (ActContViewHolder) convertView.getTag();
		}
		
		ActCont cont=contents.get(position);
		
		holder.titleText.setText(cont.getTitle());
		holder.authorText.setText("From   "+cont.getAuthor());
		holder.voteText.setText(cont.getVote());
		
		// The image is 8 px smaller than its container in each dimension, e.g. 512 x 296 inside
		// 520 x 304.
		RelativeLayout.LayoutParams imageParams=new RelativeLayout.LayoutParams(itemWidth-8,itemHeight-8);
		holder.thumbImage.setLayoutParams(imageParams);
		
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(itemWidth,itemHeight);
		holder.container.setLayoutParams(layoutParams);
		holder.thumbImage.setScaleType(ScaleType.FIT_XY);
		
		// Only a non-empty thumb path starts a load, and the path is appended to the upload base
		// URL.
		if(cont.getThumb()!=null&&cont.getThumb().length()>0)
		{
			String img_url = "http://api.campus-portal.example/upload"+cont.getThumb();
			ImageLoader.getInstance().displayImage(img_url,holder.thumbImage,ThisApplication.defaultOptions);
		}
		return convertView;
	}

	
}
