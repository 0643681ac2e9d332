/*
 * Runs pull-to-refresh from onTouchEvent, and load-more from footer clicks or from scrolling to
 * rest on the last row, and reports both to an XListViewListener. The refreshing and loadingMore
 * flags block repeat requests until the caller ends them with stopRefresh, stopLoadMore or
 * onLoadComplete. The header's current height is kept only in headerContent's layout params.
 */
package com.ellavel.libary.widget.IxListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;

/**
 * 下拉刷新、加载更多的列表。头部总是第一个header（平时高度为0），footerView由调用方自行添加和移除。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	public View footerView;
	private final View footerProgressBar;
	private final TextView footerHintView;
	// 头部中随下拉改变高度的部分，和其中固定高度的一行
	private final View headerContent;
	private final View headerRow;
	private final View headerProgressBar;
	private final TextView headerHintView;
	private final TextView headerTimeView;
	private XListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * -1 means no gesture is being tracked; it is reset to -1 when a gesture ends.
	 */
	private float lastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerRow = header.findViewById(R.id.xlistview_header_row);
		headerProgressBar = header.findViewById(R.id.xlistview_header_progressbar);
		headerHintView = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTimeView = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Added in the constructor, ahead of any header the caller adds, so it is always list
		// position 0.
		addHeaderView(header, null, false);
		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footerProgressBar = footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		// A footer click asks for more data under the same checks as scrolling to the end.
		footerView.setOnClickListener(this);
		setOnScrollListener(this);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void setRefreshTime(String time) {
		headerTimeView.setText("最近更新：" + time);
	}

	public void stopRefresh() {
		refreshing = false;
		headerProgressBar.setVisibility(View.GONE);
		headerHintView.setText("下拉刷新");
		// Collapses the header that was held open at one row's height during the refresh.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerProgressBar.setVisibility(View.GONE);
		footerHintView.setText("查看更多");
	}

	public void onLoadComplete() {
		stopRefresh();
		stopLoadMore();
	}

	// 收起时设为INVISIBLE（仍参与布局，headerRow的高度可用）
	private void setHeaderHeight(int height) {
		headerContent.setVisibility(height > 0 ? View.VISIBLE : View.INVISIBLE);
		// A negative height from an upward drag is clamped to 0.
		headerContent.getLayoutParams().height = Math.max(height, 0);
		headerContent.requestLayout();
	}

	private void startLoadMore() {
		// All three must hold, so without setPullLoadEnable(true) and a listener, onLoadMore is
		// never called.
		if (pullLoadEnable && !loadingMore && listener != null) {
			loadingMore = true;
			footerProgressBar.setVisibility(View.VISIBLE);
			footerHintView.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A drag whose down went to a row starts here with its first move.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// 列表在顶部时下拉，头部按手指移动距离的一半变高
			int height = headerContent.getLayoutParams().height;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (height > 0 || deltaY > 0)) {
				// Example: a 40 px downward move grows the header by 20 px. An upward move shrinks
				// a partly open header, and the height > 0 test lets that shrinking go on until it
				// reaches 0.
				height += (int) (deltaY / 2);
				setHeaderHeight(height);
				headerHintView.setText(height > headerRow.getHeight() ? "松开刷新数据" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// 拉过整行高度时松开开始刷新，否则收起
			if (!refreshing) {
				// With no listener the header just collapses, so refreshing is never set when
				// nobody could end it.
				if (headerContent.getLayoutParams().height > headerRow.getHeight() && listener != null) {
					refreshing = true;
					// Holds the header open at exactly one row's height, with the progress bar
					// showing, until stopRefresh.
					setHeaderHeight(headerRow.getHeight());
					headerProgressBar.setVisibility(View.VISIBLE);
					headerHintView.setText("正在加载...");
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// ListView always gets the event too, so rows keep scrolling and responding during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		// 点击footer
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在最后一项时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and any footer the caller added, so with a footer
			// present the check passes when the footer comes into view.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
