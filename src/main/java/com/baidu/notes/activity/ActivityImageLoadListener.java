/*
 * Shows a downloaded avatar as a round bitmap sized for the account screen, in that screen's
 * avatar view; a failed load leaves the view unchanged.
 */
package com.baidu.notes.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.notes.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ActivityImageLoadListener extends SimpleImageLoadingListener {

	final AccountManagerActivity activity;

	ActivityImageLoadListener(AccountManagerActivity accountActivity) {
		activity = accountActivity;
	}

	@Override
	public final void onLoadingFailed(String url, View view, FailReason failReason) {
	}

	@Override
	public final void onLoadingComplete(String url, View view, Bitmap bitmap) {
		if (bitmap != null) {
			// Scales to an avatarSize square, so with avatarSize 120 the round mask below gets
			// radius 60.
			Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap,
					activity.avatarSize, activity.avatarSize, false);
			Bitmap portraitFloat = BitmapUtil.toRoundBitmap(bitmap1, bitmap1
					.getWidth() / 2, 0xffe0e0e2);
			// createScaledBitmap can return the source object itself, and this check keeps the
			// loader's bitmap from being recycled then.
			if (bitmap1 != bitmap) bitmap1.recycle();

			activity.avatarView.setImageBitmap(null);
			activity.avatarView.setImageBitmap(portraitFloat);
		}
	}
}
