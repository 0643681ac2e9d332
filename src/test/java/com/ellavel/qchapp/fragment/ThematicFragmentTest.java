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

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.whgsxy.R;

import java.time.Duration;

import org.junit.Test;

public class ThematicFragmentTest extends AppTest {

	/** Job 23: 专题焦点, two activities a row, newest first; sorted oldest first, pulled to refresh, then one opened. */
	@Test
	public void thematicActivities() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		ThematicFragment grid = (ThematicFragment) menu(main, R.id.left_list_rela3);
		waitFor(() -> grid.adapter != null);
		assertTrue(texts(main), texts(main).contains("[专题焦点][读书月征文][校园摄影大赛][十佳歌手大赛]"));
		assertEquals(2, grid.adapter.getCount());

		main.findViewById(R.id.title_layout_screen).performClick();
		tap(main, "升序");
		waitFor(() -> texts(main).contains("[专题焦点][十佳歌手大赛][校园摄影大赛][读书月征文]"));

		Object sorted = grid.adapter;
		long t = SystemClock.uptimeMillis();
		for (int y = 10; y <= 410; y += 50) {
			grid.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 10 ? MotionEvent.ACTION_DOWN : y < 410 ? MotionEvent.ACTION_MOVE
					: MotionEvent.ACTION_UP, 100, y, 0));
		}
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
		waitFor(() -> grid.adapter != sorted);
		assertEquals(3, grid.itemList.size());
		assertTrue(texts(main).contains("[专题焦点][十佳歌手大赛][校园摄影大赛][读书月征文]"));

		tap(main, "校园摄影大赛");
		Activity page = next(main);
		assertEquals("ActContActivity", page.getClass().getSimpleName());
		assertEquals("1", page.getIntent().getStringExtra("hdId"));
	}
}
