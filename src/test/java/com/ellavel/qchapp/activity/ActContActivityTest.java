/*
 * End-to-end test of ActContActivity after a login against CampusServer. It checks the header and
 * news order, re-sorting through the screen menu, opening an article and the activity details, and
 * advanced search. It also checks load-more paging, both when the next page is empty and when the
 * server can't be reached.
 */
package com.ellavel.qchapp.activity;

import static com.ellavel.qchapp.activity.ThematicSteps.activityPage;
import static com.ellavel.qchapp.activity.ThematicSteps.tap;
import static com.ellavel.qchapp.activity.ThematicSteps.texts;
import static com.ellavel.qchapp.activity.ThematicSteps.url;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import campusstub.CampusServer;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.whgsxy.R;

import java.time.Duration;

import org.junit.Test;

public class ActContActivityTest extends AppTest {

	/** Job 24: an activity's page: header, its news newest first, sorted, searched, a news item and 活动详情. */
	@Test
	public void activityPageWithItsNews() throws Exception {
		ActContActivity page = activityPage(login("student@campus.example", "123456"), "校园摄影大赛");
		// texts(page) is the failure message, so a mismatch prints the whole screen.
		assertTrue(texts(page), texts(page).contains("[校园摄影大赛][排序][作品列表][在线报名][摄影大赛投票开始][欢迎投票][校园网][2024-09-20]"));
		assertTrue(texts(page).endsWith("[2024-09-10][摄影大赛征稿启事][即日起征稿][校园网][2024-09-01]"));

		// The sort button opens a menu whose entries are then tapped by their text.
		page.findViewById(R.id.actcont_layout_screen).performClick();
		tap(page, "升序");
		waitFor(() -> texts(page).contains("[在线报名][摄影大赛征稿启事]"));
		assertTrue(texts(page).endsWith("[2024-09-10][摄影大赛投票开始][欢迎投票][校园网][2024-09-20]"));

		tap(page, "摄影大赛征稿启事");
		// The article address is built the way CommonUtils.buildApiUrl builds it, with action
		// article and the item's id.
		assertEquals("http://api.campus.example/api_v2.php?action=article&id=54", url(next(page)));
		page.findViewById(R.id.item_actconty_img).performClick();
		Activity details = next(page);
		assertTrue(texts(details).contains("[活动详情]"));
		assertEquals("http://api.campus.example/api_v2.php?action=activityview&id=1", url(details));

		page.findViewById(R.id.actcont_layout_screen).performClick();
		tap(page, "高级搜索");
		Activity search = next(page);
		((EditText) search.findViewById(R.id.title_layout_search_ed)).setText("评委");
		search.findViewById(R.id.title_layout_search).performClick();
		waitFor(() -> texts(search).contains("[摄影大赛评委名单公布]"));
		// The search results must leave out the items that don't match the keyword.
		assertFalse(texts(search).contains("征稿"));

		// a next page (empty here), then a sort: from page 1 again
		TextView hint = page.listView.footerView.findViewById(R.id.xlistview_footer_hint_textview);
		// Footer loading is switched on here before the footer is tapped.
		page.listView.setPullLoadEnable(true);
		page.listView.footerView.performClick();
		// Advancing the clock 10 ms runs any work the tap posted with a short delay before waitFor
		// starts polling.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
		waitFor(() -> "查看更多".contentEquals(hint.getText()));
		page.findViewById(R.id.actcont_layout_screen).performClick();
		tap(page, "降序");
		// Re-sorting after paging must restart from page 1, so the list again ends with the oldest
		// item.
		waitFor(() -> texts(page).endsWith("[2024-09-10][摄影大赛征稿启事][即日起征稿][校园网][2024-09-01]"));

		// a next page that fails (server gone) gives the footer back
		CampusServer.stop();
		// Stopping the server makes the next request fail.
		page.listView.setPullLoadEnable(true);
		page.listView.footerView.performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
		// The hint going back to 查看更多 shows the failure restored the footer for another try.
		waitFor(() -> "查看更多".contentEquals(hint.getText()));
		assertEquals(1, page.page); // the next load-more asks for page 2 again
	}
}
