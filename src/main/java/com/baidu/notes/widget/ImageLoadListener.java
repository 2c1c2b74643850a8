/*
 * Feeds the result of an image download back into NoteDetailView. A failure clears extractBitmap
 * and a success stores the loaded bitmap. Both paths then call showExtractImage, so the view
 * reflects whichever state was set.
 */
package com.baidu.notes.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.rp.lib.util.LogUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageLoadListener extends SimpleImageLoadingListener {

	final NoteDetailView view;

	ImageLoadListener(NoteDetailView view) {
		this.view = view;
	}

	@Override
	public final void onLoadingFailed(String imageUri, View v, FailReason failReason) {
		LogUtils.debug("图片下载失败");
		// Cleared so that showExtractImage does not keep using a bitmap from an earlier load.
		view.extractBitmap = null;
		view.showExtractImage();
	}

	@Override
	public final void onLoadingComplete(String imageUri, View v, Bitmap bm) {
		LogUtils.debug("图片下载完成");
		view.extractBitmap = bm;
		LogUtils.debug(" extractBitmap ( HxW):"
				+ view.extractBitmap.getHeight() + "x"
				+ view.extractBitmap.getWidth());
		view.showExtractImage();
		// Only the success path asks for a redraw after the new bitmap is in place.
		view.invalidate();
	}
}
