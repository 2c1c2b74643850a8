/*
 * Registered by FloatingService for its screenshot action; on each broadcast it shows a toast
 * reporting a successful screenshot, using the application context.
 */
package com.baidu.notes.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 截图广播接收器
 * 
 */
final class ScreenShotReceiver extends BroadcastReceiver {

	final FloatingService service;

	ScreenShotReceiver(FloatingService floatingService) {
		service = floatingService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Toast.makeText(service.getApplicationContext(), "截屏成功",
				2000)
				.show();
	}
}
