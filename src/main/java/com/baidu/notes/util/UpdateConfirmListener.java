/*
 * On confirming the update dialog, starts DownloadService with the version info and its upgrade
 * URL, then binds to it so DownloadServiceConnection can hand the binder to VersionChecker.
 */
package com.baidu.notes.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.notes.service.DownloadService;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final VersionChecker owner;

	UpdateConfirmListener(VersionChecker versionChecker) {
		owner = versionChecker;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
		Intent downloadIntent = new Intent(owner.context, DownloadService.class);
		downloadIntent.putExtra("versionInfo", owner.versionInfo);
		downloadIntent.putExtra("updateUrl", owner.versionInfo.getUpGradeUrl());
		// Remembers which context started the download.
		owner.downloadContext = owner.context;
		// Starting before binding keeps the service alive on its own, independent of the binding.
		owner.context.startService(downloadIntent);
		owner.context.bindService(downloadIntent, owner.serviceConnection, Context.BIND_AUTO_CREATE);
	}
}
