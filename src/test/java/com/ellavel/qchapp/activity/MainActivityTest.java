/*
 * Checks the main screen's sliding menu and title bar for the three kinds of session: a student, a
 * guest and an outside user. walkMenu taps every row of ITEMS in order, and the row's second
 * column decides what is expected: a group opening, an intent, an activity, or a fragment with its
 * title. The back key, logout, the sort pop-up, the profile page and the feedback mail are tested
 * separately. The public loading and first helpers search the whole view tree, and other tests
 * reuse them.
 */
package com.ellavel.qchapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.libary.widget.slidingmenu.SlidingMenu;
import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.fragment.ActContFragment;
import com.ellavel.qchapp.fragment.CampusMapFragment;
import com.ellavel.qchapp.fragment.FavFragment;
import com.ellavel.qchapp.fragment.InteractFragment;
import com.ellavel.qchapp.fragment.LevelThirdFragment;
import com.ellavel.qchapp.fragment.LifeFragment;
import com.ellavel.qchapp.fragment.MainFragment;
import com.ellavel.qchapp.fragment.NoticeFragment;
import com.ellavel.qchapp.fragment.PerMessFragment;
import com.ellavel.qchapp.fragment.RoomReservationFragment;
import com.ellavel.qchapp.fragment.ThematicFragment;
import com.ellavel.qchapp.fragment.TimeTableFragment;
import com.ellavel.qchapp.fragment.XBZXFragment;
import com.ellavel.qchapp.fragment.newstudents.BmxzListFragment;
import com.ellavel.qchapp.fragment.newstudents.LqxxcxFragment;
import com.ellavel.qchapp.fragment.newstudents.PickBedFragment;
import com.ellavel.qchapp.fragment.newstudents.SchoolSurveyFragment;
import com.ellavel.qchapp.fragment.newstudents.TrafficGuidanceFragment;
import com.ellavel.qchapp.activity.newstudends.ReportMapActivity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * In ITEMS, an Integer target is the child layout a group header must make visible, a String is
 * the action of the intent it starts, an Activity class is the screen it starts, and any other
 * class is the fragment it shows. Only fragment rows carry a title; the others leave it null
 * because the page is not swapped.
 */
public class MainActivityTest extends AppTest {

	/** Every menu item in menu order: id, the page (fragment or activity, or the intent action) it opens, its title. */
	static final Object[][] ITEMS = {
			{ R.id.left_list_rela0, MainFragment.class, "首页" },
			{ R.id.left_list_rela1, LevelThirdFragment.class, "时事新闻" },
			{ R.id.left_list_rela2, R.id.left_list_lin2, null },
			{ R.id.left_list_name2_0, LevelThirdFragment.class, "校园首页" },
			{ R.id.left_list_name2_1, LevelThirdFragment.class, "院系新闻" },
			{ R.id.left_list_name2_2, LevelThirdFragment.class, "校园团体" },
			{ R.id.left_list_name2_3, XBZXFragment.class, "校报在线" },
			{ R.id.left_list_rela3, ThematicFragment.class, "专题焦点" },
			{ R.id.left_list_rela3_1, ActContFragment.class, "社团活动" },
			{ R.id.left_list_rela4, R.id.left_list_lin4, null },
			{ R.id.left_list_name4_1, NoticeFragment.class, "重要通知" },
			{ R.id.left_list_name4_2, NoticeFragment.class, "公示公告" },
			{ R.id.left_list_name4_3, NoticeFragment.class, "学术活动" },
			{ R.id.left_list_rela5, R.id.left_list_lin5, null },
			{ R.id.left_list_name5_1, TimeTableFragment.class, "我的课表" },
			{ R.id.left_list_name5_2, VerificationActivity.class, null },
			{ R.id.left_list_name5_3, RoomReservationFragment.class, "自习室座位预约" },
			{ R.id.left_list_name5_4, CampusMapFragment.class, "校园地图" },
			{ R.id.left_list_rela6, LifeFragment.class, "生活助理" },
			{ R.id.left_list_rela7, InteractFragment.class, "互动交流" },
			{ R.id.left_list_rela8, PerMessFragment.class, "个人资料" },
			{ R.id.left_list_rela8_1, FavFragment.class, "我的收藏" },
			{ R.id.left_list_rela9, Intent.ACTION_SENDTO, null },
			{ R.id.left_list_new_students, R.id.left_list_new_students_lin, null },
			{ R.id.left_list_new_students_lin_0, SchoolSurveyFragment.class, "学校概况" },
			{ R.id.left_list_new_students_lin_1, LqxxcxFragment.class, "录取信息查询" },
			{ R.id.left_list_new_students_lin_2, BmxzListFragment.class, "报名须知" },
			{ R.id.left_list_new_students_lin_3, TrafficGuidanceFragment.class, "交通指引" },
			{ R.id.left_list_new_students_lin_4, ReportMapActivity.class, null },
			{ R.id.left_list_new_students_lin_5, PickBedFragment.class, "挑选床位" } };

