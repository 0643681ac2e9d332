/*
 * Tests of MapActivity, which shows a place and a route from the phone's location on a Baidu map
 * and can start Baidu navigation. The static helpers set up the device: phoneAt sets GPS, the last
 * location and storage and resets BaiduNaviManager's naviInited, and network sets every network's
 * state. Other helpers read the map (markers, where) and views (texts), and act on CommonUtils'
 * shared dialog. The tests cover opening a place from the campus map list, navigation without a
 * place or location, the choice of route overlay by searchType, and the dialogs for location off,
 * no network and no location, followed by recovery. ReportMapActivityTest reuses these helpers.
 */
package com.ellavel.qchapp.activity.newstudends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MapActivityTest extends AppTest {
	/**
	 * Three markers: the place at 30.5105,114.4105, the phone at 30.5,114.4, and the place again
	 * as the route's end; where prints four decimals, so 30.5 appears as 30.5000.
	 */
	static final String ROUTE = "[30.5105,114.4105, 30.5000,114.4000, 30.5105,114.4105]";

	/** GPS on with a fix at lat,lng (none when lat is NaN), storage mounted, navigation not yet set up. */
	public static LocationManager phoneAt(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// A NaN latitude leaves no last known location, which stands for the phone having no
		// reading.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Double.isNaN(lat) ? null : fix);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// naviInited is a static field and would otherwise carry over from earlier tests in the
		// same run, so every test starts with navigation not set up.
		ReflectionHelpers.setStaticField(BaiduNaviManager.class, "naviInited", false);
		return lm;
	}

	public static void network(NetworkInfo.State state) {
		// Every network gets the same state, whichever one the app queries.
		for (NetworkInfo n : ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(n).setConnectionStatus(state);
		}
	}

	/** The markers on the screen's map, in the order they were added. */
	public static List<View> markers(Activity a) {
		ViewGroup map = a.findViewById(R.id.bmapView);
		List<View> l = new ArrayList<View>();
		for (int i = 0; i < map.getChildCount(); i++) {
			// Only children tagged with a Marker count; other children of the map view are
			// skipped.
			if (map.getChildAt(i).getTag() instanceof Marker) {
				l.add(map.getChildAt(i));
			}
		}
		return l;
	}

	/** Where the markers stand: "[lat,lng, ...]". */
	public static String where(Activity a) {
		List<String> l = new ArrayList<String>();
		for (View v : markers(a)) {
			// Locale.ROOT keeps a dot as the decimal sign whatever the default locale is.
			l.add(String.format(Locale.ROOT, "%.4f,%.4f", ((Marker) v.getTag()).getPosition().latitude, ((Marker) v.getTag()).getPosition().longitude));
		}
		return l.toString();
	}

	/** The texts shown in a view, each followed by "|". */
	public static String texts(View v) {
		// isShown also checks ancestors, so a hidden group adds nothing for itself or its
		// children.
		String s = v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && v.isShown() && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	/** The guide screen the navigation opened from the given screen: its texts. */
	public static String guide(Activity from) throws Exception {
		Activity guide = next(from);
		StartApp.save(guide);
		return texts(guide.findViewById(R.id.navi_guide));
	}

	static MapActivity map(String latlng, int searchType) {
		DataEntity place = new DataEntity();
		place.latlng = latlng;
		// The place travels as a DataEntity extra whose latlng holds the coordinate text.
		return start(MapActivity.class, new Intent().putExtra("latlng", place).putExtra("searchType", searchType));
	}

	/** The shown dialog's message (null when none shows); then taps its button. */
	static String dialog(int button) {
		// CommonUtils.dialog is static; when it is null or no longer showing, nothing is clicked
		// and null comes back.
		if (CommonUtils.dialog == null || !CommonUtils.dialog.isShowing()) {
			return null;
		}
		String text = ((TextView) CommonUtils.dialog.findViewById(R.id.dialog_message)).getText().toString();
		// The message is read before the click, since the button may close the dialog.
		CommonUtils.dialog.findViewById(button).performClick();
		return text;
	}

	@Test
	public void campusMapPlaceShowsDrivingRouteFromMyLocationAndNavigates() throws Exception {
		LocationManager lm = phoneAt(30.5, 114.4);
		MainActivity main = login("student@campus.example", "123456");
		// menu returns the shown fragment; the campus map list is looked up in its view.
		ListView list = menu(main, R.id.left_list_name5_4).getView().findViewById(R.id.campusmap_listView);
		waitFor(() -> list.getCount() == 5);
		assertEquals("2.图书馆|", texts(list.getChildAt(1)));
		// Position 1 is the second row, 2.图书馆.
		list.performItemClick(list.getChildAt(1), 1, 1);
		MapActivity map = (MapActivity) next(main);
		// the place, then the drive route from my location to it
		waitFor(() -> where(map).equals(ROUTE));
		StartApp.save(map);
		assertTrue(ReflectionHelpers.getField(map, "routeOverlay") instanceof MapDrivingOverlay);

		// a lost fix keeps the last good one
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		// Twenty seconds of looper time let scheduled location updates run while the reading is
		// null. The guide still starting at 30.5,114.4 shows the last good position is kept.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		map.findViewById(R.id.school_bus_navi).performClick();
		// 1541 m matches the straight-line distance: about 1167 m north and 1006 m east between
		// the two points.
		assertEquals("导航|关闭|起点：我的位置（30.50000,114.40000）\n终点：目的地（30.51050,114.41050）\n全程约1541米|", guide(map));
	}

	@Test
	public void navigateWithoutPlaceOrFixLaunchesNothingAndATapAfterTheFixNavigates() throws Exception {
		LocationManager lm = phoneAt(30.5, 114.4);
		// An empty latlng gives no place, so the navigation tap must start no screen.
		MapActivity map = map("", 1);
		map.findViewById(R.id.school_bus_navi).performClick();
		assertNull(shadowOf(map).getNextStartedActivity());

		// The reading is kept so it can be put back after the no-location case.
		Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		map = map("30.5105,114.4105", 1);
		map.findViewById(R.id.school_bus_navi).performClick();
		// With no reading, the tap toasts 定位失败 instead of navigating.
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// Looper time passes so the screen picks up the restored reading before the next tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		map.findViewById(R.id.school_bus_navi).performClick();
		assertEquals("导航|关闭|起点：我的位置（30.50000,114.40000）\n终点：目的地（30.51050,114.41050）\n全程约1541米|", guide(map));
	}

	@Test
	public void searchTypeChoosesTheRoute() {
		phoneAt(30.5, 114.4);
		int[] types = { 2, 3, 0 };
		// Type 2 gives a walking route, while types 3 and 0 both give a transit route.
		Class<?>[] overlays = { MapWalkingOverlay.class, MapTransitOverlay.class, MapTransitOverlay.class };
		for (int i = 0; i < types.length; i++) {
			// the coordinate comes either way round
			MapActivity map = map("114.4105,30.5105", types[i]);
			ReportMapActivityTest.naviInOwnFolder(map);
			assertEquals(ROUTE, where(map));
			assertEquals(overlays[i], ReflectionHelpers.getField(map, "routeOverlay").getClass());
		}
	}

	@Test
	public void locationOffNoNetworkAndFailedFixAskTheUser() throws Exception {
		// NaN gives no last location, so the later 定位失败 case is set up here too.
		LocationManager lm = phoneAt(Double.NaN, 0);
		// With storage removed, navigation setup is expected to fail further down.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MapActivity map = map("30.5105,114.4105", 1);
		assertEquals("您的定位功能未开启", dialog(R.id.dialog_positive));
		// The positive button of the location dialog opens the location source settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
		map.findViewById(R.id.school_bus_navi).performClick();
		// Tapping navigation while location is off brings back the same dialog; its negative
		// button closes it.
		assertEquals("您的定位功能未开启", dialog(R.id.dialog_negative));
		// null shows no other dialog is open; the 0 id is never used because the method returns
		// before clicking.
		assertEquals(null, dialog(0));

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		network(NetworkInfo.State.DISCONNECTED);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals("您的网络未开启", dialog(R.id.dialog_positive));
		// The positive button of the network dialog opens the general settings screen.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());

		network(NetworkInfo.State.CONNECTED);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		// no storage, no navigation
		map.findViewById(R.id.school_bus_navi).performClick();
		// The network is back, but storage is still removed, so navigation setup fails with a
		// toast.
		assertEquals("导航初始化失败", ShadowToast.getTextOfLatestToast());
		// phoneAt mounts storage again, gives a reading and resets naviInited. After that, the
		// 定位失败 dialog's positive button is followed by the route being drawn once the looper runs.
		phoneAt(30.5, 114.4);
		assertEquals("定位失败", dialog(R.id.dialog_positive));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ROUTE, where(map));
	}
}
