/*
 * Slides the content view sideways over a menu that lies beneath it, using translationX, and
 * offset alone records how far open it is. onInterceptTouchEvent claims a gesture once a
 * horizontal drag passes the touch slop. onTouchEvent moves the content from the offset at the
 * down event and settles it fully open or closed on release. setMenu and setContent must both be
 * called before any slide, because slideTo moves both views.
 */
package com.ellavel.libary.widget.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.ellavel.libary.util.DensityUtils;

/**
 * 侧滑菜单：菜单在内容下面，打开时内容滑开（宽度 - behindOffset），露出菜单，内容留出behindOffset宽。
 * 菜单在左侧（LEFT，内容右移）或右侧（RIGHT，内容左移，这时它算作secondary menu）。
 */
public class SlidingMenu extends RelativeLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	/** 从菜单一侧的边缘拖动可打开菜单；FULLSCREEN为任意位置；其他值不能拖动打开 */
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View menu;
	private View content;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float behindScrollScale;
	private boolean fadeEnabled;
	private Drawable shadowDrawable;
	private final Paint fadePaint = new Paint();
	private final int touchSlop;
	/**
	 * Width of the edge strip for TOUCHMODE_MARGIN, 48 dp converted to pixels.
	 */
	private final int marginWidth;
	// 内容当前滑开的距离，0为关闭
	private int offset;
	private float downX;
	private float downY;
	/**
	 * offset at the start of the gesture. Drags add to it, so a drag can start from open or from
	 * closed.
	 */
	private int downOffset;
	/**
	 * Whether the current gesture may move the menu; decided once, on the down event.
	 */
	private boolean canDrag;
	private boolean dragging;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		fadePaint.setColor(Color.BLACK);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = DensityUtils.dipToPx(context, 48);
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setShadowDrawable(Drawable drawable) {
		shadowDrawable = drawable;
		invalidate();
	}

	/** 菜单随内容移动的比例，0时菜单不动 */
	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setMenu(View view) {
		menu = view;
		menu.setVisibility(View.INVISIBLE);
		addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		content = view;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void toggle() {
		if (offset > 0) {
			showContent();
		} else {
			slideTo(openWidth());
		}
	}

	public void showContent() {
		slideTo(0);
	}

	public boolean isMenuShowing() {
		return mode == LEFT && offset > 0;
	}

	public boolean isSecondaryMenuShowing() {
		return mode == RIGHT && offset > 0;
	}

	private int openWidth() {
		return getWidth() - behindOffset;
	}

	// 内容滑开x，菜单按比例跟着移动，关闭时隐藏
	private void slideTo(int x) {
		offset = x;
		int dir = mode == LEFT ? 1 : -1;
		content.setTranslationX(dir * x);
		// Example, LEFT mode with openWidth 880 and scale 0.25: closed, the menu sits 220 px to
		// the left; at x = 440 it sits 110 px left; fully open it sits at 0.
		menu.setTranslationX(-dir * (openWidth() - x) * behindScrollScale);
		menu.setVisibility(x == 0 ? View.INVISIBLE : View.VISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 菜单让出打开时内容留下的宽度
		if (menu != null) {
			LayoutParams lp = (LayoutParams) menu.getLayoutParams();
			// The margins leave the menu openWidth wide on its own side, which is the area the
			// slid-away content uncovers.
			lp.leftMargin = mode == LEFT ? 0 : behindOffset;
			lp.rightMargin = mode == LEFT ? behindOffset : 0;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 到菜单一侧边缘的距离
		float edge = mode == LEFT ? ev.getX() : getWidth() - ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downOffset = offset;
			dragging = false;
			// 打开时按在露出的内容上（轻点即关闭），关闭时按触摸模式决定能否拖开
			canDrag = offset > 0 ? edge > offset : touchModeAbove == TOUCHMODE_FULLSCREEN
					|| (touchModeAbove == TOUCHMODE_MARGIN && edge < marginWidth);
			// When the menu is open, a down on the uncovered content is claimed at once so that a
			// tap closes the menu. When it is closed, nothing is claimed until a drag is
			// recognised.
			return offset > 0 && canDrag;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// A move counts as a drag only when it passes the slop and is more horizontal than
			// vertical, which leaves vertical scrolling to the children.
			dragging = canDrag && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// dx is flipped in RIGHT mode so that a leftward drag opens the menu.
			float dx = (ev.getX() - downX) * (mode == LEFT ? 1 : -1);
			dragging = dragging || (canDrag && Math.abs(dx) > touchSlop);
			if (dragging) {
				// Example: from fully open at 880, a 300 px drag back gives 580. The result is
				// clamped to the range 0 to openWidth.
				slideTo((int) Math.max(0, Math.min(openWidth(), downOffset + dx)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 拖过一半松手则打开，否则（包括轻点露出的内容）关闭
			slideTo(dragging && offset > openWidth() / 2 ? openWidth() : 0);
			break;
		}
		return canDrag;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (child == menu && fadeEnabled) {
			// 菜单越接近关闭越暗
			fadePaint.setAlpha((int) (160 * (1 - offset / (float) openWidth())));
			// With that alpha, a menu open halfway is covered at 80, a closed one at 160 and a
			// fully open one at 0.
			canvas.drawRect(0, 0, getWidth(), getHeight(), fadePaint);
		} else if (child == content && shadowDrawable != null) {
			// 阴影画在内容靠菜单的一边外侧
			int width = shadowDrawable.getIntrinsicWidth();
			// content.getX includes the translation, so the shadow moves with the content.
			int left = mode == LEFT ? (int) content.getX() - width : (int) content.getX() + content.getWidth();
			shadowDrawable.setBounds(left, 0, left + width, getHeight());
			shadowDrawable.draw(canvas);
		}
		return more;
	}
}
