/*
 * Banner header for news lists. A ViewPager fills the frame, with a single-line, half-transparent
 * title strip laid over its bottom. setData builds one CENTER_CROP ImageView per item, tags it
 * with its DataEntity so the shared click listener can tell which item was tapped, loads its image
 * and gives the pages to BannerPagerAdapter. The view listens to its own pager, so the strip shows
 * the title of the selected page.
 */
package com.ellavel.qchapp.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.libary.util.DensityUtils;
import com.ellavel.qchapp.adapter.BannerPagerAdapter;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表头部的轮播图。每页的 tag 是它的 DataEntity，点击交给 listener；底部显示当前页标题。
 */
public class Header_Framelayout extends FrameLayout implements ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private TextView titleView;
	/**
	 * One listener serves every page and finds the item through the clicked view's tag.
	 */
	private View.OnClickListener listener;
	/**
	 * Kept so page positions reported to onPageSelected map back to titles. Its order matches the
	 * pages built in setData.
	 */
	private List<DataEntity> items;

	public Header_Framelayout(Context context, View.OnClickListener listener) {
		super(context);
		this.listener = listener;
		pager = new ViewPager(context);
		// Registered before any adapter exists, so every selection from the first setData onward
		// updates the title.
		pager.addOnPageChangeListener(this);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		// Black at alpha 0x80, about half opaque, so the text stays readable over any image.
		titleView.setBackgroundColor(Color.parseColor("#80000000"));
		titleView.setSingleLine(true);
		// 8 dp converted to pixels for the device's density and used on all four sides.
		int padding = DensityUtils.dipToPx(context, 8);
		titleView.setPadding(padding, padding, padding, padding);
		addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void setData(List<DataEntity> items) {
		this.items = items;
		List<View> pages = new ArrayList<View>();
		for (DataEntity item : items) {
			ImageView page = new ImageView(getContext());
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.setTag(item);
			page.setOnClickListener(listener);
			// resolveImageUrl also hides a page whose icon is empty and adds the upload base to
			// relative paths.
			ImageLoader.getInstance().displayImage(CommonUtils.resolveImageUrl(item.icon, page), page,
					ThisApplication.defaultOptions);
			pages.add(page);
		}
		// A new adapter on each call replaces any earlier pages.
		pager.setAdapter(new BannerPagerAdapter(getContext(), pages));
		// ViewPager doesn't report the initial page through onPageSelected, so the first title is
		// set by hand. This needs a non-empty list.
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		// Items and pages share the same order, so position indexes items directly.
		titleView.setText(items.get(position).title);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
