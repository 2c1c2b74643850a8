/*
 * Hands the bound download service's binder to VersionChecker and keeps that checker's
 * serviceBound flag current, so the checker can tell whether the service is usable.
 */
package com.baidu.notes.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.baidu.notes.service.DownloadBinder;

final class DownloadServiceConnection implements ServiceConnection {
	final VersionChecker owner;

	DownloadServiceConnection(VersionChecker versionChecker) {
		owner = versionChecker;
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		owner.serviceBound = false;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder binder) {
		// The cast requires the bound service to return a DownloadBinder, otherwise
		// ClassCastException is thrown. The println writes a "service started" message to standard
		// output.
		owner.downloadBinder = (DownloadBinder) binder;
		System.out.println("服务启动!!!");
		owner.serviceBound = true;
	}
}
