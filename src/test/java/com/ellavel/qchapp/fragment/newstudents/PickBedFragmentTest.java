/*
 * Tests bed choosing. The page has three dropdowns; submitting opens a room screen with building
 * tabs, a room in its grid opens a bed screen, and that screen has position and side buttons. The
 * helpers chain pickBed, choose three times, rooms, beds, then submit, and each waits for the next
 * screen's data before it returns. submit() returns whichever answer comes: a toast, or the title
 * of CommonUtils.dialog after the dialog is confirmed. Some tests then post to the server directly
 * to check which user holds the bed.
 */
package com.ellavel.qchapp.fragment.newstudents;

import static com.ellavel.qchapp.activity.newstudends.MapActivityTest.network;
import static com.ellavel.qchapp.activity.newstudends.MapActivityTest.texts;
import static com.ellavel.qchapp.activity.CurriculaDetailsTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.activity.newstudends.ChoiceBedPositionActivity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PickBedFragmentTest extends AppTest {

	static Fragment pickBed(MainActivity main) throws Exception {
		Fragment f = menu(main, R.id.left_list_new_students_lin_5);
		// The page's data has come once its loading view is hidden.
		waitFor(() -> !f.getView().findViewById(R.id.loading).isShown());
		return f;
	}

	/** Opens a dropdown of the page and picks its option. */
	static void choose(Fragment f, int dropdown, int option) {
		f.getView().findViewById(dropdown).performClick();
		// The dropdown's options show as the content of the latest popup window the application
		// opened.
		ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// No row view is passed, so the option index serves as both position and id.
		options.performItemClick(null, option, option);
	}

	/** Submits the choices and returns the room screen once its rooms have come. */
	static Activity rooms(MainActivity main, Fragment f, String tabs) throws Exception {
		f.getView().findViewById(R.id.pick_bed_submit).performClick();
		Activity rooms = next(main);
		// The expected tab string lists each building name followed by "|", for example "学生公寓2栋|"
		// for a single tab.
		waitFor(() -> !texts(rooms.findViewById(R.id.pick_bed_indicator)).isEmpty());
		StartApp.save(rooms);
		assertEquals(tabs, texts(rooms.findViewById(R.id.pick_bed_indicator)));
		return rooms;
	}

	/** Taps the room in the room screen's first tab and returns the bed screen once its beds have come. */
	static Activity beds(Activity rooms, String room) throws Exception {
		GridView grid = rooms.findViewById(R.id.last_bed_grid);
		// Only laid-out children are searched, and cells without a name view are skipped. If no
		// cell matches, nothing is tapped and no bed screen starts.
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView name = grid.getChildAt(i).findViewById(R.id.item_pick_bed_name);
			if (name != null && room.equals(name.getText().toString())) {
				grid.performItemClick(grid.getChildAt(i), grid.getPositionForView(grid.getChildAt(i)), 0);
			}
		}
		Activity beds = next(rooms);
		waitFor(() -> !beds.findViewById(R.id.loading).isShown());
		StartApp.save(beds);
		return beds;
	}

	static String submit(Activity beds, int... taps) throws Exception {
		for (int id : taps) {
			beds.findViewById(id).performClick();
		}
		// Clearing toasts first means only a toast caused by this submit can end the wait.
		ShadowToast.reset();
		beds.findViewById(R.id.choicebed_submit).performClick();
		// && binds before ||, so the wait ends on any toast, or on the dialog being shown.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null || CommonUtils.dialog != null && CommonUtils.dialog.isShowing());
		if (ShadowToast.getTextOfLatestToast() != null) {
			return ShadowToast.getTextOfLatestToast();
		}
		// Without a toast, the answer is the dialog's title. The positive button then closes the
		// dialog, so the next submit does not find it still showing.
		String text = ((TextView) CommonUtils.dialog.findViewById(R.id.dialog_title)).getText().toString();
		CommonUtils.dialog.findViewById(R.id.dialog_positive).performClick();
		return text;
	}

	@Test
	public void pickALowerBedInAFourBedRoom() throws Exception {
		MainActivity main = login("wang@campus.example", "abcdef");
		Fragment f = pickBed(main);
		// Option indexes 0, 0 and 1 give the 4-bed type shown below, and the third dropdown's
		// option 1 later comes back as 下铺.
		choose(f, R.id.pick_bed_fx, 0);
		choose(f, R.id.pick_bed_floor, 0);
		choose(f, R.id.pick_bed_sxp, 1);
		StartApp.save(main);
		assertEquals("房型|4人间|1200/年|", texts(f.getView().findViewById(R.id.pick_bed_fx)));
		Activity beds = beds(rooms(main, f, "学生公寓1栋|学生公寓2栋|"), "101");
		// Position 3 with the left side gives a lower bed here. In the next test the same taps
		// give 上铺, because the bunk follows the third dropdown, not the buttons.
		assertEquals("选床成功：学生公寓1栋101室下铺", submit(beds, R.id.choicebed_3, R.id.choicebed_left));
		// the bed is 王芳's: she can take no other, 李明 still can
		assertTrue(post("report_setbed", "id", "10103", "uid", "2").contains("您已经选过床位了"));
		// The same bed id posted for the other user is still accepted.
		assertTrue(post("report_setbed", "id", "10103", "uid", "1").contains("选床成功"));
	}

	@Test
	public void roomsFollowTypeFloorAndBunkAllThreeAsked() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		Fragment f = pickBed(main);
		String[] asked = { "请选择房型", "请选择楼层", "请选择上下铺" };
		int[] dropdowns = { R.id.pick_bed_fx, R.id.pick_bed_floor, R.id.pick_bed_sxp };
		// Submitting before the i-th dropdown is chosen is refused with the i-th prompt. This
		// checks that the order asked is the first, then the second, then the third dropdown.
		for (int i = 0; i < 3; i++) {
			f.getView().findViewById(R.id.pick_bed_submit).performClick();
			assertEquals(asked[i], ShadowToast.getTextOfLatestToast());
			// 6人间, 3层以上, 上铺
			choose(f, dropdowns[i], i == 2 ? 0 : 1);
		}
		// With these choices only one building has rooms.
		Activity beds = beds(rooms(main, f, "学生公寓2栋|"), "601");
		// The side buttons read 门边 and 靠窗 around the M between them.
		assertEquals("门边|M|靠窗|", texts(beds.findViewById(R.id.choicebed_sidelayout)));
		assertEquals("选床成功：学生公寓2栋601室上铺", submit(beds, R.id.choicebed_3, R.id.choicebed_left));
	}

	@Test
	public void aBedNeedsPositionThenSideAndATakenBedIsRefused() throws Exception {
		login("student@campus.example", "123456");
		DataEntity room = new DataEntity();
		room.id = "101";
		room.plane = "d";
		// Opening the bed screen directly with a room entity skips the page and the room screen.
		Activity beds = start(ChoiceBedPositionActivity.class, new Intent().putExtra("data", room));
		waitFor(() -> !beds.findViewById(R.id.loading).isShown());
		// With no button tapped, the submit is refused with 请选择床位.
		assertEquals("请选择床位", submit(beds));
		// a side before a position is not taken
		assertEquals("请选择床位", submit(beds, R.id.choicebed_right));
		// On the server, position 3 with the right side is already taken.
		assertEquals("该床位已被选择", submit(beds, R.id.choicebed_3, R.id.choicebed_right));
		// a free window bed, then the position changed back to the door: the taken door bed is asked for
		assertEquals("该床位已被选择", submit(beds, R.id.choicebed_4, R.id.choicebed_right, R.id.choicebed_3));
		// Position 4 with the left side is free, so this choice succeeds.
		assertEquals("选床成功：学生公寓1栋101室上铺", submit(beds, R.id.choicebed_4, R.id.choicebed_left));
		// Once this user holds a bed, any further choice is refused.
		assertEquals("您已经选过床位了", submit(beds, R.id.choicebed_3, R.id.choicebed_left));
	}

	@Test
	public void roomTypesTappedBeforeTheyCameOpenNothing() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		// as in a new process, with the types not yet come
		ReflectionHelpers.setStaticField(PickBedFragment.class, "seatLabels", null);
		// With the network off, the types cannot be loaded when the dropdown is tapped.
		network(NetworkInfo.State.DISCONNECTED);
		menu(main, R.id.left_list_new_students_lin_5).getView().findViewById(R.id.pick_bed_fx).performClick();
		// No popup window has been opened at all.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void aBuildingWithoutRoomsShowsEmptyAndAPageWithoutBuildingComesBack() throws Exception {
		FragmentManager fm = guest().getSupportFragmentManager();
		// One room fragment gets a null entity, the other an empty one.
		Fragment none = LastRoomFragment.newInstance(null), empty = LastRoomFragment.newInstance(new DataEntity());
		fm.beginTransaction().add(none, "none").add(empty, "empty").commitNow();
		// The empty entity gives a room list with no data, shown as 暂无数据.
		assertEquals("暂无数据", ((TextView) empty.getView().findViewById(R.id.loading_text)).getText().toString());
		// Detaching and re-attaching destroys and rebuilds the view of the fragment made with a
		// null entity.
		fm.beginTransaction().detach(none).commitNow();
		fm.beginTransaction().attach(none).commitNow();
		// Even with a null entity, the fragment builds its view again.
		assertTrue(none.getView() != null);
	}
}
