/*
 * Follows the 院系新闻 page's other-department button. The request started for a result is run as
 * OtherDepartmentActivty, its first department is picked, and that result is handed back to the
 * main screen. The test then checks that the shown LevelThirdFragment was replaced by one for that
 * department, with its own tag, tabs and news count, while the title stays 院系新闻.
 */
package com.ellavel.qchapp.activity;

import static com.ellavel.qchapp.fragment.NewsListFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.fragment.LevelThirdFragment;
import com.ellavel.qchapp.fragment.NewsListFragmentTest;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Job 14: 院系新闻, switching to another department (其他院系). */
public class OtherDepartmentActivtyTest extends AppTest {

	@Test
	public void switchDepartmentShowsItsNewsTabs() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		// The other-department button is checked only after this row has made it visible.
		menu(main, R.id.left_list_name2_1);
		View button = main.findViewById(R.id.title_layout_otherDepartmentlayout);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// The test pins the request code the main screen uses, because its result handler must see
		// the same value.
		assertEquals(10276, request.requestCode);

		Activity departments = start(OtherDepartmentActivty.class, request.intent);
		ListView list = (ListView) departments.findViewById(R.id.department_listView);
		// The department list loads asynchronously; three rows mean the whole answer has arrived.
		waitFor(() -> list.getAdapter().getCount() == 3);
		StartApp.save(departments);
		assertEquals("1.计算机学院", text(list.getChildAt(0)));
		// Picking row 0 must set RESULT_OK on the department screen before that result is passed
		// back.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(departments).getResultCode());

		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(departments).getResultIntent());
		// Running the main looper lets the result handler and its fragment transaction finish
		// before the shown page is read.
		shadowOf(Looper.getMainLooper()).idle();
		LevelThirdFragment faculty = (LevelThirdFragment) shown(main);
		// The tag tells the department's page apart from the default 院系新闻 page.
		assertEquals("LevelThirdFragment11yx", faculty.getTag());
		assertEquals(3, NewsListFragmentTest.news(NewsListFragmentTest.tab(faculty, 0)));
		assertEquals("学院新闻 学工动态", NewsListFragmentTest.tabs(faculty));
		assertEquals("院系新闻", text(main.findViewById(R.id.title_layout_title)));
	}
}
