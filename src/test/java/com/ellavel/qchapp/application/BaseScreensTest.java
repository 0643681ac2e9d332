/*
 * Tests of screens built on the shared base classes. They cover how each screen's parser turns a
 * server body into a message, with the loading state or toast that follows, and DataEntity
 * surviving a Parcel round trip both as an Intent extra and as fragment arguments. They also cover
 * tab indicators and AppUtil's shared progress dialog. answer calls a screen's private parser by
 * reflection and sends the Message it returns, so any body can be fed in without the network
 * worker. answers runs body and expected-status pairs and then checks that a tap on the loading
 * block loads again.
 */
package com.ellavel.qchapp.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.libary.base.activity.BaseActivity;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.activity.newstudends.PickBedActivity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Screens built on the base classes: the server's "code" to their callbacks, DataEntity through Parcels, tabs. */
public class BaseScreensTest extends AppTest {
	/**
	 * A body with code "0", which the tests expect to show as 暂无数据.
	 */
	static final String EMPTY = "{\"code\":\"0\",\"msg\":\"暂无\",\"error\":\"暂无\"}";

	/** The body through the screen's own parser, as its worker does, then the handler. */
	static void answer(Object screen, String parser, String body, boolean more) {
		// The parser must take (String, boolean); the boolean tells whether a further page is
		// being loaded, as the last list test uses it.
		Message msg = ReflectionHelpers.callInstanceMethod(screen, parser, from(String.class, body), from(boolean.class, more));
		msg.sendToTarget();
		// sendToTarget only queues the Message on its handler; idling the main looper runs it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String status(View root) {
		return ((TextView) root.findViewById(R.id.loading_text)).getText().toString();
	}

	/** Each body leaves the loading block saying the text after it; a tap on it loads again. */
	static void answers(BaseActivity screen, String... bodyThenText) throws Exception {
		// The screen's own first load must end before the answers are fed in, or it could
		// overwrite their states.
		waitFor(() -> screen.loadingLayout.getVisibility() == View.GONE);
		for (int i = 0; i < bodyThenText.length; i += 2) {
			answer(screen, "parseMessage", bodyThenText[i], false);
			// The body is the assertion message, so a failure names the answer that broke.
			assertEquals(bodyThenText[i], bodyThenText[i + 1], status(screen.loadingLayout));
		}
		screen.loadingLayout.performClick();
		waitFor(() -> screen.loadingLayout.getVisibility() == View.GONE);
	}

	@Test
	public void baseActivityShowsAStateForEveryAnswerButOne() throws Exception {
		// 其他院系, as a student opens it from the title bar
		MainActivity main = login("student@campus.example", "123456");
		main.findViewById(R.id.title_layout_otherDepartmentlayout).performClick();
		BaseActivity faculties = (BaseActivity) next(main);
		// EMPTY gives 暂无数据. A body without code, markup and an empty body each give 网络异常. Code "2"
		// leaves the block at 正在加载....
		answers(faculties, EMPTY, "暂无数据", "{\"msg\":\"\"}", "网络异常", "<html>", "网络异常", "", "网络异常", "{\"code\":\"2\"}", "正在加载...");
		// After the tap reloads, the list holds three faculties.
		assertEquals(3, ((ListView) faculties.findViewById(R.id.department_listView)).getCount());
	}

	/** What Android does to an extra, or to a page's arguments when it saves the screen. */
	static <T extends Parcelable> T parcel(T value) {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(value, 0);
		parcel.setDataPosition(0);
		// The DataEntity class loader lets readParcelable find the app's classes.
		return parcel.readParcelable(DataEntity.class.getClassLoader());
	}

