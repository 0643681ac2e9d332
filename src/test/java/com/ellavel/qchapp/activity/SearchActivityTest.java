/*
 * Tests the two search screens opened from the main screen's sort pop-up: the news search for the
 * shown channel tab and the notice search for 重要通知. advancedSearch clicks 排序, picks seceen_t3 from
 * the pop-up kept in the screenPopup field, and returns the activity that click starts. Each test
 * types a keyword, searches and waits for the list count to change. It then opens a hit and checks
 * the extras sent to the article screen, or stores a favourite in AppDatabase.
 */
package com.ellavel.qchapp.activity;

import static com.ellavel.qchapp.fragment.NewsListFragmentTest.news;
import static com.ellavel.qchapp.fragment.NewsListFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.fragment.NewsListFragmentTest;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 16: search the news of the shown tab (排序 → 高级搜索); job 22: search the notices of 重要通知. */
public class SearchActivityTest extends AppTest {

	/** 排序 → 高级搜索 on the main screen; returns the screen it opens. */
	static Activity advancedSearch(MainActivity main) throws Exception {
		main.findViewById(R.id.title_layout_screen).performClick();
		((PopupWindow) ReflectionHelpers.getField(main, "screenPopup")).getContentView().findViewById(R.id.seceen_t3).performClick();
		return next(main);
	}

	@Test
	public void searchNewsOfTheShownTab() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		NewsListFragmentTest.channel(main);
		Activity search = advancedSearch(main);
		ListView list = (ListView) search.findViewById(R.id.schedule_main_listView);
		EditText edit = (EditText) search.findViewById(R.id.title_layout_search_ed);
		View button = search.findViewById(R.id.title_layout_search);
		// The search button starts disabled.
		assertFalse(button.isEnabled());
		edit.setText("招聘");
		button.performClick();
		// news counts news rows only. One hit means the keyword matched a single item of the tab.
		waitFor(() -> news(list) == 1);
		StartApp.save(search);
		// The hit is read and clicked at position 1, not 0.
		assertEquals("秋季招聘会吸引百家企业", text(list.getChildAt(1).findViewById(R.id.newsitem_title)));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(search).getNextStartedActivity();
		// The article screen gets the title 新闻 and the matched entity as the webdata parcelable.
		assertEquals("新闻", intent.getStringExtra("qtitle"));
		assertEquals("秋季招聘会吸引百家企业", ((DataEntity) intent.getParcelableExtra("webdata")).title);

		// only blanks: the keyword is "", the tab's 25 news are found, 20 a page
		edit.setText("  ");
		button.performClick();
		waitFor(() -> news(list) == 20);
		// Twenty rows and one footer show that only the first page was loaded and more can follow.
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void searchWithoutAKeyIsIgnored() throws Exception {
		// Started with no extras, the screen has no section to search in. Clicking search must not
		// finish it.
		Activity search = start(SearchActivity.class, new Intent());
		((EditText) search.findViewById(R.id.title_layout_search_ed)).setText("招聘");
		search.findViewById(R.id.title_layout_search).performClick();
		assertFalse(search.isFinishing());
	}

	@Test
	public void searchNoticesOpensAndFavouritesOne() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		menu(main, R.id.left_list_name4_1);
		Activity search = advancedSearch(main);
		ListView list = (ListView) search.findViewById(R.id.search_listview);
		EditText edit = (EditText) search.findViewById(R.id.search_layout_search_ed);
		View button = search.findViewById(R.id.search_layout_search);
		// only blanks: keyword "", the section's four notices (after the list's header row)
		edit.setText(" ");
		button.performClick();
		// Five rows are the header row plus the four notices found with the blank keyword. The
		// adapter is set only after the first answer, hence the null check.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		edit.setText("选课");
		button.performClick();
		// Two rows: the header and the one notice that matches 选课.
		waitFor(() -> list.getAdapter().getCount() == 2);
		StartApp.save(search);
		assertEquals("关于2024年秋季学期选课的通知", text(list.getChildAt(1).findViewById(R.id.item_notice_title)));

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(search).getNextStartedActivity();
		// The notice keeps its section name as the article title extra.
		assertEquals("重要通知", intent.getStringExtra("qtitle"));
		start(ArticleActivity.class, intent).findViewById(R.id.article_fav).performClick();
		DataEntity fav = AppDatabase.getInstance().getCollects().get(0);
		// Tapping article_fav stores the notice as the first collect, with type "2" and the
		// notice's own date.
		assertEquals("2", fav.type);
		assertEquals("2024-09-01", fav.date);
	}
}
