/*
 * Keeps a row of tabs in step with a ViewPager in both directions. Tab clicks set the pager's
 * current item, and the pager's page-selected callback marks the matching tab and scrolls it to
 * the centre. Tabs are rebuilt only in notifyDataSetChanged, which setViewPager calls, so the
 * pager needs its adapter before setViewPager.
 */
package com.ellavel.libary.base.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 一排可横向滚动的标签，每页一个，标题取自PagerAdapter.getPageTitle；点击标签翻到该页。
 * 适配器实现PageIconProvider时标签左侧带图标。数据变化后需调用notifyDataSetChanged。
 */
public class TabPageIndicator extends HorizontalScrollView implements TabPageChangeListener,
		OnPageSelectListener, OnTabClickListener {
	/**
	 * Widest a tab may measure, 0 for no limit; set on each measure from the tab count.
	 */
	int maxWidth;
	/**
	 * The scroll view's only child. Tabs are added to it in page order, so a child's index equals
	 * its page index.
	 */
	private final LinearLayout tabLayout;
	private final View.OnClickListener tabClickListener = new TabClickListener(this);
	private ViewPager viewPager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// 标签不够宽时铺满整行
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 两个标签各不超过一半宽度，更多时各不超过五分之二，超出的横向滚动
		int count = tabLayout.getChildCount();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: a 1000 px spec gives 400 with five tabs, 500 with two, and 0 with one or none.
		// It is set before super.onMeasure, which is where the tabs are measured.
		maxWidth = count > 2 ? width * 2 / 5 : (count == 2 ? width / 2 : 0);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		// Throws if setViewPager has not been called yet or if the pager has no adapter.
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TabView tab = new TabView(this, getContext());
			tab.index = i;
			tab.setText(adapter.getPageTitle(i));
			tab.setOnClickListener(tabClickListener);
			if (adapter instanceof PageIconProvider) {
				tab.setCompoundDrawablesWithIntrinsicBounds(((PageIconProvider) adapter).getIconResId(i), 0, 0, 0);
			}
			// Weight 1 on a wrap-content width lets the tabs share any leftover space when
			// fillViewport stretches the row.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// The new tabs start unselected, so the current page is reselected after every rebuild.
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onTabClicked(int position) {
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onPageSelected(int position) {
		// 选中该页的标签并把它滚到中间
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == position);
		}
		// Null when the position is past the last tab, for example if the adapter grew without a
		// rebuild.
		View tab = tabLayout.getChildAt(position);
		if (tab != null) {
			// Example: a tab at left 600 and 200 wide, in a 1000 px strip, scrolls to 600 - 400 =
			// 200, which puts its centre mid-strip. HorizontalScrollView clamps values out of
			// range.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
