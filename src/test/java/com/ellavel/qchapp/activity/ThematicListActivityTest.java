/*
 * Tests of the works list screen, reached through ThematicSteps.activityPage and works. One test
 * checks the default newest-first rows. It then opens the search screen from the panel behind
 * th_layout_screen and checks that a search result row opens its detail. The other test picks each
 * sort option in turn and compares the first five titles. It then loads a second page from the
 * list footer and checks that resuming the screen starts over from page one.
 */
package com.ellavel.qchapp.activity;

import static android.os.Looper.getMainLooper;
import static com.ellavel.qchapp.activity.ThematicSteps.activityPage;
import static com.ellavel.qchapp.activity.ThematicSteps.tap;
import static com.ellavel.qchapp.activity.ThematicSteps.texts;
import static com.ellavel.qchapp.activity.ThematicSteps.works;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.entity.ActCont;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;

public class ThematicListActivityTest extends AppTest {

	/** Job 25: an activity's works, newest first, searched (sorting: sortKeysAndPaging). */
	@Test
	public void worksAndTheirSearch() throws Exception {
		ThematicListActivity works = works(activityPage(login("student@campus.example", "123456"), "校园摄影大赛"));
		assertTrue(texts(works).contains("[作品列表][排序][校园短片][From   韩雪][票数：][22][湖心亭]"));
		// tap finds only text that is shown, so the panel holding 搜索作品 must be opened before it.
		works.findViewById(R.id.th_layout_screen).performClick();
		tap(works, "搜索作品");
		Activity search = next(works);
		((EditText) search.findViewById(R.id.search_layout_search_ed)).setText("校园");
		search.findViewById(R.id.search_layout_search).performClick();
		waitFor(() -> texts(search).contains("[校园短片]"));
		assertTrue(texts(search).contains("[雨后的校园]"));
		// The check uses the bare title without brackets, so any shown text containing 毕业季 makes
		// it fail.
		assertFalse(texts(search).contains("毕业季"));
		tap(search, "雨后的校园");
		assertTrue(texts(next(search)).contains("[作品详情][雨后的校园][2024-09-07][作者：][杨帆][票数：][21]"));
	}

	/** Each sort option sends its key (date, votes, views) and order; more pages come from the footer and start over on return. */
	@Test
	public void sortKeysAndPaging() throws Exception {
		ThematicListActivity works = works(activityPage(login("student@campus.example", "123456"), "校园摄影大赛"));
		// Each pair holds an option label and the comma-joined first five titles expected after
		// choosing it. The last option, 时间降序, restores the default order for the paging checks
		// below.
		String[][] sorts = { { "时间升序", "晨光中的图书馆,樱花大道,夕阳下的操场,湖畔秋色,教学楼夜景" },
				{ "票数降序", "毕业季,樱花大道,校园短片,雨后的校园,图书馆的书架" }, { "票数升序", "林荫小道,实验室里的灯光,自习室,教学楼夜景,食堂的早晨" },
				{ "点击降序", "毕业季,樱花大道,校园短片,雨后的校园,晨光中的图书馆" }, { "点击升序", "林荫小道,自习室,实验室里的灯光,教学楼夜景,琴房一角" },
				{ "时间降序", "校园短片,湖心亭,社团招新,自习室,晚霞" } };
		for (String[] s : sorts) {
			works.findViewById(R.id.th_layout_screen).performClick();
			tap(works, s[0]);
			// Items are read only after the loading view is hidden, so they belong to the newly
			// requested order.
			waitFor(() -> works.loadingView.getVisibility() == View.GONE);
			StringBuilder titles = new StringBuilder();
			// subList(0, 5) throws if the list holds fewer than five items.
			for (ActCont c : works.items.subList(0, 5)) {
				titles.append(titles.length() > 0 ? "," : "").append(c.getTitle());
			}
			// s[0] serves as the assertion message, so a failure names the sort option.
			assertEquals(s[0], s[1], titles.toString());
		}

		// A first page holds 20 items, so the footer's load is the first that can add more.
		assertEquals(20, works.items.size());
		works.listView.footerView.performClick();
		// Advancing the main looper clock by 10 ms lets work posted with a short delay after the
		// footer click run before waitFor polls.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
		waitFor(() -> works.items.size() == 21);
		// The second page brings only one item, and the footer is then removed, so no further page
		// is offered.
		assertEquals(0, works.listView.getFooterViewsCount());
		// In newest-first order the 21st item is the oldest, the same title that 时间升序 put first
		// above.
		assertEquals("晨光中的图书馆", works.items.get(20).getTitle());

		tap(works, "校园短片");
		next(works);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(works);
		waitFor(() -> works.loadingView.getVisibility() == View.GONE);
		// After resuming, page is back at 1 with 20 items, so the reload replaces the rows rather
		// than appending to them.
		assertEquals(1, works.page);
		assertEquals(20, works.items.size());
		assertTrue(texts(works).contains("[排序][校园短片]"));
	}
}
