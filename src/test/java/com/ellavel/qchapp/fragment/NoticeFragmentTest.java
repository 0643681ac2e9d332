/*
 * Tests the notice lists behind three side-menu items. It checks their rows, the intent a tapped
 * notice starts along with its read mark, paging through the footer, and pull to refresh on a list
 * of 21 notices. The notices helper waits on the list adapter's count rather than on its laid-out
 * children. A second test makes NoticeFragment visible before its view exists and checks that it
 * still loads.
 */
package com.ellavel.qchapp.fragment;

import static com.ellavel.qchapp.fragment.NewsListFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;

/** Job 21: 重要通知, 公告公示, 学术活动 (action noticelist) and their notices. */
public class NoticeFragmentTest extends AppTest {

	/** The notice list of a menu item once its count notices (after the header row, before any footer) are shown. */
	static ListView notices(MainActivity main, int item, int count) throws Exception {
		View page = menu(main, item).getView();
		ListView list = (ListView) page.findViewById(R.id.notice_listview);
		// The list adapter counts one header row before the notices plus any footer after them.
		// For example, 公告公示 with its footer gives 20 + 1 + 1 = 22.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count + 1 + list.getFooterViewsCount()
				&& page.findViewById(R.id.loading).getVisibility() == View.GONE);
		return list;
	}

	@Test
	public void noticeListsOpenTheirNotices() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		ListView list = notices(main, R.id.left_list_name4_1, 4);
		StartApp.save(main);
		assertEquals("重要通知", text(main.findViewById(R.id.title_layout_title)));
		// Child 1 is the first notice, since child 0 is the header row.
		assertEquals("关于缴纳学费的通知", text(list.getChildAt(1).findViewById(R.id.item_notice_title)));
		assertEquals("2024-09-12", text(list.getChildAt(1).findViewById(R.id.item_notice_time)));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("重要通知", intent.getStringExtra("qtitle"));
		// The notice's id is passed as "aid", and tapping the notice already makes isReaded true
		// for that id.
		assertEquals("4", intent.getStringExtra("aid"));
		DataEntity data = intent.getParcelableExtra("webdata");
		assertEquals("2", data.type);
		assertEquals("9月30日前缴清", data.description);
		assertTrue(AppDatabase.getInstance().isReaded("4"));

		// 公告公示 has 21: a page of 20 ends in the footer, which loads the last one and goes; a pull goes back to page 1
		list = notices(main, R.id.left_list_name4_2, 20);
		NoticeFragment gggs = (NoticeFragment) shown(main);
		assertEquals("奖学金评定结果公示", text(list.getChildAt(3).findViewById(R.id.item_notice_title)));
		ThematicFragmentTest.more(main, gggs.listView);
		waitFor(() -> gggs.listView.getFooterViewsCount() == 0);
		assertEquals(21, gggs.adapter.getCount());
		// After the footer load there are 21 entries; the 21st, at index 20, is the only notice on
		// page 2.
		assertEquals("往期公示11", gggs.entries.get(20).getTitle());
		ThematicFragmentTest.pull(gggs.listView);
		// The pull reloads page 1, so the footer comes back, 20 notices remain and page is reset
		// to 1.
		waitFor(() -> gggs.listView.getFooterViewsCount() == 1 && gggs.adapter.getCount() == 20);
		assertEquals(1, gggs.page);
		list = notices(main, R.id.left_list_name4_3, 3);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("学术活动", shadowOf(main).getNextStartedActivity().getStringExtra("qtitle"));
	}

	/** Made visible before its view exists (a pager's first page), the page loads when its view is made. */
	@Test
	public void visibleBeforeItsView() throws Exception {
		NoticeFragment page = visibleFirst(login("student@campus.example", "123456"), NoticeFragment.newInstance("zytz"));
		waitFor(() -> page.adapter != null);
		// This reads the fragment's own adapter, which has no header row, so the four notices of
		// zytz give exactly 4.
		assertEquals(4, page.adapter.getCount());
	}
}
