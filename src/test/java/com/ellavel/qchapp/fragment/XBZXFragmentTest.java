/*
 * Walks the newspaper flow. It opens the menu item and waits for two issues in the grid, then taps
 * the second. On the issue screen it checks the title and the news list, taps an article and reads
 * the extras of the intent that is started. Last, it recreates the issue screen and counts its
 * fragments.
 */
package com.ellavel.qchapp.fragment;

import static com.ellavel.qchapp.fragment.NewsListFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.activity.XBZXListActivity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 20: 校报在线, an issue's news, an article. */
public class XBZXFragmentTest extends AppTest {

	@Test
	public void newspaperIssueListsItsNews() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		GridView grid = (GridView) menu(main, R.id.left_list_name2_3).getView().findViewById(R.id.xbzx_grid);
		// The adapter can hold both issues before the grid has laid them out, and getChildAt(1)
		// needs the laid-out child, so the test waits for both counts.
		waitFor(() -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
		assertEquals("校报在线", text(main.findViewById(R.id.title_layout_title)));
		assertEquals("第二期", text(grid.getChildAt(1).findViewById(R.id.item_xbzx_textView)));
		// Position 1 is the second issue, 第二期. The issue screen's title follows the issue that was
		// tapped.
		grid.performItemClick(grid.getChildAt(1), 1, 1);

		Activity issue = next(main);
		assertEquals(XBZXListActivity.class, issue.getClass());
		ListView list = (ListView) issue.findViewById(R.id.schedule_main_listView);
		waitFor(() -> NewsListFragmentTest.news(list) == 2);
		StartApp.save(issue);
		assertEquals("第二期", text(issue.findViewById(R.id.title_layout_title)));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent article = shadowOf(issue).getNextStartedActivity();
		assertEquals("新闻", article.getStringExtra("qtitle"));
		// The article intent carries the fixed title 新闻 in "qtitle", and in "webdata" the
		// DataEntity of the tapped row, whose title must match the row's text.
		assertEquals(NewsListFragmentTest.title(list, 1).getText().toString(), ((DataEntity) article.getParcelableExtra("webdata")).title);

		// recreated (turned), the screen keeps its one list
		XBZXListActivity turned = Robolectric.buildActivity(XBZXListActivity.class, issue.getIntent()).setup().recreate().get();
		// A recreated screen must reuse the restored list fragment instead of adding a second one
		// over it.
		assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
	}
}
