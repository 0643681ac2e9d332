/*
 * Robolectric tests that go from the main screen to an activity's works list and then into one
 * work's detail screen. They use ThematicSteps to read the shown texts and to tap by text, and
 * AppTest's login, guest, next, waitFor and served helpers. The first test checks the detail texts
 * and the video intent. It then checks that one vote raises the count, that a second tap only
 * toasts, and that resuming the list refreshes its isvote flag. The second test repeats the vote
 * as a guest identified by the shadow telephony device id, and checks that an ended activity hides
 * its vote button.
 */
package com.ellavel.qchapp.activity;

import static com.ellavel.qchapp.activity.ThematicSteps.activityPage;
import static com.ellavel.qchapp.activity.ThematicSteps.tap;
import static com.ellavel.qchapp.activity.ThematicSteps.texts;
import static com.ellavel.qchapp.activity.ThematicSteps.works;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ThematicContActivityTest extends AppTest {

	/** Job 26: a work's page, its video, a vote recorded as the signed-in user's, and a second vote as the server answers it. */
	@Test
	public void viewAWorkAndVote() throws Exception {
		ThematicListActivity works = works(activityPage(login("wang@campus.example", "abcdef"), "校园摄影大赛"));
		tap(works, "校园短片");
		// next returns the screen that the previous tap started; the cast holds because a row of
		// the works list opens ThematicContActivity.
		ThematicContActivity work = (ThematicContActivity) next(works);
		// texts joins every visible text in brackets, in view-tree order, so this one substring
		// fixes both the shown values and their order on screen.
		assertTrue(texts(work).contains("[校园短片][2024-09-22][作者：][韩雪][票数：][22][学校：][江城学院]"));
		work.findViewById(R.id.thematiccont_img).performClick();
		// Tapping the image is expected to start a viewer for the video rather than play it in
		// place, so the started intent's action, data and MIME type are checked.
		Intent play = shadowOf(work).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://api.campus.example/upload/works/21.mp4", play.getDataString());
		assertEquals("video/mp4", play.getType());

		tap(work, "投票");
		// The vote goes to the server asynchronously, so the test polls until the button's text
		// changes instead of asserting at once.
		waitFor(() -> texts(work).contains("[已投票]"));
		assertTrue(texts(work).contains("[票数：][23]"));
		tap(work, "已投票");
		// The second tap is recognised only by its toast; the count staying at 23 afterwards shows
		// that no second vote was counted.
		waitFor(() -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(work).contains("[票数：][23]"));
		// Exactly one entry reaches the server's votes record, though the button was tapped twice.
		assertEquals("[21/u2]", served("votes"));
		// the list marks the work as voted by this user
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(works);
		// callActivityOnResume does not wait for the reload, so items are read only after the
		// loading view is hidden again.
		waitFor(() -> works.loadingView.getVisibility() == View.GONE);
		assertEquals("1", works.items.get(0).getIsvote());
	}

	/** A guest votes by the device id LoginActivity stored, once per device; an ended activity takes no votes. */
	@Test
	public void guestVotesOncePerDeviceAndEndedActivitiesTakeNone() throws Exception {
		// The device id is set before guest() runs, so the guest session is tied to this id from
		// the start.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		MainActivity main = guest();
		ThematicListActivity works = works(activityPage(main, "校园摄影大赛"));
		tap(works, "校园短片");
		ThematicContActivity work = (ThematicContActivity) next(works);
		tap(work, "投票");
		waitFor(() -> texts(work).contains("[已投票]"));
		assertTrue(texts(work).contains("[票数：][23]"));

		InstrumentationRegistry.getInstrumentation().callActivityOnResume(works);
		waitFor(() -> works.loadingView.getVisibility() == View.GONE);
		assertEquals("1", works.items.get(0).getIsvote());
		tap(works, "校园短片");
		// Reopening the same work after the list reloads shows the count still at 23 and the
		// button already reading 已投票.
		assertTrue(texts(next(works)).contains("[票数：][23][学校：][江城学院][院系：][班级：][校园短片][已投票]"));

		ThematicListActivity ended = works(activityPage(main, "十佳歌手大赛"));
		tap(ended, "《青春》");
		ThematicContActivity old = (ThematicContActivity) next(ended);
		assertTrue(texts(old).contains("[《青春》]"));
		// isShown is false when the view or any ancestor is not visible, so this passes whether
		// the button itself or its container is hidden.
		assertFalse(old.voteButton.isShown());
	}
}
