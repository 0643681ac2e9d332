/*
 * Shows the seats of one room, whose id arrives as the "sId" extra, in a grid, lets the user book
 * a free seat, and lets them sign in or out by scanning with CaptureActivity. Each network step
 * shows a progress dialog and then runs a task object on a fresh thread, passing the activity
 * itself. The task types and the RoomReservaHandler kept in the handler field all receive this
 * activity. checkState records whether the pending sign is "in" or "out" before the sign task
 * starts. scheduleAlarm sets or cancels a wakeup broadcast to MyReceiver that carries the room id
 * and a result string.
 */
package com.ellavel.qchapp.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.adapter.RoomReserveAdapter;
import com.ellavel.qchapp.entity.RoomCont;
import com.ellavel.qchapp.service.MyReceiver;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.message.BasicNameValuePair;

public class RoomReservaActivity extends Activity implements OnClickListener, OnItemClickListener {

	private ImageView backImage;
	GridView seatGrid;
	TextView reservaButton;
	String errorMessage;
	ArrayList<BasicNameValuePair> params;
	RoomReserveAdapter seatAdapter;
	ArrayList<RoomCont> seats;
	Handler handler;
	/**
	 * checkedSeatId, hasSeat and the two minute counts are package-private so the helper classes
	 * that receive this activity can read and set them.
	 */
	String userId, checkedSeatId;
	String roomId = "";
	boolean hasSeat = false;
	String checkState = "";
	int orderMinutes = 0,useMinutes=0;
	
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.room_cont_back);
		seatGrid = (GridView) findViewById(R.id.room_cont_gridview);
		reservaButton = (TextView) findViewById(R.id.room_cont_reserva);

		backImage.setOnClickListener(this);
		seatGrid.setOnItemClickListener(this);
		// The reserve/sign button stays hidden until something outside this method makes it
		// visible.
		reservaButton.setVisibility(View.GONE);
		reservaButton.setOnClickListener(this);

		seats = new ArrayList<RoomCont>();
		// Loading starts in initViews, which onCreate calls before it builds the handler.
		loadSeats();
	}

	private void submitSign(String sign) {
		AppUtil.showProgress(this, sign + "...", false);
		// The sign label, "签到" or "签退", also becomes the progress text, for example "签到...".
		new Thread(new RoomCheckinTask(this, sign)).start();
	}

	/**
	 * Extras are not part of Intent matching, so cancelling with the same requestCode finds the
	 * alarm whatever result it carried. FLAG_UPDATE_CURRENT
	 * gives an existing matching PendingIntent this room and result.
	 */
	final void scheduleAlarm(boolean onOff, int minutes, String result, int requestCode) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, MyReceiver.class);
		intent.putExtra("room_Id", roomId);
		intent.putExtra("str", result);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (onOff) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// 15 minutes give 900 seconds, so the alarm fires 15 minutes
			// from now.
			calendar.add(Calendar.SECOND, (minutes * 60));
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		} else {
			alarmManager.cancel(pendingIntent);
		}
	}

	private void loadSeats() {
		AppUtil.showProgress(this, "数据获取...", false);
		new Thread(new RoomListLoader(this)).start();
	}

	protected void reserveSeat(String seatId, int position) {
		AppUtil.showProgress(this, "预约...", false);
		new Thread(new RoomOrderTask(this, seatId, position)).start();
	}

	/**
	 * The request codes match the two startActivityForResult calls in onClick: 10112 is sign-in
	 * and 10210 is sign-out. A cancelled scan, or any other result code, does nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10112:// 签到
				checkState = "in";
				submitSign("签到");
				break;
			case 10210:// 签退
				checkState = "out";
				submitSign("签退");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.room_cont_back:
			finish();
			AppUtil.slideRightIn(this);
			break;
		case R.id.room_cont_reserva:
			// The "zxs_qd_qt" preference chooses the scan: true starts a sign-out scan and false
			// starts a sign-in scan.
			if(SharedPrefs.getBoolean("zxs_qd_qt")){//签退
				Intent serveIntent = new Intent(this, CaptureActivity.class);
				startActivityForResult(serveIntent, 10210);
				AppUtil.slideLeftIn(this);
			}else{
				Intent openCameraIntent = new Intent(this,//签到
						CaptureActivity.class);
				startActivityForResult(openCameraIntent, 10112);
				AppUtil.slideLeftIn(this);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_cont_layout);
		roomId = getIntent().getStringExtra("sId");
		userId = SharedPrefs.getString("user_id");
		initViews();
		handler = new RoomReservaHandler(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		RoomCont seat = seats.get(position);
		String status = seat.getState();
		// Only seats whose state is "1" open the confirm dialog, and the dialog's listener is
		// given the tapped position. A tap on any other seat does nothing.
		if (status.equals("1")) {
			CommonUtils.showDeleteDialog(this, "是否预约该座位？", null, "取消","确定",
					new RoomSeatClickListener(this, position), null);
		}
	}

	@Override
	protected void onNewIntent(Intent i) {
		super.onNewIntent(i);
		// A new intent swaps in a fresh list and reloads it, so rows from the earlier load don't
		// stay behind.
		seats = new ArrayList<RoomCont>();
		loadSeats();
	}
}
