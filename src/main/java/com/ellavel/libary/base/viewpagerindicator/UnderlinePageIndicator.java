/*
 * Draws a bar one page wide whose left edge follows the pager's scroll position as onPageScrolled
 * reports it. The scroll-state callback either posts the delayed fadeStart task or restores full
 * alpha. fadeStart and fadeStep work on the same paint and fading flag as this view.
 */
package com.ellavel.libary.base.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面下方的横线，宽为一页所占的宽度，随翻页移动；停下300毫秒后淡出，再次翻页时重新显示。
 */
public class UnderlinePageIndicator extends View implements TabPageChangeListener {
	/**
	 * Alpha taken off every 30 ms step, so a full line fades in five steps.
	 */
	final int fadeBy = 51;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Runnable fadeStep = new FadeStepTask(this);
	/**
	 * Set when the pager comes to rest, cleared when it moves again, which stops the fade.
	 */
	boolean fading;
	private final Runnable fadeStart = new FadeStartTask(this);
	private ViewPager viewPager;
	private int currentPage;
	private float pageOffset;

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFE70012);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewPager == null ? 0 : viewPager.getAdapter().getCount();
		if (count > 0) {
			// Example: 300 px of width between the paddings and 3 pages give a 100 px bar; at page
			// 1 with offset 0.5 its left edge is 150 px past the left padding.
			float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
			float left = getPaddingLeft() + width * (currentPage + pageOffset);
			canvas.drawRect(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom(), paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		fading = state == ViewPager.SCROLL_STATE_IDLE;
		if (fading) {
			// Removing first keeps a single pending start, so each new idle state restarts the 300
			// ms wait.
			removeCallbacks(fadeStart);
			postDelayed(fadeStart, 300);
		} else {
			// Moving again shows the bar at full strength at once, whatever alpha a fade had
			// reached.
			paint.setAlpha(0xFF);
			invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
	}
}