	/** 挑选房号: the choice crosses a Parcel to the screen; a building with its rooms (beds) crosses one to its page. */
	@Test
	public void myBaseActivityRoutesTooAndItsRoomsCrossParcels() throws Exception {
		DataEntity choice = new DataEntity();
		choice.roomType = "4";
		choice.floor = "3";
		choice.side = "u";
		PickBedActivity rooms = start(PickBedActivity.class,
				parcel(new Intent(RuntimeEnvironment.getApplication(), PickBedActivity.class).putExtra("data", choice)));
		// Each body is fed twice as a pair; markup also toasts 解析错误, which is checked next.
		answers(rooms, "", "网络异常", EMPTY, "暂无数据", "<html>", "网络异常");
		assertEquals("解析错误", getTextOfLatestToast());

		// The tag follows FragmentPagerAdapter's pattern, android:switcher:<pager id>:<position>,
		// here the first page.
		Fragment page = rooms.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pick_bed_pager + ":0");
		// The arguments bundle crosses a Parcel, as when the screen is saved, before the building
		// is read.
		DataEntity building = parcel(page.getArguments()).getParcelable("data");
		assertEquals("学生公寓1栋", building.title);
		assertEquals(1, building.beds.size());
		DataEntity room = building.beds.get(0);
		// room 101 on floor 1 of building 1, first in its list, for 4 on floors up to 3, upper bunk
		assertEquals("101 101 1 1 学生公寓1栋 0 4 3 u null", room.id + " " + room.roomName + " " + room.title + " "
				+ room.parentBid + " " + room.parentTitle + " " + room.index + " " + room.seats + " " + room.floor + " "
				+ room.plane + " " + room.beds);
	}

	/** 时事新闻 (BaseListFragment, tabbed) and 学校概况 (MyBaseListFragment). */
	@Test
	public void listPagesKeepTheirRowsAndToastOnAFailedAnswer() throws Exception {
		MainActivity main = guest();
		Fragment section = menu(main, R.id.left_list_rela1);
		// The tab views are the children of the indicator's first child.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) section.getView().findViewById(R.id.indicator)).getChildAt(0);
		waitFor(() -> tabs.getChildCount() == 2);
		Fragment news = section.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.level_pager + ":0");
		// The same checks run on the first news tab and on the 学校概况 page.
		for (Fragment page : new Fragment[] { news, menu(main, R.id.left_list_new_students_lin_0) }) {
			ListView list = page.getView().findViewById(R.id.schedule_main_listView);
			View loading = page.getView().findViewById(R.id.loading);
			waitFor(() -> loading.getVisibility() == View.GONE);
			int rows = list.getCount();
			// On list pages a failed answer toasts, and the loading block and rows stay as they
			// were.
			String[] bodyThenToast = { EMPTY, "暂无数据", "", "网络异常，请检查网络配置", "<html>", "网络异常，请检查网络配置" };
			for (int i = 0; i < bodyThenToast.length; i += 2) {
				answer(page, "parseResponse", bodyThenToast[i], false);
				assertEquals(bodyThenToast[i], bodyThenToast[i + 1], getTextOfLatestToast());
			}
			assertEquals(View.GONE, loading.getVisibility());
			assertEquals(rows, list.getCount());
			// "0" for a further page; 学校概况 keeps its rows in view
			answer(page, "parseResponse", EMPTY, true);
			// For a further page, news shows 暂无数据 in its loading block while 学校概况 keeps its rows
			// in view.
			if (page == news) {
				assertEquals("暂无数据", status(loading));
			} else {
				assertEquals(View.GONE, loading.getVisibility());
				assertEquals(rows, list.getCount());
			}
			// Neither page keeps a footer once a further page comes back empty.
			assertEquals(0, list.getFooterViewsCount());
		}
		// the section's tabs (TabPageIndicator) carry the pager adapter's titles; a tap turns the page
		ViewPager pager = section.getView().findViewById(R.id.level_pager);
		assertEquals("综合新闻", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals(pager.getAdapter().getPageTitle(1), ((TextView) tabs.getChildAt(1)).getText());
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());
	}

	/** The shared progress dialog, cancelled with the back key on one screen, is not brought back on the next. */
	@Test
	public void aCancelledProgressDialogStaysWithItsScreen() {
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		AppUtil.showProgress(first, "一", true);
		// AppUtil keeps its single dialog in a static field, read here by reflection.
		ProgressDialog old = ReflectionHelpers.getStaticField(AppUtil.class, "progressDialog");
		// The back key cancels the dialog while its screen is still open.
		old.onBackPressed();
		first.finish();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		AppUtil.showProgress(second, "二", false);
		ProgressDialog shown = ReflectionHelpers.getStaticField(AppUtil.class, "progressDialog");
		// The new dialog's base context is the second screen, so the dialog built for the finished
		// first screen was not reused.
		assertSame(second, ((ContextWrapper) shown.getContext()).getBaseContext());
		assertTrue(shown.isShowing() && !old.isShowing());
		assertEquals("二", String.valueOf(shadowOf(shown).getMessage()));
	}
}
