/*
 * Tests the room reservation page. Rooms sit in a sticky-header grid grouped by building and
 * floor. On the map screen, a marker tap returns a building, and the main screen reloads on resume
 * and shows that building's rooms. The test also covers the map's memory trim, loading when the
 * fragment is made visible before its view exists, and a room with an empty floor. Activity pause
 * and resume are driven by reflection, so the main screen goes through the same steps as when the
 * map covers it.
 */
package com.ellavel.qchapp.fragment;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.activity.RoomMapActivity;
import com.ellavel.qchapp.whgsxy.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class RoomReservationTest extends AppTest {

	/** The grid's cell whose view textId shows text, or null. */
	public static View cell(ViewGroup grid, int textId, String text) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView t = grid.getChildAt(i).findViewById(textId);
			// Only laid-out children are searched, and the first match is returned, so a room that
			// is scrolled out of view gives null. contentEquals compares the wanted String with
			// the view's CharSequence text.
			if (t != null && text.contentEquals(t.getText())) {
				return grid.getChildAt(i);
			}
		}
		return null;
	}

	static View room(ViewGroup grid, String number) {
		return cell(grid, R.id.item_roomreservation_cnum, number);
	}

	@Test
	public void roomsUnderBuildingAndFloorHeadersAndAMarkerTapScrollsToItsBuilding() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		RoomReservationFragment page = (RoomReservationFragment) menu(main, R.id.left_list_name5_3);
		StickyGridHeadersGridView grid = main.findViewById(R.id.roomreservation_grid);
		waitFor(() -> room(grid, "201") != null);
		StartApp.save(main);
		// a header per building and floor: floor + 100 * building id
		assertEquals(Arrays.asList(102, 103, 104, 105, 201), page.roomList.stream().map(r -> r.headId).collect(toList()));
		// At first room 105 is not among the laid-out cells.
		assertNull(room(grid, "105"));

		main.findViewById(R.id.title_layout_map).performClick();
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		// Android pauses the main screen under the map and resumes it (reloading the rooms) after the result
		ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
		RoomMapActivity map = (RoomMapActivity) next(main);
		StartApp.save(map);
		ViewGroup mapView = map.findViewById(R.id.bmapView);
		for (int i = 0; i < mapView.getChildCount(); i++) {
			Object marker = mapView.getChildAt(i).getTag();
			// Markers are found through the tag of each map child view. Clicking the one whose
			// "bid" extra is 2 finishes the map with a result.
			if (marker instanceof Marker && ((Marker) marker).getExtraInfo().getInt("bid") == 2) {
				mapView.getChildAt(i).performClick();
			}
		}
		assertTrue(map.isFinishing());
		shadowOf(main).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		// The old adapter is kept so that waitFor can tell when the resume has set a new one.
		ListAdapter before = grid.getAdapter();
		// performResume is called with its boolean and reason arguments.
		ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
				ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "result"));
		waitFor(() -> grid.getAdapter() != before);
		// After the grid scrolls toward building 2, room 105 is laid out.
		waitFor(() -> room(grid, "105") != null);
		StartApp.save(main);

		// after a complete memory trim the icons of the resources stay whole and a new map draws its markers
		map.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
		// After TRIM_MEMORY_COMPLETE, a drawable taken from the resources still has a bitmap that
		// is not recycled. A new RoomMapActivity started with the same intent has more than one
		// child in its map view.
		assertFalse(((BitmapDrawable) map.getResources().getDrawable(R.drawable.person_img1)).getBitmap().isRecycled());
		assertTrue(((ViewGroup) start(RoomMapActivity.class, request).findViewById(R.id.bmapView)).getChildCount() > 1);
	}

	/** Made visible before its view exists (a pager's first page), the page loads when it resumes. */
	@Test
	public void visibleBeforeItsView() throws Exception {
		RoomReservationFragment page = visibleFirst(login("student@campus.example", "123456"), RoomReservationFragment.newInstance("RoomReservationFragment"));
		waitFor(() -> page.roomList.size() == 5);
	}

	/** A room without a floor number goes under its building's floor 0. */
	@Test
	public void aRoomWithoutAFloorNumber() throws Exception {
		// The server data is changed before login, so the first room of the first building loads
		// with an empty floor. Its header becomes 100 instead of 102.
		data().getJSONArray("study").getJSONObject(0).getJSONArray("rooms").getJSONObject(0).put("floor", "");
		MainActivity main = login("student@campus.example", "123456");
		RoomReservationFragment page = (RoomReservationFragment) menu(main, R.id.left_list_name5_3);
		waitFor(() -> room(main.findViewById(R.id.roomreservation_grid), "201") != null);
		assertEquals(Arrays.asList(100, 103, 104, 105, 201), page.roomList.stream().map(r -> r.headId).collect(toList()));
	}
}
