/*
 * Supplies a fixed list of prepared views to a ViewPager, optionally as an endless loop. In loop
 * mode the count is Integer.MAX_VALUE and every position maps to views.get(position % size), so
 * the list must not be empty. Each page object is the view itself, which isViewFromObject compares
 * by identity.
 */
package com.ellavel.qchapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
	List<View> views;
	Context context;
	boolean loop = false;

	public BannerPagerAdapter(Context context, List<View> views) {
		this.context = context;
		this.views = views;
	}

	public BannerPagerAdapter(Context context, List<View> views, boolean loop) {
		this.context = context;
		this.views = views;
		this.loop = loop;
	}

	@Override
	public int getItemPosition(Object obj) {
		return super.getItemPosition(obj);
	}

	@Override
	public int getCount() {
		if (loop) {
			return Integer.MAX_VALUE;
		} else {
			return views.size();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position % views.size());
		try {
			// Adding a view that already has a parent throws; the exception is printed and the
			// view is still returned.
			container.addView(view, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return views.get(position % views.size());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position % views.size()));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
