/*
 * Lays out Thematicont entries two per row, so row r shows entries 2r and 2r+1. Sizes are read
 * once from SharedPrefs "p_width" in the constructor. getView reuses rows through a
 * ThematicViewHolder, colours titles by the read state in AppDatabase, and tags each cell with an
 * encoded index that the click listeners decode. Callers may pass one shared click listener;
 * otherwise ThematicLeftClickListener and ThematicRightClickListener mark the entry read and open
 * its detail screen.
 */
package com.ellavel.qchapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.Thematicont;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;

public class ThematicGridAdapter extends BaseAdapter {

	Context context;
	/**
	 * This field is package-visible because the click listeners read it to turn a cell's tag back
	 * into an entry.
	 */
	ArrayList<Thematicont> thematics;
	private int itemWidth=0;
	private int itemHeight=0;
	/**
	 * When set, this listener replaces the built-in left and right listeners for every cell.
	 */
	private View.OnClickListener itemClickListener;
	public ThematicGridAdapter(Context context,ArrayList<Thematicont> thematics)
	{
		this.context=context;
		// Two cells share the width left after 60 px, e.g. 1080 gives 510 wide and 510*5/7 = 364
		// high.
		itemWidth=(SharedPrefs.getInt("p_width")-60)/2;
		itemHeight=itemWidth*5/7;
		this.thematics=thematics;
	}
	public ThematicGridAdapter(Context context,ArrayList<Thematicont> list,View.OnClickListener listener)
	{
		this(context,list);
		itemClickListener=listener;
	}
	
	public void updateThematics(ArrayList<Thematicont> thematics)
	{
		this.thematics=thematics;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The row count rounds up: 4 entries give 2 rows, and 5 give 3 rows with a half-filled
		// last row. A null or empty list gives 0.
		if(thematics!=null&&thematics.size()>0)
		{
			if(thematics.size()%2==0)
			{
				return thematics.size()/2;
			}else
			{
				return thematics.size()/2+1;
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index itself, not an entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThematicViewHolder holder;
		if(convertView==null)
		{
			holder=new ThematicViewHolder(this);
			convertView=LayoutInflater.from(context).inflate(R.layout.item_thematic_listview, null);
			holder.leftImage=(ImageView)convertView.findViewById(R.id.item_thematic_img1);
			holder.rightImage=(ImageView)convertView.findViewById(R.id.item_thematic_img2);
			holder.leftTitle=(TextView)convertView.findViewById(R.id.item_thematic_text1);
			holder.rightTitle=(TextView)convertView.findViewById(R.id.item_thematic_text2);
			holder.leftLayout=(LinearLayout)convertView.findViewById(R.id.item_thematic_lin1);
			holder.rightLayout=(LinearLayout)convertView.findViewById(R.id.item_thematic_lin2);
			convertView.setTag(holder);
		}
		else {
			holder = (ThematicViewHolder) convertView.getTag();
		}
		
		Thematicont cont1=thematics.get(position*2);
		Thematicont cont2=null;
		// An odd-sized list has no right entry on its last row.
		if(position*2+1<thematics.size())
		{
			cont2=thematics.get(position*2+1);
		}
		
		LinearLayout.LayoutParams leftParams=new LinearLayout.LayoutParams(itemWidth, itemHeight);
		holder.leftImage.setLayoutParams(leftParams);
		LinearLayout.LayoutParams rightParams=new LinearLayout.LayoutParams(itemWidth, itemHeight);
		holder.rightImage.setLayoutParams(rightParams);
				
		// Tags hold the list size plus the entry index, e.g. with 5 entries row 1 is tagged 7 and
		// 8, and the listeners subtract 5 to get 2 and 3. A custom listener receives these same
		// tags.
		holder.leftLayout.setTag(thematics.size()+position*2);
		holder.rightLayout.setTag(thematics.size()+position*2+1);
		
		holder.leftTitle.setText(cont1.getTitle());
		// Read keys are "z" plus the entry id, the same key the click listeners mark.
		if(AppDatabase.getInstance().isReaded("z"+cont1.getId()))
		{
			holder.leftTitle.setTextColor(context.getResources().getColor(R.color.life_text_color1));
		}
		else{
			holder.leftTitle.setTextColor(context.getResources().getColor(R.color.life_text_color));
		}
		if(cont1.getThumb()!=null&&cont1.getThumb().length()>0)
		{
			String img_url = "http://api.campus-portal.example/upload"+cont1.getThumb();
			ImageLoader.getInstance().displayImage(img_url,holder.leftImage,ThisApplication.defaultOptions);
		}
		else{
			// No thumbnail: a recycled row drops the previous entry's picture (and its pending load).
			ImageLoader.getInstance().displayImage(null,holder.leftImage,ThisApplication.defaultOptions);
		}
		
		if(cont2!=null)
		{
			holder.rightLayout.setVisibility(View.VISIBLE);
			holder.rightTitle.setText(cont2.getTitle());
			if(cont2.getThumb()!=null&&cont2.getThumb().length()>0)
			{
				String img_url = "http://api.campus-portal.example/upload"+cont2.getThumb();
				ImageLoader.getInstance().displayImage(img_url,holder.rightImage,ThisApplication.defaultOptions);
			}
			else{
				ImageLoader.getInstance().displayImage(null,holder.rightImage,ThisApplication.defaultOptions);
			}
			if(AppDatabase.getInstance().isReaded("z"+cont2.getId()))
			{
				holder.rightTitle.setTextColor(context.getResources().getColor(R.color.life_text_color1));
			}
			else{
				holder.rightTitle.setTextColor(context.getResources().getColor(R.color.life_text_color));
			}
		}
		else{
			// INVISIBLE rather than GONE keeps the empty cell's space in the row layout.
			holder.rightLayout.setVisibility(View.INVISIBLE);
		}
		
		if(itemClickListener!=null){
			holder.leftLayout.setOnClickListener(itemClickListener);
			holder.rightLayout.setOnClickListener(itemClickListener);
		}
		else{
			// New listener objects are created on each bind; they hold only the adapter and read
			// the index from the clicked view's tag.
			holder.leftLayout.setOnClickListener(new ThematicLeftClickListener(this));
			holder.rightLayout.setOnClickListener(new ThematicRightClickListener(this));
		}
		
		return convertView;
	}
}
