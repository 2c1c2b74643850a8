package com.baidu.notes.activity;

import android.graphics.Bitmap;

import com.imageload.lib.core.BitmapLoader;
import com.imageload.lib.core.listener.BitmapLoadListener;

import java.io.File;

/**
 * Receives the loaded bitmap and locates its cached file.
 */
final class ImageShowerLoadListener implements BitmapLoadListener {
    final ImageShowerActivity activity;

    ImageShowerLoadListener(ImageShowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadFailed() {
        activity.originalBitmap = null;
        // On failure imagePath becomes empty, so later code must not expect a file there.
        activity.imagePath = "";
	}

    @Override
    public final void onLoadComplete(String url, Bitmap bitmap) {
        activity.originalBitmap = bitmap;
        activity.displayBitmap = activity.originalBitmap;
        activity.showImage();
        // imagePath is set only if the disk cache holds the file; otherwise it keeps its earlier
        // value.
        File file = BitmapLoader.getInstance().getDiskCache().get(url);
        if (file != null && file.exists()) {
            activity.imagePath = file.getAbsolutePath();
		}
	}
}
