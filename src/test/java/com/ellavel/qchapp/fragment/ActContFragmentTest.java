/*
 * Walks the club pages through the UI: it opens 社团活动 from the side menu after login, taps a club,
 * and checks the club page's sections. It also checks the address or screen that each tapped entry
 * opens, and the club's full news list behind 更多. Screen contents are compared as the bracketed,
 * in-order run that ThematicSteps.texts returns, so one substring check pins both the content and
 * the order of the texts. A second test makes the fragment visible before its view exists and
 * checks that it still loads.
 */
package com.ellavel.qchapp.fragment;

import static com.ellavel.qchapp.activity.ThematicSteps.tap;
import static com.ellavel.qchapp.activity.ThematicSteps.texts;
import static com.ellavel.qchapp.activity.ThematicSteps.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;

public class ActContFragmentTest extends AppTest {

	/** Job 28: 社团活动, a club's page (introduction, news, activities) and its news list (更多). */
	@Test
	public void clubsAndAClubsPage() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		menu(main, R.id.left_list_rela3_1);
		// The first page loads asynchronously, so waitFor polls until the club names appear before
		// a club can be tapped.
		waitFor(() -> texts(main).contains("[社团活动][街舞社][读书会][摄影协会]"));
		tap(main, "摄影协会");
		Activity club = next(main);
		waitFor(() -> texts(club).contains("[摄影协会介绍]"));
		// The screen's texts are passed as the failure message, so a failed check shows what the
		// page actually held.
		assertTrue(texts(club), texts(club).contains("[摄影协会介绍][社团新闻][更多][摄影协会招新][欢迎加入][校园网][2024-09-20][摄影协会作品展]"));
		// The activity section is checked with endsWith because it is the last part of the page.
		assertTrue(texts(club), texts(club).endsWith("[社团活动][校园摄影大赛]"));

		tap(club, "摄影协会介绍");
		// Each tap starts a new screen from the club page, and next takes that started screen, so
		// each entry is checked on its own.
		Activity intro = next(club);
		assertEquals("http://api.campus.example/api_v2.php?action=teamview&id=1", url(intro));
		tap(club, "摄影协会作品展");
		assertEquals("http://api.campus.example/api_v2.php?action=article&id=50", url(next(club)));
		tap(club, "校园摄影大赛");
		Activity activity = next(club);
		waitFor(() -> texts(activity).contains("[校园摄影大赛][排序][作品列表][在线报名]"));

		// 更多 is clicked by its view id rather than by its text.
		club.findViewById(R.id.corporation_viewmore).performClick();
		Activity news = next(club);
		waitFor(() -> texts(news).contains("[摄影协会外拍活动]"));
		assertTrue(texts(news).contains("[社团新闻][摄影协会招新][欢迎加入][校园网][2024-09-20]"));
	}

	/** Made visible before its view exists (a pager's first page), the page loads when its view is made. */
	@Test
	public void visibleBeforeItsView() throws Exception {
		ActContFragment page = visibleFirst(login("student@campus.example", "123456"), ActContFragment.newInstance());
		waitFor(() -> page.adapter != null);
		// The adapter is set only once the page has loaded, so its count of two is read after
		// waitFor.
		assertEquals(2, page.adapter.getCount());
	}
}
