/*
 * Tests the 时事新闻 channel, a LevelThirdFragment whose ViewPager holds one list fragment per tab. It
 * covers the tab labels, the carousel row plus a page of rows, opening an article, read marks,
 * paging through the footer, pull to refresh, getting the same fragment back from the menu, the
 * cache tables, and re-sorting. The public helpers find a tab's fragment by its pager tag and wait
 * until its list has rows and its loading view is gone; other tests reuse these helpers.
 */
package com.ellavel.qchapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.libary.widget.IxListView.XListView;
import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.activity.ThematicSteps;
import com.ellavel.qchapp.adapter.NewsAdapter;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;

/** Job 13: a news channel with tabs (时事新闻), and the rules its lists rest on. */
public class NewsListFragmentTest extends AppTest {

	/** The list of the channel's tab index once it has loaded. */
	public static ListView tab(LevelThirdFragment channel, int index) throws Exception {
		// This is the tag form FragmentPagerAdapter gives its pages, built from the pager's id and
		// the index, so a tab's fragment is found without going through the adapter.
		String tag = "android:switcher:" + channel.pager.getId() + ":" + index;
		// A page counts as ready only when it exists, has a view, its list has rows and its
		// loading view is GONE. Any earlier check could see an empty list.
		waitFor(() -> {
			Fragment page = channel.getChildFragmentManager().findFragmentByTag(tag);
			return page != null && page.getView() != null && news(list(page)) > 0
					&& page.getView().findViewById(R.id.loading).getVisibility() == View.GONE;
		});
		return list(channel.getChildFragmentManager().findFragmentByTag(tag));
	}

	static ListView list(Fragment page) {
		return (ListView) page.getView().findViewById(R.id.schedule_main_listView);
	}

	/** Rows of the list's own adapter (a carousel counts as one). */
	public static int news(ListView list) {
		// Unwrapping HeaderViewListAdapter leaves out the XListView's header and footer views. For
		// example, the carousel plus 20 rows gives 21.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	public static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static TextView title(ListView list, int position) {
		// getChildAt only counts the visible children, so the adapter position is shifted by the
		// first visible position.
		return (TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.newsitem_title);
	}

	/** 时事新闻 from the side menu, its first tab loaded. */
	public static LevelThirdFragment channel(MainActivity main) throws Exception {
		LevelThirdFragment channel = (LevelThirdFragment) menu(main, R.id.left_list_rela1);
		tab(channel, 0);
		return channel;
	}

	/** The channel's tab labels. */
	public static String tabs(LevelThirdFragment channel) {
		StringBuilder s = new StringBuilder();
		// The indicator's first child holds one TextView per tab. The labels are joined with
		// spaces, and trim drops the trailing one.
		ViewGroup tabs = (ViewGroup) channel.tabIndicator.getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			s.append(((TextView) tabs.getChildAt(i)).getText()).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void newsChannelShowsTabsCarouselAndOpensArticles() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		LevelThirdFragment channel = channel(main);
		ListView list = tab(channel, 0);
		StartApp.save(main);
		assertEquals("综合新闻 媒体聚焦", tabs(channel));
		assertEquals("时事新闻", text(main.findViewById(R.id.title_layout_title)));
		// page 1: the carousel (top news) and 20 rows, newest first
		assertEquals(21, news(list));
		// Child 1 holds the carousel, and its second child shows the top story's title; the first
		// ordinary row sits at position 2.
		assertEquals("我校学子在ACM程序设计大赛中获金奖", text(((ViewGroup) list.getChildAt(1)).getChildAt(1)));
		assertEquals("秋季招聘会吸引百家企业", title(list, 2).getText().toString());

		// Clicking position 2 starts an article screen, with "新闻" as qtitle and the row's
		// DataEntity under "webdata".
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("新闻", intent.getStringExtra("qtitle"));
		assertEquals("秋季招聘会吸引百家企业", ((DataEntity) intent.getParcelableExtra("webdata")).title);

		((ViewGroup) channel.tabIndicator.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(3, news(tab(channel, 1)));
	}

	@Test
	public void listsPageToTheEndRefreshKeepReadMarksAndReuseTheChannel() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		LevelThirdFragment channel = channel(main);
		ListView list = tab(channel, 0);

		// read mark: the tapped row turns grey at once and stays so
		assertEquals(NewsAdapter.TEXT_COLOR_UNREAD, title(list, 2).getCurrentTextColor());
		list.performItemClick(list.getChildAt(2), 2, 2);
		// The colour changes without a reload, and row 3 stays unread, so only the clicked row is
		// marked.
		assertEquals(NewsAdapter.TEXT_COLOR_READ, title(list, 2).getCurrentTextColor());
		assertEquals(NewsAdapter.TEXT_COLOR_UNREAD, title(list, 3).getCurrentTextColor());

		// load more until the last page: 20 + 5 rows, then the footer goes
		assertEquals(1, list.getFooterViewsCount());
		((XListView) list).footerView.performClick();
		waitFor(() -> news(list) == 26);
		assertEquals(0, list.getFooterViewsCount());

		// pull to refresh: page 1 again
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// The moves run from 40 to 400 in steps of 60, following a down at 10 and ending in an up,
		// which drags far enough to start a refresh.
		for (int y = 40; y <= 400; y += 60) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 100, 400, 0));
		waitFor(() -> news(list) == 21);
		assertEquals(1, list.getFooterViewsCount());
		// After the reload the list shows page 1 with its footer again, and row 2 keeps its read
		// colour.
		assertEquals(NewsAdapter.TEXT_COLOR_READ, title(list, 2).getCurrentTextColor());

		// back to the channel: the same pages, no new load; its tabs and page 1 are in the cache tables
		menu(main, R.id.left_list_rela0);
		// Opening another menu item and then the channel again returns the same fragment and the
		// same ListView, with no loading shown.
		assertSame(channel, menu(main, R.id.left_list_rela1));
		assertEquals(View.GONE, channel.getView().findViewById(R.id.loading).getVisibility());
		assertSame(list, tab(channel, 0));
		// There is one table_third row per tab of the news channel, and page 1 of the first tab is
		// stored as JSON under the key zhxw0.
		Cursor c = AppDatabase.getInstance().getReadableDatabase().rawQuery("select * from table_third where last = 'news'", null);
		assertEquals(2, c.getCount());
		c.close();
		c = AppDatabase.getInstance().getReadableDatabase().rawQuery("select jsonstr from table_news_caches where catalist = 'zhxw0'", null);
		assertTrue(c.moveToFirst() && c.getString(0).contains("秋季招聘会吸引百家企业"));
		c.close();

		// another order after page 2 starts again from page 1
		((XListView) list).footerView.performClick();
		waitFor(() -> news(list) == 26);
		main.findViewById(R.id.title_layout_screen).performClick();
		ThematicSteps.tap(main, "升序");
		// The wait for the count to leave 26 comes before the check for 21, so the sorted reload
		// has finished when page 1 is checked.
		waitFor(() -> news(list) != 26);
		assertEquals(21, news(list));
	}
}
