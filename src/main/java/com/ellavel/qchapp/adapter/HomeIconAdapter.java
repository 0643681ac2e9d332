/*
 * Fills a fixed nine-cell home grid with square icon cells sized from the stored width. Entries
 * past the end of the list leave their cells invisible, and an entry titled "default" shows only
 * the plus image. Other entries show a title scaled to fit and an image taken from a drawable, an
 * absolute URL, or a path joined to a fixed upload base.
 */
package com.ellavel.qchapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ellavel.libary.util.DensityUtils;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.entity.Main_IconEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.List;

/**
 * 首页ICON列表适配器
 *
 */
public class HomeIconAdapter extends BaseAdapter{

	private List<Main_IconEntity> icons;
	private Context context;
	/**
	 * Horizontal room reserved around the title, 20 dip, which is subtracted before the text is
	 * scaled.
	 */
	private int textPadding;
	private int gapWidth;
	private int itemWidth;

	public HomeIconAdapter(List<Main_IconEntity> icons,Context context){
		this.icons =icons;
		this.context=context;
		itemWidth = SharedPrefs.getInt("p_width");
		gapWidth = DensityUtils.dipToPx(context, 2);
		textPadding = DensityUtils.dipToPx(context, 20);
		// The cell side is one third of the width after a 2 dip gap. For example, 1080 px with a 6
		// px gap gives (1080-6)/3 = 358 px.
		itemWidth = (itemWidth-gapWidth)/3;
	}
	
	@Override
	public int getCount() {
		// There are always nine cells whatever the list size, so getItem and getView both handle
		// positions past the list.
		return 9;
	}

	@Override
	public Object getItem(int position) {
		if(position >= icons.size()){
			return null;
		}else{
			return icons.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent) {
		HomeIconHolder holder = null;
		if(convertView == null){
			holder = new HomeIconHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_main, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_main_textView);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_main_icon);
			holder.addIconView = (ImageView) convertView.findViewById(R.id.item_main_add);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.item_main_layout);
			convertView.setTag(holder);
			// Cells are square, itemWidth on each side. The size is set only when a cell is
			// inflated, and recycled cells keep their params.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth,itemWidth));
		}
		holder = (HomeIconHolder) convertView.getTag();
		if(position >= icons.size()){
			// Both parts are hidden but still laid out, so the empty cell keeps its square space.
			holder.contentLayout.setVisibility(View.INVISIBLE);
			holder.addIconView.setVisibility(View.INVISIBLE);
		}else{
			
			Main_IconEntity icon = icons.get(position);
			holder.titleView.setText(icon.title);
			// charCount is half the title's measured length, at least 1. The text size is the padded width
			// per unit, converted to dip and capped at 15. For example, with 358 px width, 60 px
			// padding and length 8, charCount is 4 and the result is 298/4 = 74 px before conversion.
			int charCount = Math.max(1, CommonUtils.getStringLength(icon.title)/2);
			int textSize = DensityUtils.pxToDip(context, (itemWidth-textPadding)/charCount);
			// The size is capped at 15 dip, so short titles do not grow past that.
			textSize = textSize > 15 ? 15:textSize;
			holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			// A placeholder entry hides the content and shows only the plus image.
			if("default".equals(icon.title)){
				holder.contentLayout.setVisibility(View.INVISIBLE);
				holder.addIconView.setVisibility(View.VISIBLE);
			}else{
				holder.contentLayout.setVisibility(View.VISIBLE);
				holder.addIconView.setVisibility(View.GONE);
				if(TextUtils.isEmpty(icon.icon_path)){
					holder.iconView.setImageResource(R.drawable.icon_default_main);
				}else{
					// Paths without an http prefix are treated as relative and joined to the fixed
					// upload base.
					if(icon.icon_path.startsWith("http"))
						ImageLoader.getInstance().displayImage(icon.icon_path, holder.iconView,
								ThisApplication.defaultOptions);
					else
						ImageLoader.getInstance().displayImage("http://api.schoolapp.example/upload"+icon.icon_path, holder.iconView,
								ThisApplication.defaultOptions);
				}
			}
		}

		return convertView;
	}

}
