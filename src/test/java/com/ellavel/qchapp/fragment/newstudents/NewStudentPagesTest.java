/*
 * Tests the new-students pages: article lists that open a web screen, paging in those lists, the
 * web screen's back key, and the admission query form. page() is shared with the traffic guide
 * tests. It returns one string made of the URL the web view was last asked to load, a space, and
 * the server's text for that URL, so a single assert can check both the address and the content.
 * tapRow() opens a menu page, waits for a row and taps it, then hands on to page().
 */
package com.ellavel.qchapp.fragment.newstudents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.activity.newstudends.PureWebViewActivity;
import com.ellavel.qchapp.application.MyBaseListFragment;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class NewStudentPagesTest extends AppTest {
	/**
	 * Every expected web address starts with this prefix, followed by the action and its
	 * parameters.
	 */
	static final String API = "http://api.campus.example/api_v2.php?action=";

	/** The page the web screen opened from the given one loads: its address, then its text from the server. */
	public static String page(Activity from) throws Exception {
		Activity web = next(from);
		WebView view = web.findViewById(R.id.pure_webview);
		String url = shadowOf(view).getLastLoadedUrl();
		// Robolectric's WebView loads nothing and calls no client, so the test calls
		// onPageFinished itself. The loading view must be hidden afterwards.
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		assertFalse(web.findViewById(R.id.loading).isShown());
		StartApp.save(web);
		// Tags become spaces rather than being removed, so the text of neighbouring elements does
		// not run together. The space after the URL lets callers match "id=1 " without also
		// matching "id=13".
		return url + " " + AppUtil.httpGet(url).replaceAll("<[^>]*>", " ");
	}

	/** Waits for the list of a page and taps its row i (after the list's header). */
	static String tapRow(MainActivity main, int item, int i) throws Exception {
		ListView list = menu(main, item).getView().findViewById(R.id.schedule_main_listView);
		// The list's header takes position 0, so row i is at position i+1. For example, i = 2
		// waits for a count of at least 4 and taps child 3 at position 3 with id 2.
		waitFor(() -> list.getCount() > i + 1);
		StartApp.save(main);
		list.performItemClick(list.getChildAt(i + 1), i + 1, i);
		return page(main);
	}

	@Test
	public void schoolOverviewOpensTheArticle() throws Exception {
		MainActivity main = guest();
		String page = tapRow(main, R.id.left_list_new_students_lin_0, 2);
		// On the school overview list, the third row opens article 1.
		assertTrue(page, page.startsWith(API + "report_article&id=1 ") && page.contains("江城学院是一所以工为主"));
	}

	@Test
	public void enrolmentNotesOpenTheArticle() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		String page = tapRow(main, R.id.left_list_new_students_lin_2, 0);
		assertTrue(page, page.startsWith(API + "report_article&id=13 ") && page.contains("学费可通过银行卡或现场缴纳"));
	}

	@Test
	public void loadingMoreAfterAPartPageAddsNoRowTwice() throws Exception {
		MainActivity main = guest();
		for (int item : new int[] { R.id.left_list_new_students_lin_0, R.id.left_list_new_students_lin_2 }) {
			MyBaseListFragment<?> f = (MyBaseListFragment<?>) menu(main, item);
			waitFor(() -> f.dataList.size() == 3);
			// All three server rows arrive first. With pageSize forced to 2, a refresh loads 2
			// rows and one load more adds the third. A second load more must then add nothing.
			ReflectionHelpers.setField(f, "pageSize", 2);
			f.onRefresh();
			waitFor(() -> f.dataList.size() == 2);
			f.onLoadMore();
			waitFor(() -> f.dataList.size() == 3);
			// Clearing the toast stops one left from an earlier load from ending the wait below.
			ShadowToast.reset();
			f.onLoadMore();
			// The wait ends either on the toast or if rows wrongly grow, and the assert then
			// demands exactly 3.
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null || f.dataList.size() > 3);
			assertEquals(3, f.dataList.size());
		}
	}

	@Test
	public void onlyTheBackKeyStepsBackThroughThePage() {
		Activity web = start(PureWebViewActivity.class, new Intent().putExtra("url", API + "report_article&id=1"));
		WebView view = web.findViewById(R.id.pure_webview);
		// the page has a history
		shadowOf(view).setCanGoBack(true);
		// Keys other than back are not consumed and do not step the page back.
		assertFalse(web.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(0, shadowOf(view).getGoBackInvocations());
		// Back is consumed and calls goBack once while the page has history. The screen stays
		// open.
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(web.isFinishing());
	}

	@Test
	public void admissionQueryNeedsTheNumberAndAn18CharacterId() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		Fragment f = menu(main, R.id.left_list_new_students_lin_1);
		EditText number = f.getView().findViewById(R.id.lqxxcx_name), id = f.getView().findViewById(R.id.lqxxcx_pass);
		// The refused pairs are a number made of one space and an ID of only 17 characters. Each
		// is refused with a toast, and no screen starts.
		String[][] refused = { { " ", "420100200601010012" }, { "2024001", "42010020060101001" } };
		for (String[] input : refused) {
			number.setText(input[0]);
			id.setText(input[1]);
			f.getView().findViewById(R.id.lqxxcx_login).performClick();
			assertEquals("输入有效用户信息", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(main).peekNextStartedActivity());
		}
		// The spaces around the number are trimmed: the URL below carries "2024001".
		number.setText(" 2024001 ");
		id.setText("420100200601010012");
		f.getView().findViewById(R.id.lqxxcx_login).performClick();
		String page = page(main);
		// The query URL passes the number and the ID in that order, before sid.
		assertTrue(page, page.startsWith(API + "report_recruit&adminssion=2024001&secretid=420100200601010012&sid=4 ")
				&& page.contains("陈晨 同学") && page.contains("计算机学院计科2401班录取"));
	}
}
