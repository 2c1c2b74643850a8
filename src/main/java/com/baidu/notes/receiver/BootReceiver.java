/*
 * On each received broadcast, starts FloatingService only when the stored isShowFloatingTools
 * preference is true; a key that was never saved reads as false, so nothing starts.
 */
package com.baidu.notes.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.notes.service.FloatingService;
import com.baidu.rp.lib.util.PrefsStore;

/**
 * 开机启动程序接收器
 *
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isStart = PrefsStore.getBoolean("isShowFloatingTools", false);
		if (isStart) {
			Intent intent1 = new Intent(context,
					FloatingService.class);
			context.startService(intent1);
		}

	}

}
