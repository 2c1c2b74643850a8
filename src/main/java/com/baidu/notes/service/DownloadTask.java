/*
 * Runs on the download thread. Streams the APK over HTTP into the service's apkPath in 1 KB
 * chunks. Posts a progress message at each whole-percent step, then a finish or failure message,
 * to the service's handler.
 */
package com.baidu.notes.service;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载任务
 *
 */
final class DownloadTask implements Runnable {
	final DownloadService service;

	DownloadTask(DownloadService downloadService) {
		service = downloadService;
	}

	@Override
	public final void run() {

		// The guard checks updateUrl, but the connection is opened to the upgrade URL taken from
		// versionInfo.
		if (service.updateUrl != null && !"".equals(service.updateUrl)) {
			try {
				System.out.println("Download start!!!");
				URL url = new URL(service.versionInfo.getUpGradeUrl());

				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.connect();
				int length = connection.getContentLength();// 总字节数
				InputStream is = connection.getInputStream();// 输入流

				File folder = new File(service.storageDir);
				if (!folder.exists()) {
					folder.mkdirs();
				}

				File apk = new File(service.apkPath);
				FileOutputStream fos = new FileOutputStream(apk);

				// 读取流
				service.lastProgress = 0;// 上次发送通知时的进度
				byte buf[] = new byte[1024];
				int receive = 0;// 接收的总字节数
				while (true) {
					int numread = is.read(buf);// 读取到的字节数
					receive += numread;

					// With length 2048 and receive 1024, the float ratio 0.5 times 100 gives 50;
					// the int cast drops any fraction.
					service.progress = (int) (((float) receive / length) * 100);// 当前的进度

					// 更新进度，每1%更新一次通知
					Message msg = service.handler.obtainMessage();
					msg.what = DownloadService.DOWNLOAD;
					msg.arg1 = service.progress;
					if (service.progress >= (service.lastProgress + 1)) {
						service.handler.sendMessage(msg);// 每1%发一次消息
						service.lastProgress = service.progress;
					}

					// read returns -1 at end of stream, which ends the loop before anything is
					// written for that pass.
					if (numread <= 0) {// 读取完了
						// 完成，发送完成消息
						service.handler
								.sendEmptyMessage(DownloadService.DOWNLOAD_FINISH);
						service.downloadComplete = true;
						break;
					} else {// 写入文件
						fos.write(buf, 0, numread);
					}

					// 下载完毕
					if (service.downloadComplete) {
						break;
					}
				}
				fos.close();
				is.close();// 关闭流

			} catch (MalformedURLException e) {
				e.printStackTrace();
				service.handler.sendEmptyMessage(DownloadService.DOWNLOAD_FAIL);
			} catch (IOException e) {
				e.printStackTrace();
				service.handler.sendEmptyMessage(DownloadService.DOWNLOAD_FAIL);
			}
		} else {
			System.out.println("apkUrl 为空!!!");
		}

	}
}
