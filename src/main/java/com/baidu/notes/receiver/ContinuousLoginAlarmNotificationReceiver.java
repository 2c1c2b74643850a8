/*
 * Turns an alarm broadcast into a status-bar reminder about consecutive logins. onReceive reads
 * the saved day count from LoginRemindDays, formats it into the content and ticker strings, and
 * posts a notification that opens MainActivity when tapped and clears itself afterwards. Every
 * post uses the same fixed notification id, so a new alarm replaces the earlier reminder instead
 * of adding a second one.
 */
package com.baidu.notes.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.notes.R;
import com.baidu.notes.activity.MainActivity;
import com.baidu.notes.util.LoginRemindDays;
import com.baidu.rp.lib.util.LogUtils;

import java.text.DateFormat;
import java.util.Date;

public class ContinuousLoginAlarmNotificationReceiver extends BroadcastReceiver {

	private Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.log("alarm received");
		this.context = context;
		
		Intent intent2 = new Intent(context, MainActivity.class);
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
				context, 0, intent2, 0x10000000);
		// The day count is read on every alarm rather than cached, so the text always reflects the
		// value saved at the moment the alarm fires.
		int savedDays = LoginRemindDays.getInstance(context).getSavedDays();
		String sTitle = context.getResources().getString(
				R.string.login_notify_title);
		// The content and ticker resources are format strings that take the day count as their
		// argument, so a saved count of 3 is written into both texts as 3.
		String sContent = String.format(context.getResources().getString(
				R.string.login_notify_contents), savedDays);
		String sTicker = String.format(context.getResources().getString(
				R.string.login_notify_ticker), savedDays);
		
		Notification.Builder notificationBuilder = new Notification.Builder(
				context).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(sTicker)
				.setContentTitle(sTitle)
				.setContentText(sContent).setContentIntent(pendingNotificationIntent)
				.setAutoCancel(true);
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(1004007,
			notificationBuilder.getNotification());
		
		LogUtils.log("Sending alarm notification at:"
				+ DateFormat.getDateTimeInstance().format(new Date()));
		
	}
	
}
