/*
 * Tests the traffic guide page. Its buttons open the city article, the campus bus stops and the
 * campus picker. Picking a campus opens the route planner, where the bus line and the car and walk
 * buttons each open the map screen with a route kind. tap() keeps pressing the given button until
 * a screen has started, because the button only opens one once the guide has loaded. route() waits
 * for the drawn points and returns the searchType extra. phoneAt places the phone at the position
 * where routes start.
 */
package com.ellavel.qchapp.fragment.newstudents;

import static com.ellavel.qchapp.activity.newstudends.MapActivityTest.network;
import static com.ellavel.qchapp.activity.newstudends.MapActivityTest.phoneAt;
import static com.ellavel.qchapp.activity.newstudends.MapActivityTest.texts;
import static com.ellavel.qchapp.activity.newstudends.MapActivityTest.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.activity.newstudends.ReportMapActivity;
import com.ellavel.qchapp.activity.newstudends.RoutePlanActivity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TrafficGuidanceFragmentTest extends AppTest {

	/** Opens the traffic guide and taps its button once the guide has come; returns the main screen. */
	static MainActivity tap(MainActivity main, int button) throws Exception {
		Fragment f = menu(main, R.id.left_list_new_students_lin_3);
		waitFor(() -> {
			// The peek stops further clicks once a screen has started, so only one screen is
			// queued for next().
			if (shadowOf(main).peekNextStartedActivity() == null) {
				f.getView().findViewById(button).performClick();
			}
			return shadowOf(main).peekNextStartedActivity() != null;
		});
		return main;
	}

	/** The map screen the route planner opened, once its route is drawn: the kind of route. */
	static int route(Activity from) throws Exception {
		Activity map = next(from);
		// The middle point is the position given to phoneAt (30.5, 114.4), so the wait ends only
		// once the route has been drawn.
		waitFor(() -> where(map).equals("[30.4900,114.3600, 30.5000,114.4000, 30.4900,114.3600]"));
		// If the extra is missing, 0 is returned, which none of the asserts expect.
		return map.getIntent().getIntExtra("searchType", 0);
	}

	@Test
	public void guideCityPageCampusBusLinesAndRoutes() throws Exception {
		phoneAt(30.5, 114.4);
		MainActivity main = login("student@campus.example", "123456");
		String page = NewStudentPagesTest.page(tap(main, R.id.traffic_guid_wuhan));
		StartApp.save(main);
		// The space after "id=21" keeps article 21 from matching longer ids.
		assertTrue(page, page.contains("report_article&id=21 ") && page.contains("天河机场"));

		Activity campus = next(tap(main, R.id.traffic_guid_bus));
		assertEquals("武汉站接站点|武汉站东广场|汉口站接站点|汉口站北广场|", texts(campus.findViewById(R.id.schedule_main_listView)));
		campus = next(tap(main, R.id.traffic_guid_school));
		StartApp.save(campus);
		assertEquals("选择校区|", texts(campus.findViewById(R.id.title_layout_title)));
		assertEquals("本部校区|武汉市洪山区学府路1号|南湖校区|武汉市洪山区南湖路8号|", texts(campus.findViewById(R.id.schedule_main_listView)));
		ListView list = campus.findViewById(R.id.schedule_main_listView);
		// The list's header is at position 0, so position 2 with id 1 is the second campus, 南湖校区.
		list.performItemClick(list.getChildAt(2), 2, 1);

		RoutePlanActivity plan = (RoutePlanActivity) next(campus);
		ListView lines = plan.findViewById(R.id.select_campus_route_listview);
		waitFor(() -> lines.getCount() == 1);
		StartApp.save(plan);
		assertEquals("公交|约20分钟 ┃ 4站 ┃ 步行798米|", texts(lines));
		lines.performItemClick(lines.getChildAt(0), 0, 0);
		// The bus line gives route kind 3, the car button gives 1, and the walk button gives 2.
		assertEquals(3, route(plan));
		((RadioButton) plan.findViewById(R.id.select_campus_route_car)).setChecked(true);
		assertEquals(1, route(plan));
		((RadioButton) plan.findViewById(R.id.select_campus_route_walk)).setChecked(true);
		assertEquals(2, route(plan));
	}

	@Test
	public void guideShownBeforeItsViewPlanWithoutPlaceAndBusLineWithoutWalkCrashNothing() {
		// Setting the visible hint before the fragment has a view must not throw.
		TrafficGuidanceFragment.newInstance().setUserVisibleHint(true);
		Robolectric.buildActivity(RoutePlanActivity.class, new Intent()).setup().destroy();
		// A step text without a walking part still gives a description with 0 metres walked and no
		// time part.
		DataEntity line = new RoutePlanActivity().parseRouteSteps("乘坐101路,经过5站到达终点");
		assertEquals("101路|5站 ┃ 步行0米", line.title + "|" + line.description);
	}

	@Test
	public void offlineTheGuideComesFromItsOwnCacheEvenAfterTheReportMap() throws Exception {
		phoneAt(30.5, 114.4);
		MainActivity main = login("student@campus.example", "123456");
		// Opening the campus picker while online lets the guide keep its data for later.
		next(tap(main, R.id.traffic_guid_school));
		Activity map = start(ReportMapActivity.class, null);
		waitFor(() -> {
			// The click repeats on every poll until the map shows the single building point.
			map.findViewById(R.id.report_map_building).performClick();
			return where(map).equals("[30.5100,114.4100]");
		});
		// From here on, a new launch cannot reach the server, so the campus list must come from
		// the guide's own data. Visiting the report map in between must not have replaced it.
		network(NetworkInfo.State.DISCONNECTED);
		MainActivity offline = (MainActivity) launch();
		Activity campus = next(tap(offline, R.id.traffic_guid_school));
		assertEquals("本部校区|武汉市洪山区学府路1号|南湖校区|武汉市洪山区南湖路8号|", texts(campus.findViewById(R.id.schedule_main_listView)));
	}
}