	/**
	 * Text ids the guest test expects to be drawn in left_noclick. This list mixes group header
	 * names with single rows, and the outside-user test checks its own set instead.
	 */
	static final List<Integer> GREYED = Arrays.asList(R.id.left_list_name4, R.id.left_list_name6, R.id.left_list_name7,
			R.id.left_list_name8, R.id.left_list_name8_1, R.id.left_list_name9, R.id.left_list_name2_0, R.id.left_list_name2_1,
			R.id.left_list_name2_2, R.id.left_list_name5_1, R.id.left_list_name5_2, R.id.left_list_name5_3);

	/** Whether a page of the window still shows its loading spinner. */
	public static boolean loading(View v) {
		// A progress bar counts only when isShown, which needs it and every ancestor to be
		// visible, so a hidden spinner left in a page that was replaced doesn't hold the wait
		// forever.
		if (v.getId() == R.id.loading_processbar && v.isShown()) {
			return true;
		}
		// The instanceof test sits in the loop condition, so a leaf view never enters the loop and
		// falls through to false.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (loading(((ViewGroup) v).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title_layout_title)).getText().toString();
	}

	/**
	 * Reads the current text colour of a menu label, which the tests compare with left_noclick to
	 * tell greyed rows from active ones.
	 */
	static int colour(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getCurrentTextColor();
	}

	/**
	 * Taps every menu item in sight: those in reach open their page with its title (and load it);
	 * the others (greyed for a guest or an outside user) leave the page as it was.
	 */
	void walkMenu(MainActivity main, List<Integer> unreachable) throws Exception {
		for (Object[] item : ITEMS) {
			int id = (Integer) item[0];
			// A row inside a collapsed group has a parent that isn't visible, so it can't be
			// tapped meaningfully. Its header comes earlier in ITEMS, so a reachable header has
			// already opened the group by the time its children are walked.
			if (((View) main.findViewById(id).getParent()).getVisibility() != View.VISIBLE) {
				continue; // in a group that stays closed
			}
			// The fragment and title are captured before the tap, so an unreachable row can be
			// shown to have changed nothing.
			Fragment before = shown(main);
			String titleBefore = title(main);
			Fragment page = menu(main, id);
			// peek leaves the started intent queued, so the String and Activity branches below can
			// still take it with getNextStartedActivity or next().
			Intent started = shadowOf(main).peekNextStartedActivity();
			String what = main.getResources().getResourceEntryName(id);
			if (unreachable.contains(id)) {
				// For an unreachable row the same fragment instance must remain, the title must be
				// unchanged and no activity may have been started.
				assertSame(what, before, page);
				assertEquals(what, titleBefore, title(main));
				assertNull(what, started);
			} else if (item[1] instanceof Integer) {
				assertEquals(what, View.VISIBLE, main.findViewById((Integer) item[1]).getVisibility());
			} else if (item[1] instanceof String) {
				assertEquals(what, item[1], shadowOf(main).getNextStartedActivity().getAction());
			} else if (Activity.class.isAssignableFrom((Class<?>) item[1])) {
				assertSame(what, item[1], next(main).getClass());
			} else {
				assertSame(what, item[1], page.getClass());
				assertEquals(what, item[2], title(main));
				// The walk waits for the new page's spinner to go away, so the next row's
				// before-snapshot is taken from a settled page.
				waitFor(() -> !loading(main.getWindow().getDecorView()));
			}
		}
	}

