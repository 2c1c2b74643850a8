/*
 * Runs the SyncInitializer constructor off the main thread with the application context; the new
 * object is not kept.
 */
package com.baidu.notes.activity;

import com.baidu.notes.util.SyncInitializer;

final class StartupThread extends Thread {

	final MainActivity activity;

	StartupThread(MainActivity mainActivity) {
		super();
		activity = mainActivity;
	}

	public final void run() {
		new SyncInitializer(activity.getApplicationContext());
	}
}
