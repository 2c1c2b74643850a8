/*
 * Binder handed to clients of DownloadService; startDownload either installs an apk that is
 * already on disk or begins a new download. If VersionChecker reports the check as done and a
 * non-empty update.apk exists, the package installer opens on that file directly. Otherwise,
 * unless a download thread is still alive, it resets progress, posts an ongoing notification built
 * from the progress layout, and starts a DownloadThread.
 */
package com.baidu.notes.service;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.widget.RemoteViews;

import com.baidu.notes.R;
import com.baidu.notes.util.VersionChecker;

import java.io.File;

public final class DownloadBinder extends Binder {
	final DownloadService service;

	public DownloadBinder(DownloadService service) {
		this.service = service;
	}

	/**
	 * 开始下载
	 */
	public final void startDownload() {
		File apk = new File(service.apkPath);
		// All three conditions must hold. The checked flag is set by DownloadThread when a
		// download starts, and the length test makes a zero-byte leftover file trigger a new
		// download instead of a failed install.
		if (VersionChecker.getInstance(service.context).getChecked()
				&& apk.exists() && apk.length() > 0) {// 已经下载过，直接打开
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed because the installer is started from a service context, which
			// has no task of its own.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apk.toString()),
					"application/vnd.android.package-archive");
			service.context.startActivity(intent);
			VersionChecker.getInstance(service.context).dismiss();
		} else {
			// 如果正在下载apk则不再触发下载
			if (service.downloadThread == null
					|| !service.downloadThread.isAlive()) {
				System.out.println("DownloadBinder start!!!");
				service.progress = 0;

				// 准备通知用的notification和remoteView
				int icon = R.drawable.ic_launcher;
				String tickerText = "开始下载";
				long when = System.currentTimeMillis();
				service.notification = new Notification(icon, tickerText, when);// 创建通知
				service.notification.flags = Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的&quot;Ongoing&quot;即&quot;正在运行&quot;组中
				RemoteViews contentView = new RemoteViews(
						service.getPackageName(),
						R.layout.download_notification_layout);// 通知栏显示所用到的布局文件
				contentView.setTextViewText(R.id.name, "涂书笔记.apk 正在下载...");// 进度
				service.notification.contentView = contentView; // 指定个性化视图
				// This post needs service.notificationManager, which DownloadService assigns only
				// in onStart.
				service.notificationManager.notify(0, service.notification);// 将下载任务添加到通知栏中

				DownloadThread downloadThread = new DownloadThread(this);
				downloadThread.start();
			}
		}
	}

}
