/*
 * Tests the study-room seat screen from the 自习室座位预约 grid. openRoom logs in or reuses a main
 * screen, taps a room by its number and waits until the seat adapter exists. seat reads the
 * drawable a cell shows after idling the main looper. The first test follows a reservation through
 * sign-in and sign-out by scan, with the AlarmManager reminders and the notification they post.
 * The second test starts from server state set with post and checks how seats are shown, the
 * server's refusal and how a recycled cell is redrawn.
 */
package com.ellavel.qchapp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.ellavel.qchapp.activity.CurriculaDetailsTest.confirm;
import static com.ellavel.qchapp.activity.CurriculaDetailsTest.post;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.adapter.RoomReserveAdapter;
import com.ellavel.qchapp.entity.RoomCont;
import com.ellavel.qchapp.fragment.RoomReservationTest;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

/**
 * Several of this class's helpers are static, so other tests can reuse them to open a room and
 * read its seats.
 */
public class RoomReservaTest extends AppTest {

	/** Logs in as 王芳 (not the data's first user), opens 自习室 and taps the room. */
	static RoomReservaActivity openRoom(String number) throws Exception {
		return openRoom(login("wang@campus.example", "abcdef"), number);
	}

	static RoomReservaActivity openRoom(MainActivity main, String number) throws Exception {
		menu(main, R.id.left_list_name5_3);
		GridView rooms = main.findViewById(R.id.roomreservation_grid);
		// The room grid fills asynchronously, so the cell is looked up again after the wait
		// instead of being kept from inside it.
		waitFor(() -> RoomReservationTest.cell(rooms, R.id.item_roomreservation_cnum, number) != null);
		View cell = RoomReservationTest.cell(rooms, R.id.item_roomreservation_cnum, number);
		rooms.performItemClick(cell, rooms.getPositionForView(cell), 0);
		RoomReservaActivity room = (RoomReservaActivity) next(main);
		// seatAdapter is set only once the seat list has loaded, so callers can read cells right
		// away.
		waitFor(() -> room.seatAdapter != null);
		return room;
	}

	/** The drawable resource a seat shows. */
	static int seat(RoomReservaActivity room, int index) {
		// Idling the main looper first lets a pending adapter refresh redraw the cells before the
		// image is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(((ImageView) seats(room).getChildAt(index).findViewById(R.id.item_room_b_img)).getDrawable()).getCreatedFromResId();
	}

	static GridView seats(RoomReservaActivity room) {
		return room.findViewById(R.id.room_cont_gridview);
	}

	static void tap(RoomReservaActivity room, int index) {
		// The index is passed both as the position and as the row id.
		seats(room).performItemClick(seats(room).getChildAt(index), index, index);
	}