	@Test
	public void studentReachesEveryMenuItem() throws Exception {
		MainActivity student = login("student@campus.example", "123456");
		assertEquals("李明", ((TextView) student.findViewById(R.id.left_name)).getText().toString());
		assertEquals("退出登录", ((TextView) student.findViewById(R.id.left_back)).getText().toString());
		assertTrue(colour(student, R.id.left_list_name6) != student.getResources().getColor(R.color.left_noclick));
		// An empty list means a student must reach every row of ITEMS.
		walkMenu(student, Arrays.asList());
	}

	@Test
	public void guestMenuIgnoresTheGreyedItems() throws Exception {
		MainActivity guest = guest();
		assertEquals("游客", ((TextView) guest.findViewById(R.id.left_name)).getText().toString());
		assertEquals("登录", ((TextView) guest.findViewById(R.id.left_back)).getText().toString());
		for (int id : GREYED) {
			assertEquals(guest.getResources().getColor(R.color.left_noclick), colour(guest, id));
		}
		// rela4 is in this list, so its group never opens: the three notice rows stay under a
		// hidden parent and are skipped. The check after the walk confirms that lin4 is still
		// GONE.
		walkMenu(guest, Arrays.asList(R.id.left_list_name2_0, R.id.left_list_name2_1, R.id.left_list_name2_2, R.id.left_list_rela4,
				R.id.left_list_name5_1, R.id.left_list_name5_2, R.id.left_list_name5_3, R.id.left_list_rela6, R.id.left_list_rela7,
				R.id.left_list_rela8, R.id.left_list_rela8_1, R.id.left_list_rela9));
		assertEquals(View.GONE, guest.findViewById(R.id.left_list_lin4).getVisibility());
	}

	@Test
	public void outsideUserMenuLeavesSchoolItemsUnbound() throws Exception {
		MainActivity outside = login(R.id.login_no_students, "guest@other.example", "123456");
		// For an outside user these header labels are greyed, but rela2 and rela5 are not in the
		// list below. Their groups open, and the school rows inside them are walked and must do
		// nothing.
		for (int id : new int[] { R.id.left_list_name2, R.id.left_list_name3_1, R.id.left_list_name5, R.id.left_list_name9 }) {
			assertEquals(outside.getResources().getColor(R.color.left_noclick), colour(outside, id));
		}
		walkMenu(outside, Arrays.asList(R.id.left_list_name2_0, R.id.left_list_name2_1, R.id.left_list_name2_2,
				R.id.left_list_name2_3, R.id.left_list_rela3_1, R.id.left_list_rela4, R.id.left_list_name5_1, R.id.left_list_name5_2,
				R.id.left_list_name5_3, R.id.left_list_name5_4, R.id.left_list_rela6, R.id.left_list_rela7,
				R.id.left_list_rela8, R.id.left_list_rela8_1, R.id.left_list_rela9));
	}

	@Test
	public void backClosesTheMenuThenAsksBeforeExiting() throws Exception {
		MainActivity main = guest();
		// The title bar's back button opens the sliding menu, which sets up the first back-key
		// case.
		main.findViewById(R.id.title_layout_back).performClick();
		assertTrue(((SlidingMenu) main.findViewById(R.id.main_slidingMenu)).isMenuShowing());
		// While the menu is showing, back only closes it. No confirm dialog exists yet, so
		// CommonUtils.dialog is still null.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(CommonUtils.dialog);

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("是否退出？", ((TextView) CommonUtils.dialog.findViewById(R.id.dialog_title)).getText().toString());
		// The negative button closes the dialog and keeps the activity, so a third back key must
		// ask again.
		CommonUtils.dialog.findViewById(R.id.dialog_negative).performClick();
		assertFalse(CommonUtils.dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		CommonUtils.dialog.findViewById(R.id.dialog_positive).performClick();
		assertTrue(main.isFinishing());
		assertFalse(CommonUtils.dialog.isShowing());
	}

	@Test
	public void logoutClearsTheSessionAndReturnsToLogin() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		// For a student left_back reads 退出登录 and asks for confirmation. Confirming clears the
		// stored profile and starts LoginActivity.
		main.findViewById(R.id.left_back).performClick();
		assertEquals("确定要退出登录?", ((TextView) CommonUtils.dialog.findViewById(R.id.dialog_title)).getText().toString());
		CommonUtils.dialog.findViewById(R.id.dialog_positive).performClick();
		assertTrue(main.isFinishing());
		assertEquals("", SharedPrefs.getString("user_id"));
		assertEquals("", SharedPrefs.getString("user_name"));
		assertTrue(next(main) instanceof LoginActivity);
		// the next start stays on the login screen
		assertTrue(launch() instanceof LoginActivity);

		// a guest has nothing to log out of: 登录 goes straight back
		MainActivity guest = guest();
		// For a guest the same view finishes at once without a dialog.
		guest.findViewById(R.id.left_back).performClick();
		assertTrue(guest.isFinishing());
		assertTrue(next(guest) instanceof LoginActivity);
	}

