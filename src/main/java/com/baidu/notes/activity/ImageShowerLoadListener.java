/*
 * Updates the image viewer from the image loader's result. A success shows the bitmap and records
 * the cached file path. A failure clears the bitmap and the path.
 */
package com.baidu.notes.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

final class ImageShowerLoadListener extends SimpleImageLoadingListener {
    final ImageShowerActivity activity;

    ImageShowerLoadListener(ImageShowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadingFailed(String url, View view, FailReason failReason) {
        activity.originalBitmap = null;
        activity.imagePath = "";
	}

    @Override
    public final void onLoadingComplete(String url, View view, Bitmap bitmap) {
        activity.originalBitmap = bitmap;
        // The displayed bitmap starts out as the original, and showImage runs only after both
        // fields are set.
        activity.displayBitmap = activity.originalBitmap;
        activity.showImage();
        File file = ImageLoader.getInstance().getDiskCache().get(url);
        // If the loader has no disk-cached file for the url, imagePath keeps whatever value it
        // held before, even though the new bitmap is shown.
        if (file != null && file.exists()) {
            activity.imagePath = file.getAbsolutePath();
		}
	}
}
