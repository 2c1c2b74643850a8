/*
 * Runnable that captures the screen into the panel's screenshot path. When a non-empty image
 * results, it opens ImageRecognitionActivity on that image.
 */
package com.baidu.notes.widget;

import android.content.Intent;

import com.baidu.notes.activity.ImageRecognitionActivity;
import com.screenshot.core.ScreenShot;

import java.io.File;

/**
 * Takes a screenshot for the floating panel and opens it for recognition (needs root).
 */
final class ScreenshotTask implements Runnable {

	final FloatingToolsView view;

	ScreenshotTask(FloatingToolsView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		File file = new File(view.screenshotPath);
		// 先删去上次的截图，截图失败时不打开旧图
		file.delete();
		// The capture is judged only by the file that exists afterwards.
		ScreenShot.getInstance().capture(view.context, view.screenshotPath);
		// 截图失败（文件不存在或为空）时什么也不打开
		if (file.exists() && file.length() > 0) {
			Intent intent = new Intent(view.context, ImageRecognitionActivity.class);
			intent.putExtra("imagePath", view.screenshotPath);
			intent.putExtra("isRecognition", false);
			// The new-task flag lets the activity start from a context that may not be an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			view.context.startActivity(intent);
		}
	}
}
