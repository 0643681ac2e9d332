/*
 * Tests the course details screen opened from 我的课表: timetable logs in and waits until the grid has
 * loaded, cell finds a grid cell by course name, and open taps it and returns the details screen
 * that was started. Sign-in and sign-out go through CaptureActivityTest.scan, and confirm taps the
 * result dialog once its title matches. post sends API requests directly through AppUtil.httpPost,
 * so a test can set up server-side check-ins before the UI loads them.
 */
package com.ellavel.qchapp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.activity.newstudends.MapActivity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.fragment.RoomReservationTest;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CurriculaDetailsTest extends AppTest {

	/** Logs in as a student other than the data's first (王芳) and opens 我的课表. */
	static MainActivity timetable() throws Exception {
		MainActivity main = login("wang@campus.example", "abcdef");
		menu(main, R.id.left_list_name5_1);
		// A named cell appearing means the timetable data has loaded and the grid has built its
		// cells.
		waitFor(() -> cell(main, "高等数学") != null);
		return main;
	}

	static View cell(MainActivity main, String course) {
		return RoomReservationTest.cell(main.findViewById(R.id.timetable_grid), R.id.item_timetable_name, course);
	}

	/** Taps the course in the timetable and returns its details. */
	static CurriculaDetailsActivty open(MainActivity main, String course) throws Exception {
		GridView grid = main.findViewById(R.id.timetable_grid);
		// The position comes from the grid itself, so the click reports the same row as the view.
		grid.performItemClick(cell(main, course), grid.getPositionForView(cell(main, course)), 0);
		return (CurriculaDetailsActivty) next(main);
	}

	/** Waits for the shared dialog with this title and taps its button. */
	static void confirm(String title) throws Exception {
		// The shared dialog may be null, hidden, or showing another message, so all three are
		// checked before tapping.
		waitFor(() -> CommonUtils.dialog != null && CommonUtils.dialog.isShowing()
				&& title.contentEquals(((TextView) CommonUtils.dialog.findViewById(R.id.dialog_title)).getText()));
		CommonUtils.dialog.findViewById(R.id.dialog_positive).performClick();
	}

	/** A request to the server from outside the app; its answer. */
	public static String post(String action, String... pairs) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Arguments are read as key then value; an odd count throws an
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < pairs.length; i += 2) {
			params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		return AppUtil.httpPost("http://api.campus.example/api_v2.php", params, action);
	}

	@Test
	public void signInAndOutByScanThenRateAndShowThePlace() throws Exception {
		CurriculaDetailsActivty details = open(timetable(), "数据结构");
		StartApp.save(details);
		details.findViewById(R.id.title_layout_sign_io).performClick();
		// The first tap requests a scan under one request code; once signed in, the next tap uses
		// a different code, which is what selects sign-out.
		assertEquals(10086, shadowOf(details).peekNextStartedActivityForResult().requestCode);
		CaptureActivityTest.scan(details, "course:3");
		confirm("签到成功");

		details.findViewById(R.id.title_layout_sign_io).performClick();
		assertEquals(10010, shadowOf(details).peekNextStartedActivityForResult().requestCode);
		CaptureActivityTest.scan(details, "course:3");
		confirm("签退成功");
		// After sign-out the sign button is hidden, and the rating popup follows.
		assertEquals(View.GONE, details.findViewById(R.id.title_layout_sign_io).getVisibility());
		// then the rating
		assertTrue(details.gradePopup.isShowing());
		((RatingBar) details.gradePopup.getContentView().findViewById(R.id.dialog_grade_ragingbar)).setRating(5);
		details.gradePopup.getContentView().findViewById(R.id.dialog_grade_submit).performClick();
		waitFor(() -> !details.gradePopup.isShowing());
		assertEquals("评分成功", ShadowToast.getTextOfLatestToast());
		assertEquals(5, details.grade);
		assertEquals("{2/3=2} {2/3=5}", served("checks") + " " + served("grades"));
		// the timetable reloads on resume
		assertTrue(SharedPrefs.getBoolean(CurriculaDetailsActivty.class.getSimpleName()));

		// The location button opens the map with the course's place as a parcel.
		details.findViewById(R.id.curriculadetail_location).performClick();
		Intent map = shadowOf(details).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		DataEntity place = map.getParcelableExtra("latlng");
		assertEquals("30.5110,114.4120 一号教学楼", place.latlng + " " + place.title);
	}

	@Test
	public void theServersCheckInStatusDecidesTheSignButton() throws Exception {
		// Course 1 is left signed in and course 2 signed in and then out, all before the timetable
		// loads.
		post("coursecheck", "id", "1", "status", "in", "uid", "2");
		post("coursecheck", "id", "2", "status", "in", "uid", "2");
		post("coursecheck", "id", "2", "status", "out", "uid", "2");
		MainActivity main = timetable();
		// The grid's icon shows only for the course that is still signed in.
		assertEquals(View.VISIBLE, cell(main, "高等数学").findViewById(R.id.item_timetable_img).getVisibility());
		assertEquals(View.GONE, cell(main, "大学英语").findViewById(R.id.item_timetable_img).getVisibility());

		// signed in: the scan signs out
		CurriculaDetailsActivty signedIn = open(main, "高等数学");
		signedIn.findViewById(R.id.title_layout_sign_io).performClick();
		assertEquals(10010, shadowOf(signedIn).getNextStartedActivityForResult().requestCode);

		// signed out: no sign icon, and the server refuses a new sign-in with its message
		CurriculaDetailsActivty signedOut = open(main, "大学英语");
		// Only the icon is hidden; the button still takes a tap, and the scan asks for a sign-in
		// that the server refuses.
		assertEquals(View.GONE, signedOut.findViewById(R.id.title_layout_sign_io_t).getVisibility());
		signedOut.findViewById(R.id.title_layout_sign_io).performClick();
		CaptureActivityTest.scan(signedOut, "course:2");
		waitFor(() -> "您已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
	}
}
