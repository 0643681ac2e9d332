/*
 * Tests the home column grid and the column editor. A guest sees the shown columns followed by a
 * "+" add cell, and tapping a cell opens either a news list or a web page. In ColumnActivity,
 * columns are added, removed in edit mode and opened, and finishing returns a result that makes
 * home redraw in the new order. The grid helpers read cells by the visibility of each cell's add
 * and item layouts. The editor steps idle the main looper after each change so the grids have
 * rebound before they are read.
 */
package com.ellavel.qchapp.fragment;

import static com.ellavel.qchapp.activity.MainActivityTest.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.activity.ColumnActivity;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.activity.WebActivity;
import com.ellavel.qchapp.activity.XBZXListActivity;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.constant.Main_Column_State;
import com.ellavel.qchapp.entity.Main_IconEntity;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class MainFragmentTest extends AppTest {

	/** The home grid's cells: their titles, "+" for the add slot. */
	static List<String> home(MainActivity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
		List<String> cells = new ArrayList<String>();
		// Every page of the pager is read in order, taking child p as that page's GridView, so all
		// cells across pages form one list.
		for (int p = 0; p < pager.getAdapter().getCount(); p++) {
			GridView grid = (GridView) pager.getChildAt(p);
			for (int i = 0; i < grid.getChildCount(); i++) {
				View cell = grid.getChildAt(i);
				// The add slot is checked first. A cell whose add view and item layout are both
				// hidden is skipped, so empty slots add nothing.
				if (cell.findViewById(R.id.item_main_add).getVisibility() == View.VISIBLE) {
					cells.add("+");
				} else if (cell.findViewById(R.id.item_main_layout).getVisibility() == View.VISIBLE) {
					cells.add(((TextView) cell.findViewById(R.id.item_main_textView)).getText().toString());
				}
			}
		}
		return cells;
	}

	static void tap(GridView grid, int position) {
		// The child view at the position is passed as the clicked view, and the position doubles
		// as the id, as the grid's item listener receives it.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Only children that are laid out are read, in child order, which matches adapter
			// order while the grid is not scrolled.
			titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.column_grid_title)).getText().toString());
		}
		return titles;
	}

	@Test
	public void homeShowsTheAddedColumnsAndOpensANewsColumn() throws Exception {
		MainActivity main = guest();
		assertEquals(List.of("综合新闻", "校园动态", "媒体聚焦", "学校简介", "+"), home(main));

		// Cell 0 on the first page is 综合新闻. It opens an XBZXListActivity titled with the column
		// name, whose first row shows the newest date once loaded.
		tap((GridView) ((ViewPager) main.findViewById(R.id.main_pager)).getChildAt(0), 0);
		Activity list = next(main);
		assertTrue(list instanceof XBZXListActivity);
		assertEquals("综合新闻", ((TextView) list.findViewById(R.id.title_layout_title)).getText().toString());
		waitFor(() -> "2024-09-25".equals(first(list.getWindow().getDecorView(), R.id.newsitem_time)));
	}

	@Test
	public void webColumnOpensItsPage() throws Exception {
		MainActivity main = guest();
		// Cell 3 is 学校简介, a web column, so it opens WebActivity on its article page, and the
		// page's own back button finishes it.
		tap((GridView) ((ViewPager) main.findViewById(R.id.main_pager)).getChildAt(0), 3);
		Activity web = next(main);
		assertTrue(web instanceof WebActivity);
		assertEquals("http://api.campus.example/api_v2.php?action=report_article&id=1",
				shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
		web.findViewById(R.id.web_back).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void columnsAreAddedAndRemovedAndHomeFollows() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		// Cell 4 is the "+" slot after the four shown columns. The started request is peeked
		// before next takes the editor, so its intent can later be replayed into main with the
		// result.
		tap((GridView) ((ViewPager) main.findViewById(R.id.main_pager)).getChildAt(0), 4);
		ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
		ColumnActivity columns = (ColumnActivity) next(main);
		assertEquals("我的关注", ((TextView) columns.findViewById(R.id.title_layout_title)).getText().toString());
		GridView added = (GridView) columns.findViewById(R.id.column_added_grid);
		GridView unadded = (GridView) columns.findViewById(R.id.column_canadded_grid);
		assertEquals(List.of("综合新闻", "校园动态", "媒体聚焦", "学校简介"), titles(added));
		assertEquals(List.of("通知快讯", "团委动态"), titles(unadded));

		// Tapping an unadded column appends it to the added grid. The looper idle lets both grids
		// rebind before their titles are read.
		tap(unadded, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("综合新闻", "校园动态", "媒体聚焦", "学校简介", "通知快讯"), titles(added));
		assertEquals(List.of("团委动态"), titles(unadded));

		// long press: edit mode, delete marks on all but the fixed column
		added.getOnItemLongClickListener().onItemLongClick(added, added.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(columns.findViewById(R.id.title_layout_screen).isShown());
		assertFalse(added.getChildAt(0).findViewById(R.id.column_grid_delete).isShown());
		assertTrue(added.getChildAt(1).findViewById(R.id.column_grid_delete).isShown());
		// In edit mode a tap on an added column removes it, and it returns to the front of the
		// unadded grid, before 团委动态.
		tap(added, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("综合新闻", "媒体聚焦", "学校简介", "通知快讯"), titles(added));
		assertEquals(List.of("校园动态", "团委动态"), titles(unadded));
		// back leaves edit mode first
		columns.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		// The screen stays open, so this first back press is used up by leaving edit mode.
		assertFalse(columns.isFinishing());
		assertFalse(columns.findViewById(R.id.title_layout_screen).isShown());
		assertFalse(added.getChildAt(1).findViewById(R.id.column_grid_delete).isShown());
		// out of edit mode a tap opens the column
		tap(added, 3);
		Intent open = shadowOf(columns).getNextStartedActivity();
		assertEquals("tzkx", open.getStringExtra("sa"));

		columns.findViewById(R.id.title_layout_back).performClick();
		assertTrue(columns.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(columns).getResultCode());
		// The editor's result code and intent are fed back into main under the original request,
		// so home redraws the same way as after a real return.
		shadowOf(main).receiveResult(request.intent, shadowOf(columns).getResultCode(), shadowOf(columns).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("综合新闻", "媒体聚焦", "学校简介", "通知快讯", "+"), home(main));
	}

	/** A column titled with one letter gets its cell like the others. */
	@Test
	public void aOneLetterColumnTitle() throws Exception {
		// The first shown icon is renamed and saved before guest builds the home screen, so home
		// reads the changed title from the table.
		Main_IconEntity first = AppDatabase.getInstance().getIcons("1").get(0);
		first.title = "A";
		AppDatabase.getInstance().saveIcon(first, Main_Column_State.SHOW);
		assertEquals(List.of("A", "校园动态", "媒体聚焦", "学校简介", "+"), home(guest()));
	}
}
