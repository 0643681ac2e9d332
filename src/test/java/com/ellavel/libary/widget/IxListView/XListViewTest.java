/*
 * Drives XListView through the news list screen for column "zhxw". The test waits for the first
 * page and wraps the list's listener to count load-more calls while forwarding both callbacks to
 * the fragment tagged "xbzx_list". It then checks footer taps, the load of the remaining rows, a
 * pull-to-refresh and a second load.
 */
package com.ellavel.libary.widget.IxListView;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.activity.XBZXListActivity;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class XListViewTest extends AppTest {

	/**
	 * The header hint lives in the list itself and the footer hint in the footer view, so the
	 * view's type picks the id.
	 */
	static String hint(View part) {
		return ((TextView) part.findViewById(part instanceof XListView ? R.id.xlistview_header_hint_textview
				: R.id.xlistview_footer_hint_textview)).getText().toString();
	}

	/** 综合新闻, 25 items: 20 and the footer, one load for the last 5 however often it is tapped, a pull for page 1. */
	@Test
	public void footerLoadsTheNextPageOnceAndAPullRefreshes() throws Exception {
		XBZXListActivity screen = start(XBZXListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), XBZXListActivity.class).putExtra("sa", "zhxw"));
		XListView list = screen.findViewById(R.id.schedule_main_listView);
		// The footer appears only once the first page has arrived, so this waits for the server
		// round trip.
		waitFor(() -> list.getFooterViewsCount() == 1);
		int firstPage = list.getCount();
		// counts the calls on their way to the news list
		XListViewListener news = (XListViewListener) screen.getSupportFragmentManager().findFragmentByTag("xbzx_list");
		int[] loads = { 0 };
		list.setXListViewListener(new XListViewListener() {
			public void onRefresh() {
				news.onRefresh();
			}

			public void onLoadMore() {
				loads[0]++;
				news.onLoadMore();
			}
		});
		// A second tap while the first load runs must be ignored, which the hint and the count of
		// 1 confirm.
		list.footerView.performClick();
		list.footerView.performClick();
		assertEquals("正在加载...", hint(list.footerView));
		assertEquals(1, loads[0]);
		waitFor(() -> list.getFooterViewsCount() == 0);
		// The count loses the footer and gains the last five rows.
		assertEquals(firstPage - 1 + 5, list.getCount());

		// a finger pulling down from the top, 20 px a move
		for (int y = 100; y <= 420; y += 20) {
			// Sends DOWN at y 100, MOVEs from 120 to 400 and UP at 420, a 320 px pull the list
			// must treat as a refresh.
			int action = y == 100 ? MotionEvent.ACTION_DOWN : y < 420 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
		}
		assertEquals("正在加载...", hint(list));
		waitFor(() -> list.getFooterViewsCount() == 1);
		// A refresh reloads page 1 only, so the count and footer return to their first-page
		// values.
		assertEquals(firstPage, list.getCount());
		assertEquals("下拉刷新", hint(list));
		assertEquals("查看更多", hint(list.footerView));
		list.footerView.performClick();
		// After the refresh the footer starts a new load.
		assertEquals(2, loads[0]);
		waitFor(() -> list.getFooterViewsCount() == 0);
	}
}
