/*
 * Service that downloads an update APK on a background thread and reports progress through a
 * status-bar notification. onCreate fixes the target path; onStart or onBind reads the version
 * info and URL extras and asks the binder to start the download. DownloadTask writes into this
 * object's fields and posts messages to DownloadHandler, which updates the notification and
 * finally stops the service.
 */
package com.baidu.notes.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.baidu.notes.NotesApp;
import com.baidu.notes.data.model.VersionInfo;
import com.baidu.rp.lib.util.LogUtils;

import java.io.File;

/**
 * Service：下载新版本apk
 */
public class DownloadService extends Service {

	private DownloadBinder binder;// 下载器
	String updateUrl = null;
	int progress;// 当前的进度
	Notification notification;// 状态栏通知
	String storageDir = "";//下载到本地的目录
	String apkPath = "";//下载到本地

	/**
	 * Message codes shared by the task, which posts them, and the handler, which switches on them.
	 */
	final static int DOWNLOAD = 1;
	final static int DOWNLOAD_FINISH = 0;
	final static int DOWNLOAD_FAIL = 2;
	boolean downloadComplete;// 下载循环是否结束
	boolean finished = false;// 是否完成下载
	VersionInfo versionInfo = null;

	NotificationManager notificationManager;// 状态栏通知管理器
	Context context = DownloadService.this;
	Handler handler = new DownloadHandler(this);// 消息传递
	NotesApp app;
	/**
	 * Reset at the start of each download run; a progress message is sent only once progress
	 * exceeds this by at least one point.
	 */
	int lastProgress = 0;// 上次发送通知时的进度

	Thread downloadThread;// 下载线程
	Runnable downloadRunnable = new DownloadTask(this);
	/**
	 * download_notification_layout.xml中的组件ID：name tv_progress progressbar
	 */

	/**
	 * 初始化组件
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		Context context = this.getApplicationContext();

		// External storage is used when mounted, otherwise the device data directory; either way
		// the path ends in the package name and a slash.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			storageDir = Environment.getExternalStorageDirectory().getPath()
					+ "/Android/data/" + context.getPackageName() + "/";
		} else {
			storageDir = Environment.getDataDirectory().getPath() + "/data/"
					+ context.getPackageName() + "/";
		}
		// 创建文件夹
		File folder = new File(storageDir);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}

		// mkdir is enough for the update folder because storageDir was created just above; the
		// final apkPath is storageDir + "update/update.apk".
		apkPath = storageDir + "update/";
		File apkDir = new File(apkPath);
		if (!apkDir.exists()) {
			apkDir.mkdir();// 创建一个目录
		}
		apkPath = apkPath + "update.apk";

		binder = new DownloadBinder(this);

		app = (NotesApp) getApplication();
		Log.v("TAG", "onCreate");
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtils.log("");
		versionInfo = (VersionInfo) intent.getSerializableExtra("versionInfo");
		updateUrl = intent.getStringExtra("updateUrl");
		binder.startDownload();
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		System.out.println("downloadservice onRebind");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		app.setDownloading(false);
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtils.log("");
		// The notification manager is assigned only here, so the handler's notify and cancel calls
		// rely on the service having been started, not just bound.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		versionInfo = (VersionInfo) intent.getSerializableExtra("versionInfo");
		updateUrl = intent.getStringExtra("updateUrl");
		binder.startDownload();
	}

}
