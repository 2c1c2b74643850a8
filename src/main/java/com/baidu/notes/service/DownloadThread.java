/*
 * Short-lived thread that clears downloadComplete and starts the real DownloadTask thread. It
 * stores that thread where DownloadBinder checks isAlive, then marks the version as checked.
 */
package com.baidu.notes.service;

import com.baidu.notes.util.VersionChecker;

/**
 * 下载线程
 *
 */
final class DownloadThread extends Thread {

	final DownloadBinder binder;

	DownloadThread(DownloadBinder downloadBinder) {
		binder = downloadBinder;
	}

	@Override
	public final void run() {// 下载
		DownloadService service = binder.service;
		service.downloadComplete = false;// 设置为未完成状态
		service.downloadThread = new Thread(service.downloadRunnable);
		service.downloadThread.start();

		VersionChecker.getInstance(service.context).setChecked(true);
	}
}
