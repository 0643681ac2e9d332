/*
 * Checks the timetable and room reservation pages of the main screen against the campus test
 * server. The first test posts a course check for one user, signs in as another, opens the
 * timetable from the side menu, and checks three things: the order of the weeks, the cell image,
 * and the extras that tapping a course passes to the details screen. It then hands the page a
 * reply that has no list. The second test stops and restarts the server to see what tapping the
 * loading layout does after a failed load on each page. The third shows the page before its view
 * exists. failed() tells a failed load by the text of the loading layout, and the other page tests
 * use it too.
 */
package com.ellavel.qchapp.fragment;

import static java.util.stream.Collectors.toList;
import static com.ellavel.qchapp.activity.CurriculaDetailsTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import campusstub.CampusServer;

import com.ellavel.libary.base.fragment.BaseListFragment;
import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.activity.CurriculaDetailsActivty;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.activity.RoomMapActivity;
import com.ellavel.qchapp.entity.CoursesEntity;
import com.ellavel.qchapp.whgsxy.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.Arrays;

import org.junit.Test;

public class TimeTableTest extends AppTest {

	@Test
	public void coursesUnderWeekdayHeadersOpenTheirDetails() throws Exception {
		// 李明 signed in to 高等数学; the timetable is the signed-in user's
		post("coursecheck", "id", "1", "status", "in", "uid", "1");
		MainActivity main = login("wang@campus.example", "abcdef");
		TimeTableFragment page = (TimeTableFragment) menu(main, R.id.left_list_name5_1);
		StickyGridHeadersGridView grid = main.findViewById(R.id.timetable_grid);
		// Nothing can be looked up in the grid until its first cells are laid out, so the test
		// waits for at least one child.
		waitFor(() -> grid.getChildCount() > 0);
		StartApp.save(main);
		// the server sends Sunday as week "0", first; it comes last, as 7
		assertEquals(Arrays.asList("1", "1", "2", "3", "4", "5", "7"), page.courseList.stream().map(c -> c.week).collect(toList()));
		// The course posted with status "in" has its item_timetable_img set to GONE.
		assertEquals(View.GONE, RoomReservationTest.cell(grid, R.id.item_timetable_name, "高等数学").findViewById(R.id.item_timetable_img).getVisibility());

		View cell = RoomReservationTest.cell(grid, R.id.item_timetable_name, "大学英语");
		// The click position comes from the grid rather than from a counted index, because weekday
		// header cells sit among the course cells.
		grid.performItemClick(cell, grid.getPositionForView(cell), 0);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(CurriculaDetailsActivty.class.getName(), details.getComponent().getClassName());
		// The "cdata" extra carries the tapped course's CoursesEntity, and the server gives 大学英语
		// the id "2".
		assertEquals("2", ((CoursesEntity) details.getSerializableExtra("cdata")).id);

		// a reply without its list empties the grid and offers a retry
		page.onDataLoaded(Message.obtain(null, 1, "{\"code\":\"1\",\"msg\":\"\"}"));
		// The message has what 1 and a JSON body whose code is "1" but which has no list field.
		// Idling the main looper runs the UI work that the page posts, so the asserts see its
		// result.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(failed(page));
		// The courses shown before are removed, not kept.
		assertEquals(0, grid.getChildCount());
	}

	@Test
	public void failedLoadsOfferARetryOrTheMap() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		// With the server stopped, every request that follows fails.
		CampusServer.stop();
		RoomReservationFragment rooms = (RoomReservationFragment) menu(main, R.id.left_list_name5_3);
		waitFor(() -> failed(rooms));
		// On the room page, tapping the failed loading layout opens the room map instead of
		// retrying.
		rooms.loadingLayout.performClick();
		assertEquals(RoomMapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		TimeTableFragment page = (TimeTableFragment) menu(main, R.id.left_list_name5_1);
		waitFor(() -> failed(page));
		CampusServer.start();
		// After the restart, tapping the loading layout retries the load, which hides the layout
		// and brings back all 7 courses.
		page.loadingLayout.performClick();
		waitFor(() -> page.loadingLayout.getVisibility() == View.GONE);
		assertEquals(7, page.courseList.size());
	}

	/** Made visible before its view exists (a pager's first page), the page loads when its view is made; hidden, it is not visible. */
	@Test
	public void visibleBeforeItsView() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		TimeTableFragment page = visibleFirst(main, TimeTableFragment.newInstance("TimeTableFragment"));
		waitFor(() -> page.courseList.size() == 7);
		menu(main, R.id.left_list_name5_1);
		menu(main, R.id.left_list_rela0);
		// The page was added under the tag passed to newInstance. Once another menu item is
		// chosen, its visible hint is false.
		assertFalse(((TimeTableFragment) main.getSupportFragmentManager().findFragmentByTag("TimeTableFragment")).getUserVisibleHint());
	}

	static boolean failed(BaseListFragment page) {
		// contentEquals compares any CharSequence that the TextView returns, so a styled text
		// still matches the failure text 网络异常.
		return "网络异常".contentEquals(((TextView) page.loadingLayout.findViewById(R.id.loading_text)).getText());
	}
}
