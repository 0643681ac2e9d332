/*
 * Tests for map screens built on BaseLocationActivity. device() runs before each test: it mounts
 * external storage, enables the GPS provider and clears its last fix. fix() then sets the
 * last-known GPS location, which is the position a screen sees when it next reads one. markers()
 * picks out the map view's direct children tagged with a Marker, so tests can count markers, click
 * them and check where they are placed.
 */
package com.ellavel.qchapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.activity.navi.BNDemoGuideActivity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class BaseLocationActivityTest extends AppTest {
	LocationManager locations;

	/** GPS on, no fix yet, an SD card for the navigation's data. */
	@Before
	public void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// A null last fix is what makes the report map show its 定位失败 dialog on first open.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
	}

	void fix(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static List<View> markers(Activity screen) {
		ViewGroup map = screen.findViewById(R.id.bmapView);
		return IntStream.range(0, map.getChildCount()).mapToObj(map::getChildAt).filter(v -> v.getTag() instanceof Marker)
				.collect(Collectors.toList());
	}

	/** 交通指引 → 到校交通 → 南湖校区: the fix starts a bus search measured from there; its line shows on the map. */
	@Test
	public void fixStartsABusSearchMeasuredFromThere() throws Exception {
		// The fix is set before the screens open, so the route search starts from it.
		fix(30.5100, 114.4100);
		Fragment guide = menu(guest(), R.id.left_list_new_students_lin_3);
		waitFor(() -> guide.getView().findViewById(R.id.loading).getVisibility() == View.GONE);
		guide.getView().findViewById(R.id.traffic_guid_school).performClick();
		Activity campuses = next(guide.getActivity());
		((ListView) campuses.findViewById(R.id.schedule_main_listView)).performItemClick(null, 2, 0);
		BaseLocationActivity plan = (BaseLocationActivity) next(campuses);
		ListView routes = plan.findViewById(R.id.select_campus_route_listview);
		waitFor(() -> routes.getCount() == 1);
		// 5.3 km to 30.49,114.36: 500 m on foot at each end, 4.3 km by bus with a stop each 800 m
		View row = routes.getAdapter().getView(0, null, routes);
		assertEquals("公交", text(row.findViewById(R.id.item_routeplan_linename)));
		// 500 m walked at each end gives 步行1000米; 4300 m / 800 m = 5.375, which matches the 5站
		// shown.
		assertEquals("约26分钟 ┃ 5站 ┃ 步行1000米", text(row.findViewById(R.id.item_routeplan_detail)));

		routes.performItemClick(row, 0, 0);
		Activity line = next(plan);
		waitFor(() -> markers(line).size() == 3);
		View map = line.findViewById(R.id.bmapView);
		for (View m : markers(line)) {
			// Each marker must lie fully inside the map view's bounds.
			assertTrue(m.getLeft() >= 0 && m.getTop() >= 0 && m.getRight() <= map.getWidth() && m.getBottom() <= map.getHeight());
		}
	}

	/** 报到地图: no fix asks to retry; a marker's window gives the distance, 步行 draws the route, 开始导航 guides. */
	@Test
	public void reportMapRetriesTheFixThenMeasuresAndRoutesToAMarker() throws Exception {
		MainActivity main = guest();
		main.findViewById(R.id.left_list_new_students_lin_4).performClick();
		BaseLocationActivity map = (BaseLocationActivity) next(main);
		assertEquals("定位失败", text(CommonUtils.dialog.findViewById(R.id.dialog_message)));
		fix(30.5125, 114.4085);
		// Retrying after the fix is set lets the second read find a position.
		CommonUtils.dialog.findViewById(R.id.dialog_positive).performClick();
		// Both the current position and the value stored under the activity's name must be present
		// before the markers are requested.
		waitFor(() -> map.currentLatLng != null && !SharedPrefs.getString("ReportMapActivity").isEmpty());

		map.findViewById(R.id.report_map_point).performClick();
		assertEquals(2, markers(map).size());
		markers(map).get(0).performClick();
		assertEquals("计算机学院报到点", text(map.findViewById(R.id.item_infowindow_title)));
		// The distance is measured from the fix set above to the clicked marker.
		assertEquals("734米  │  体育馆", text(map.findViewById(R.id.item_infowindow_distance)));

		map.findViewById(R.id.item_infowindow_walk).performClick();
		// The navigation button only shows once the walking route has been drawn.
		waitFor(() -> map.findViewById(R.id.report_map_navi).isShown());
		map.findViewById(R.id.report_map_navi).performClick();
		assertEquals(BNDemoGuideActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		// a map view without zoom buttons (the stand-in's child 0) has none to hide
		map.mapView.removeViewAt(0);
		// The call only has to return without throwing.
		map.hideZoomControls();
	}
}