	static long minutesAhead(ScheduledAlarm alarm) {
		// Rounds the milliseconds left to whole minutes so the small time between scheduling and
		// checking doesn't matter: for example, 1,799,400 ms gives 29.99, which rounds to 30.
		return Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 60000.0);
	}

	@Test
	public void reserveASeatThenSignInAndOutByScanWithReminders() throws Exception {
		MainActivity main = login("wang@campus.example", "abcdef");
		RoomReservaActivity room = openRoom(main, "201");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) room.getSystemService(Context.ALARM_SERVICE));
		// The scan button stays hidden until this user holds a reservation in the room.
		assertEquals(View.GONE, room.reservaButton.getVisibility());

		tap(room, 0);
		confirm("是否预约该座位？");
		confirm("预约成功");
		assertEquals(R.drawable.room_reserve_state3, seat(room, 0));
		StartApp.save(room);
		assertEquals(View.VISIBLE, room.reservaButton.getVisibility());
		// The server's room record must now name user 2 as the active user.
		assertTrue(post("studyroom", "id", "101").contains("\"active_uid\":\"2\",\"active_uname\":\"王芳\""));
		// the reminder when the reservation runs out (30 minutes) reaches MyReceiver
		ScheduledAlarm reminder = alarms.peekNextScheduledAlarm();
		assertEquals(30, minutesAhead(reminder));
		alarms.fireAlarm(reminder);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("你预约教室时间到了", note(room).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("101", shadowOf(note(room).contentIntent).getSavedIntent().getStringExtra("sId"));

		room.reservaButton.performClick();
		// Sign-in and sign-out start the scanner with different request codes, and the test pins
		// each one.
		assertEquals(10112, shadowOf(room).peekNextStartedActivityForResult().requestCode);
		CaptureActivityTest.scan(room, "room:101");
		// Right after the scan, the cell still shows the reservation marker. It goes only once the
		// sign-in is confirmed.
		assertEquals(View.VISIBLE, seats(room).getChildAt(0).findViewById(R.id.item_room_s_img).getVisibility());
		confirm("签到成功");
		assertEquals(R.drawable.room_reserve_state2, seat(room, 0));
		// in use now: the cell drawn for the reservation loses its marker
		assertEquals(View.GONE, seats(room).getChildAt(0).findViewById(R.id.item_room_s_img).getVisibility());
		// zxs_qd_qt stays true while the seat is in use and is cleared again by the sign-out.
		assertTrue(SharedPrefs.getBoolean("zxs_qd_qt"));
		// the reminder is replaced by the end of the use (240 minutes)
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(240, minutesAhead(alarms.peekNextScheduledAlarm()));

		room.reservaButton.performClick();
		assertEquals(10210, shadowOf(room).peekNextStartedActivityForResult().requestCode);
		CaptureActivityTest.scan(room, "room:101");
		confirm("签退成功");
		assertTrue(room.isFinishing());
		assertFalse(SharedPrefs.getBoolean("zxs_qd_qt"));
		// Signing out finishes the screen and leaves no alarm scheduled.
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// a booking in another room: its reminder opens that room
		RoomReservaActivity second = openRoom(main, "301");
		tap(second, 0);
		confirm("是否预约该座位？");
		confirm("预约成功");
		ShadowAlarmManager secondAlarms = shadowOf((AlarmManager) second.getSystemService(Context.ALARM_SERVICE));
		secondAlarms.fireAlarm(secondAlarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		// The second room's reminder carries sId 102, so the notification opens the room that was
		// booked and not the first one.
		assertEquals("102", shadowOf(note(second).contentIntent).getSavedIntent().getStringExtra("sId"));
	}

	static Notification note(RoomReservaActivity room) {
		// Takes the first posted notification; each room reads it after its own alarm fires.
		return shadowOf((NotificationManager) room.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
	}

	@Test
	public void seatStatesComeFromTheServerWhichRefusesATakenSeat() throws Exception {
		// Seat 1005 is booked for user 2, the user openRoom logs in as, before the room is opened,
		// so the marker and the scan button come from the server's data.
		post("studyorder", "id", "1005", "uid", "2");
		RoomReservaActivity room = openRoom("201");
		assertEquals(R.drawable.room_reserve_state1, seat(room, 0));
		// in use by someone else, reserved by this user (marked)
		assertEquals(R.drawable.room_reserve_state2, seat(room, 2));
		assertEquals(R.drawable.room_reserve_state3, seat(room, 4));
		assertEquals(View.VISIBLE, seats(room).getChildAt(4).findViewById(R.id.item_room_s_img).getVisibility());
		// a reservation of this user: sign in by scan
		assertEquals(View.VISIBLE, room.reservaButton.getVisibility());

		// a seat in use offers nothing
		tap(room, 2);
		// Tapping a seat in use opens no dialog at all.
		assertNull(CommonUtils.dialog);
		// a seat taken by someone after the list was loaded: the server refuses
		post("studyorder", "id", "1002", "uid", "1");
		tap(room, 1);
		confirm("是否预约该座位？");
		waitFor(() -> "该座位已被预约".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the local seat's state reads "1".
		assertEquals("1", room.seats.get(1).getState());

		// a cell drawn for a seat of unknown state, then given a free seat, shows it
		RoomCont odd = new RoomCont();
		odd.setState("0");
		RoomReserveAdapter cells = new RoomReserveAdapter(room, new ArrayList<>(Arrays.asList(odd, room.seats.get(0))));
		// Position 0's cell, made for state "0", is passed back as the convertView for position 1.
		// The free seat drawn into it must be visible.
		assertEquals(View.VISIBLE, cells.getView(1, cells.getView(0, null, null), null).getVisibility());
	}
}
