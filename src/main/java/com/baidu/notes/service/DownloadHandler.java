/*
 * Handles messages from the download thread on the handler's thread. Progress messages update the
 * status-bar notification. At 100% the notification loses its content view, a finish message is
 * queued and the service stops. A finish message clears the flags and notification and opens the
 * saved APK for install. A failure message clears the same state and shows a toast.
 */
package com.baidu.notes.service;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.baidu.notes.R;
import com.baidu.notes.util.VersionChecker;

import java.io.File;

/**
 * 消息处理
 *
 */
final class DownloadHandler extends Handler {

	final DownloadService service;

	/**
	 * Both the download thread and the 100% branch below post DOWNLOAD_FINISH, so this flag lets
	 * only the first finish after a progress message run; each DOWNLOAD message sets it back to
	 * false.
	 */
	private boolean finishHandled;

	DownloadHandler(DownloadService downloadService) {
		service = downloadService;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case DownloadService.DOWNLOAD_FINISH:// 下载完成
			if (finishHandled) {
				break;
			}
			finishHandled = true;

			service.app.setDownloading(false);
			VersionChecker.getInstance(service.context).setChecked(false);
			service.notificationManager.cancel(0);

			File apkfile = new File(service.apkPath);

			// When the file is missing, return skips the install; the downloading and checked
			// flags and the notification have already been cleared above.
			if (apkfile.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is required because the activity is started from a service context, not
				// from an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(
						Uri.parse("file://" + apkfile.toString()),
						"application/vnd.android.package-archive");
				service.context.startActivity(intent);
				VersionChecker.getInstance(service.context).dismiss();
			} else {
				return;
			}

			break;
		case DownloadService.DOWNLOAD:// 更新进度
			// A download in progress has its finish still to come.
			finishHandled = false;
			int progress = msg.arg1;

			service.app.setDownloading(true);

			if (progress < 100) {// 下载中
				RemoteViews contentview = service.notification.contentView;
				// 更新进度
				contentview.setTextViewText(R.id.tv_progress, progress + "%");
				contentview.setProgressBar(R.id.progressbar, 100, progress,
						false);

				// 发出通知
				service.notificationManager.notify(0, service.notification);
			} else {// 下载完成
				service.notification.flags = Notification.FLAG_AUTO_CANCEL;// 这句话使该notification在被点击后会被清除掉
				service.notification.contentView = null;

				service.handler.sendEmptyMessageDelayed(
						DownloadService.DOWNLOAD_FINISH, 200);// 0.2秒后发送完成消息

				service.finished = true;
				service.stopSelf();// 结束本service
			}
			break;
		case DownloadService.DOWNLOAD_FAIL:// 下载失败
			service.app.setDownloading(false);
			VersionChecker.getInstance(service.context).setChecked(false);
			service.notificationManager.cancel(0);
			Toast.makeText(service.context, R.string.update_download_failed, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
