package com.ellavel.qchapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;

/** Job 16: search news from a channel's 排序 pop-up (高级搜索). */
public class SearchActivityTest extends AppTest {

	static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void searchNewsOfTheShownTab() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		com.ellavel.qchapp.fragment.NewsListFragmentTest.channel(main);
		main.findViewById(R.id.title_layout_screen).performClick();
		((android.widget.PopupWindow) org.robolectric.util.ReflectionHelpers.getField(main, "screenPopup")).getContentView().findViewById(R.id.seceen_t3).performClick();
		Activity search = next(main);
		assertTrue(search instanceof SearchActivity);

		ListView list = (ListView) search.findViewById(R.id.schedule_main_listView);
		EditText edit = (EditText) search.findViewById(R.id.title_layout_search_ed);
		assertFalse(search.findViewById(R.id.title_layout_search).isEnabled());
		edit.setText("招聘");
		search.findViewById(R.id.title_layout_search).performClick();
		waitFor(() -> rows(list) == 1);
		StartApp.save(search);
		assertEquals("秋季招聘会吸引百家企业", ((TextView) list.getChildAt(1).findViewById(R.id.newsitem_title)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals("新闻", intent.getStringExtra("qtitle"));
		assertEquals("秋季招聘会吸引百家企业", ((DataEntity) intent.getParcelableExtra("webdata")).title);

		// only blanks: the button is on, the keyword is "" and every news item of the tab (25) is found, 20 a page
		edit.setText("  ");
		assertTrue(search.findViewById(R.id.title_layout_search).isEnabled());
		search.findViewById(R.id.title_layout_search).performClick();
		waitFor(() -> rows(list) == 20);
		assertEquals(1, list.getFooterViewsCount());
	}
}
