/*
 * Tests 专题焦点 in ThematicFragment, which shows two activities per adapter row. It covers
 * re-sorting, loading page 2 through the footer, pulling to refresh back to page 1, opening an
 * activity, and loading when made visible before its view exists. The more and pull helpers are
 * also used by NoticeFragmentTest for the same XListView gestures.
 */
package com.ellavel.qchapp.fragment;

import static android.os.Looper.getMainLooper;
import static com.ellavel.qchapp.activity.ThematicSteps.tap;
import static com.ellavel.qchapp.activity.ThematicSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ellavel.libary.widget.IxListView.XListView;
import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.whgsxy.R;

import java.time.Duration;

import org.junit.Test;

public class ThematicFragmentTest extends AppTest {

	/** Job 23: 专题焦点, two activities a row, newest first; sorted oldest first, the next 20 loaded, pulled to refresh, then one opened. */
	@Test
	public void thematicActivities() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		ThematicFragment grid = (ThematicFragment) menu(main, R.id.left_list_rela3);
		waitFor(() -> grid.adapter != null);
		assertTrue(texts(main), texts(main).contains("[专题焦点][读书月征文][校园摄影大赛][十佳歌手大赛][往期活动21]"));
		// The 20 activities of page 1 fill 10 rows of two.
		assertEquals(10, grid.adapter.getCount());

		main.findViewById(R.id.title_layout_screen).performClick();
		tap(main, "升序");
		// After 升序 the oldest activities come first.
		waitFor(() -> texts(main).contains("[专题焦点][往期活动4][往期活动5]"));

		// a full page ends in the footer: tapped, it loads page 2 (the last, one activity) and goes
		more(main, grid.listView);
		waitFor(() -> grid.listView.getFooterViewsCount() == 0);
		// Page 2 adds a single activity, which gives 21 items, and the 21st needs an 11th row on
		// its own.
		assertEquals(21, grid.itemList.size());
		assertEquals("读书月征文", grid.itemList.get(20).getTitle());
		assertEquals(11, grid.adapter.getCount());

		// The adapter is kept because a refresh sets a new one, which is the change waitFor looks
		// for.
		Object sorted = grid.adapter;
		pull(grid.listView);
		waitFor(() -> grid.adapter != sorted);
		assertEquals(20, grid.itemList.size());
		assertEquals(1, grid.listView.getFooterViewsCount());
		// The refresh keeps the ascending order and goes back to 20 items with the footer.
		assertTrue(texts(main).contains("[专题焦点][往期活动4][往期活动5]"));

		tap(main, "往期活动4");
		Activity page = next(main);
		assertEquals("ActContActivity", page.getClass().getSimpleName());
		// The tapped activity's id is passed as "hdId" to an ActContActivity.
		assertEquals("4", page.getIntent().getStringExtra("hdId"));
	}

	/** Made visible before its view exists (a pager's first page), the page loads when its view is made. */
	@Test
	public void visibleBeforeItsView() throws Exception {
		ThematicFragment page = visibleFirst(login("student@campus.example", "123456"), ThematicFragment.newInstance());
		waitFor(() -> page.adapter != null);
		assertEquals(10, page.adapter.getCount());
	}

	/** Scrolls the list to its end and taps the footer (查看更多). */
	static void more(Activity screen, XListView list) {
		// Selecting the last position lays out the footer so that it can be found by its text. The
		// idle lets the layout run, and the short idleFor after the tap runs the work the tap
		// posted.
		list.setSelection(list.getCount() - 1);
		shadowOf(getMainLooper()).idle();
		tap(screen, "查看更多");
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** Scrolls the list to its top and pulls it down to refresh. */
	static void pull(XListView list) {
		list.setSelection(0);
		shadowOf(getMainLooper()).idle();
		// One timestamp serves every event. y runs from 10 to 410 in steps of 50, giving a down at
		// 10, moves from 60 to 360 and an up at 410, which is a 400 pixel drag.
		long t = SystemClock.uptimeMillis();
		for (int y = 10; y <= 410; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 10 ? MotionEvent.ACTION_DOWN : y < 410 ? MotionEvent.ACTION_MOVE
					: MotionEvent.ACTION_UP, 100, y, 0));
		}
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
	}
}
