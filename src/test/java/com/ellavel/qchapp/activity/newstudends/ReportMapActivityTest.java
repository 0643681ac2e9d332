/*
 * Tests of the new students' report map, both as ReportMapActivity and as ReportMapFragment inside
 * MainActivity, built on MapActivityTest's helpers. tapPlace shows a category's markers and opens
 * the first marker's info window. walkToReportPoint checks the walking route and the navigation
 * guide. It then checks that, after the location is lost, the map centres on the places and a new
 * walk still starts from the last reading. The tests also check the info-window texts, distances
 * in metres for nearby places, the driving overlay, and that navigation loads its libraries from
 * the screen's own files dir.
 */
package com.ellavel.qchapp.activity.newstudends;

import static com.ellavel.qchapp.activity.newstudends.MapActivityTest.guide;
import static com.ellavel.qchapp.activity.newstudends.MapActivityTest.markers;
import static com.ellavel.qchapp.activity.newstudends.MapActivityTest.phoneAt;
import static com.ellavel.qchapp.activity.newstudends.MapActivityTest.texts;
import static com.ellavel.qchapp.activity.newstudends.MapActivityTest.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.fragment.newstudents.ReportMapFragment;
import com.ellavel.qchapp.whgsxy.R;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class ReportMapActivityTest extends AppTest {

	/** Taps a category (until the places, loaded at start, have come), then its first marker: the info window's texts. */
	static String tapPlace(Activity a, View root, int category, String places) throws Exception {
		// The click is repeated inside waitFor because the places load at start and a click before
		// they arrive shows nothing; the loop ends once the markers match places.
		waitFor(() -> {
			root.findViewById(category).performClick();
			return where(a).equals(places);
		});
		markers(a).get(0).performClick();
		StartApp.save(a);
		// The info window's texts are read from the parent of its title view.
		return texts((View) root.findViewById(R.id.item_infowindow_title).getParent());
	}

	/** The folder the navigation loads its libraries from: the screen's own files dir, which no other app writes. */
	static void naviInOwnFolder(Activity a) {
		assertEquals(new File(a.getFilesDir(), "palmtrendsmap").getPath(), ReflectionHelpers.getField(BaiduNaviManager.getInstance(), "nativeLibraryPath"));
	}

	/** The report point's info window, the walk there and the navigation, on the report map's root view. */
	static void walkToReportPoint(Activity a, View root, String info) throws Exception {
		assertEquals(info, tapPlace(a, root, R.id.report_map_point, "[30.5090,114.4150, 30.5091,114.4151]"));
		// The navigation button stays hidden until a route has been chosen.
		assertEquals(View.GONE, root.findViewById(R.id.report_map_navi).getVisibility());
		root.findViewById(R.id.item_infowindow_walk).performClick();
		waitFor(() -> root.findViewById(R.id.report_map_navi).isShown());
		// Choosing the walk closes the info window, so its title view is no longer found.
		assertEquals(null, root.findViewById(R.id.item_infowindow_title));
		// Four markers: the two places, then the phone at 30.5,114.4 and the chosen place as the
		// walk's ends.
		assertEquals("[30.5090,114.4150, 30.5091,114.4151, 30.5000,114.4000, 30.5090,114.4150]", where(a));
		root.findViewById(R.id.report_map_navi).performClick();
		// 1751 m is the straight-line distance, about 1001 m north and 1437 m east, the same
		// figure the info window shows as 1.75公里.
		assertEquals("导航|关闭|起点：我的位置（30.50000,114.40000）\n终点：目的地（30.50900,114.41500）\n全程约1751米|", guide(a));
		// the fix is lost; back to the places: the map spans them, a place is chosen again, and the walk starts from the last fix
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		root.findViewById(R.id.report_map_point).performClick();
		LatLng center = ReflectionHelpers.getField(((MapView) root.findViewById(R.id.bmapView)).getMap(), "center");
		// The centre is the midpoint of the two places: (30.5090+30.5091)/2 = 30.50905 and
		// (114.4150+114.4151)/2 = 114.41505.
		assertEquals("30.50905,114.41505", String.format(Locale.ROOT, "%.5f,%.5f", center.latitude, center.longitude));
		assertEquals(info, tapPlace(a, root, R.id.report_map_point, "[30.5090,114.4150, 30.5091,114.4151]"));
		root.findViewById(R.id.item_infowindow_walk).performClick();
		waitFor(() -> root.findViewById(R.id.report_map_navi).isShown());
		// The walk again starts at 30.5,114.4 although the location was cleared, so the last
		// reading is kept.
		assertEquals("[30.5090,114.4150, 30.5091,114.4151, 30.5000,114.4000, 30.5090,114.4150]", where(a));
	}

	@Test
	public void reportPointRouteAndNavigation() throws Exception {
		phoneAt(30.5, 114.4);
		MainActivity main = login("student@campus.example", "123456");
		main.findViewById(R.id.left_list_new_students_lin_4).performClick();
		Activity map = next(main);
		walkToReportPoint(map, map.getWindow().getDecorView(), "计算机学院报到点|1.75公里  │  体育馆|驾车|步行|");
	}

	@Test
	public void distanceInMetresNearByAndDriveThere() throws Exception {
		// The phone stands 0.0007° of longitude from the supermarket, about 67 m at this latitude,
		// so the distance shows in metres rather than kilometres.
		phoneAt(30.5097, 114.4140);
		Activity map = start(ReportMapActivity.class, null);
		naviInOwnFolder(map);
		View root = map.getWindow().getDecorView();
		assertEquals("校园超市|67米  │  第一食堂旁|驾车|步行|", tapPlace(map, root, R.id.report_map_market, "[30.5097,114.4133]"));
		root.findViewById(R.id.item_infowindow_drive).performClick();
		// Three markers: the place plus the route's two ends.
		waitFor(() -> markers(map).size() == 3);
		assertTrue(ReflectionHelpers.getField(map, "currentOverlay") instanceof ReportMapDrivingRouteOverlay);
	}

	@Test
	public void reportMapFragmentWorksTheSameWay() throws Exception {
		phoneAt(30.5, 114.4);
		MainActivity main = login("student@campus.example", "123456");
		// showFragment is called by reflection to open the fragment directly, without going
		// through a menu.
		ReflectionHelpers.callInstanceMethod(main, "showFragment", ClassParameter.from(String.class, ReportMapFragment.class.getSimpleName()));
		waitFor(() -> shown(main) instanceof ReportMapFragment);
		naviInOwnFolder(main);
		// The main title bar is hidden while this fragment is shown.
		assertEquals(View.GONE, main.findViewById(R.id.title_layout_main).getVisibility());
		walkToReportPoint(main, shown(main).getView(), "计算机学院报到点|1.75公里  │  体育馆一楼|驾车|步行|");
	}
}