	/** The first shown text of the given view id in the window, or null. */
	public static String first(View v, int id) {
		// A pre-order search that returns the first shown view carrying the id. The cast assumes
		// that view is a TextView. Views that are not shown are passed over, so rows of a page
		// that was replaced don't count.
		if (v.getId() == id && v.isShown()) {
			return ((TextView) v).getText().toString();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String s = first(((ViewGroup) v).getChildAt(i), id);
			if (s != null) {
				return s;
			}
		}
		return null;
	}

	/** Opens the title bar's sort pop-up, picks an option and waits for the page to show the given first text. */
	static void sort(MainActivity main, int option, int id, String firstText) throws Exception {
		main.findViewById(R.id.title_layout_screen).performClick();
		// The pop-up isn't held by the activity here, so it is taken as the latest one Robolectric
		// saw the application open.
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(option).performClick();
		assertFalse(popup.isShowing());
		// The list reloads asynchronously, so the wait needs both the spinner gone and the
		// expected first text in place. The spinner check alone could pass before the reload
		// starts.
		waitFor(() -> !loading(main.getWindow().getDecorView()) && firstText.equals(first(main.getWindow().getDecorView(), id)));
	}

	@Test
	public void sortPopupReordersTheShownList() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		menu(main, R.id.left_list_rela1);
		// The news page first shows its default first item; seceen_t1 must bring a different row
		// to the top.
		waitFor(() -> "2024-09-25".equals(first(main.getWindow().getDecorView(), R.id.newsitem_time)));
		sort(main, R.id.seceen_t1, R.id.newsitem_time, "2024-09-01");

		// the order goes to the page now shown, and back again
		menu(main, R.id.left_list_rela3);
		// The thematic page is sorted on its own, showing that the pop-up acts on whichever page
		// is current.
		waitFor(() -> "读书月征文".equals(first(main.getWindow().getDecorView(), R.id.item_thematic_text1)));
		sort(main, R.id.seceen_t1, R.id.item_thematic_text1, "往期活动4");
		menu(main, R.id.left_list_rela1);
		// After returning to the news page, seceen_t2 brings back the default first item.
		sort(main, R.id.seceen_t2, R.id.newsitem_time, "2024-09-25");
	}

	@Test
	public void profileShowsTheLoggedInStudent() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		menu(main, R.id.left_list_rela8);
		// Each profile line is a label followed by the stored or server value, and first reads the
		// shown copy.
		assertEquals("姓名：李明", first(main.getWindow().getDecorView(), R.id.permess_name));
		assertEquals("性别：男", first(main.getWindow().getDecorView(), R.id.permess_sex));
		assertEquals("学校：江城学院", first(main.getWindow().getDecorView(), R.id.permess_school));
		assertEquals("学号：2021110101", first(main.getWindow().getDecorView(), R.id.permess_xh));
		assertEquals("邮箱1：student@campus.example", first(main.getWindow().getDecorView(), R.id.permess_email1));
		// The edit button in the title bar appears only on this page.
		assertTrue(main.findViewById(R.id.title_layout_bianji).isShown());
	}

	@Test
	public void feedbackWritesAMail() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		menu(main, R.id.left_list_rela9);
		// getNextStartedActivity takes the mail intent from the queue. The page stays MainFragment
		// because this row starts an intent instead of swapping the fragment.
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@campus.example", mail.getDataString());
		assertSame(MainFragment.class, shown(main).getClass());
		// no mail application: a hint instead of a crash
		shadowOf(main.getApplication()).checkActivities(true);
		// With checkActivities(true), Robolectric throws when no activity resolves the intent. The
		// app must catch this and show a toast.
		menu(main, R.id.left_list_rela9);
		assertEquals("未找到邮件应用", ShadowToast.getTextOfLatestToast());
	}
}
