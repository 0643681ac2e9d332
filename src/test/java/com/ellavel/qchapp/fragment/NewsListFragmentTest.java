package com.ellavel.qchapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.activity.ArticleActivity;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.adapter.NewsAdapter;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;

/** Job 13: a news channel with tabs (时事新闻), and the rules its lists rest on. */
public class NewsListFragmentTest extends AppTest {

	/** The list of the channel's tab index once it has loaded. */
	public static ListView tab(LevelThirdFragment channel, int index) throws Exception {
		String tag = "android:switcher:" + channel.pager.getId() + ":" + index;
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

	/** Rows of the list's news adapter (the carousel counts as one). */
	public static int news(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static TextView title(ListView list, int position) {
		return (TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.newsitem_title);
	}

	public static LevelThirdFragment channel(MainActivity main) throws Exception {
		LevelThirdFragment channel = (LevelThirdFragment) menu(main, R.id.left_list_rela1);
		tab(channel, 0);
		return channel;
	}

	@Test
	public void newsChannelShowsTabsCarouselAndOpensArticles() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		long t = System.currentTimeMillis();
		LevelThirdFragment channel = channel(main);
		System.out.println("channel shown in " + (System.currentTimeMillis() - t) + " ms");
		ListView list = tab(channel, 0);
		StartApp.save(main);

		ViewGroup tabs = (ViewGroup) channel.tabIndicator.getChildAt(0);
		assertEquals("综合新闻", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("媒体聚焦", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertEquals("时事新闻", ((TextView) main.findViewById(R.id.title_layout_title)).getText().toString());
		// page 1: the carousel (top news) and 20 rows, newest first
		assertEquals(21, news(list));
		assertEquals("秋季招聘会吸引百家企业", title(list, 2).getText().toString());

		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("新闻", intent.getStringExtra("qtitle"));
		assertEquals("秋季招聘会吸引百家企业", ((DataEntity) intent.getParcelableExtra("webdata")).title);

		tabs.getChildAt(1).performClick();
		assertEquals(3, news(tab(channel, 1)));
		assertEquals(1, channel.pager.getCurrentItem());
	}

	@Test
	public void listsPageToTheEndRefreshKeepReadMarksAndReuseTheChannel() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		LevelThirdFragment channel = channel(main);
		ListView list = tab(channel, 0);

		// read mark: the tapped row turns grey at once and stays so
		assertEquals(NewsAdapter.TEXT_COLOR_UNREAD, title(list, 2).getCurrentTextColor());
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(NewsAdapter.TEXT_COLOR_READ, title(list, 2).getCurrentTextColor());
		assertEquals(NewsAdapter.TEXT_COLOR_UNREAD, title(list, 3).getCurrentTextColor());

		// load more until the last page: 20 + 5 rows, then the footer goes
		View footer = ((com.ellavel.libary.widget.IxListView.XListView) list).footerView;
		assertEquals(1, list.getFooterViewsCount());
		footer.performClick();
		waitFor(() -> news(list) == 26);
		assertEquals(0, list.getFooterViewsCount());

		// pull to refresh: back to page 1
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 400; y += 60) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
		waitFor(() -> news(list) == 21);
		assertEquals(1, list.getFooterViewsCount());
		assertEquals(NewsAdapter.TEXT_COLOR_READ, title(list, 2).getCurrentTextColor());

		// the channel is kept: back to it, the same pages without a new load; tabs and page 1 cached
		menu(main, R.id.left_list_rela0);
		assertSame(channel, menu(main, R.id.left_list_rela1));
		assertEquals(View.GONE, channel.getView().findViewById(R.id.loading).getVisibility());
		assertSame(list, tab(channel, 0));
		Cursor c = AppDatabase.getInstance().getReadableDatabase().rawQuery("select title from table_third where last = ? and fid = ?", new String[] { "news", "0" });
		assertEquals(2, c.getCount());
		c.close();
		c = AppDatabase.getInstance().getReadableDatabase().rawQuery("select jsonstr from table_news_caches where catalist = ?", new String[] { "zhxw0" });
		assertTrue(c.moveToFirst() && c.getString(0).contains("秋季招聘会吸引百家企业"));
		c.close();
	}
}
