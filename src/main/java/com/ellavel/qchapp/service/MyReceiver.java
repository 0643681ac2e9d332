/*
 * Alarm receiver. It posts an auto-cancelling notification titled with the "str" extra, whose tap
 * opens RoomReservaActivity with "room_Id" passed on as "sId", and then vibrates for one second.
 */
package com.ellavel.qchapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.ellavel.qchapp.activity.RoomReservaActivity;

/**
 * 自习室预约/使用到时的闹钟：通知 "str" 并震动，点击通知回到该教室（"room_Id"）的座位页。
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String str = intent.getStringExtra("str");
		Intent room = new Intent(context, RoomReservaActivity.class);
		room.putExtra("sId", intent.getStringExtra("room_Id"));
		// Notification id 0 makes each alarm replace the previous notification. Request code 0
		// with FLAG_UPDATE_CURRENT reuses one pending intent, so a later alarm's room id also
		// replaces the extras an earlier unopened tap would carry.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(str)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, room, PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
	}
}
