package com.ellavel.qchapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 22: search the notices of 重要通知 (高级搜索), open one and favourite it. */
public class SearchElseActivityTest extends AppTest {

	@Test
	public void searchNoticesOpensAndFavouritesOne() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		menu(main, R.id.left_list_name4_1);
		main.findViewById(R.id.title_layout_screen).performClick();
		((PopupWindow) ReflectionHelpers.getField(main, "screenPopup")).getContentView().findViewById(R.id.seceen_t3).performClick();
		Activity search = next(main);
		assertTrue(search instanceof SearchElseActivity);

		ListView list = (ListView) search.findViewById(R.id.search_listview);
		EditText edit = (EditText) search.findViewById(R.id.search_layout_search_ed);
		assertFalse(search.findViewById(R.id.search_layout_search).isEnabled());
		// only blanks: keyword "", all four notices of the section
		edit.setText(" ");
		search.findViewById(R.id.search_layout_search).performClick();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		edit.setText("选课");
		search.findViewById(R.id.search_layout_search).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		StartApp.save(search);
		assertEquals("关于2024年秋季学期选课的通知", ((TextView) list.getChildAt(1).findViewById(R.id.item_notice_title)).getText().toString());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals("重要通知", intent.getStringExtra("qtitle"));
		ArticleActivity article = start(ArticleActivity.class, intent);
		article.findViewById(R.id.article_fav).performClick();
		assertEquals("2", AppDatabase.getInstance().getCollects().get(0).type);
		assertEquals("2024-09-01", AppDatabase.getInstance().getCollects().get(0).date);
	}
}
