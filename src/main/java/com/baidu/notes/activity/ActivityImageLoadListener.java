package com.baidu.notes.activity;

import android.graphics.Bitmap;

import com.baidu.notes.util.BitmapUtil;

/**
 * Image-load callback that turns the loaded bitmap into a round avatar on AccountManagerActivity.
 */
final class ActivityImageLoadListener implements com.c.a.b.a.d {

	final AccountManagerActivity activity;

	ActivityImageLoadListener(AccountManagerActivity accountActivity) {
		activity = accountActivity;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(String url, Bitmap bitmap) {
		if (bitmap != null) {
			Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap,
					activity.avatarSize, activity.avatarSize, false);
			// The radius is half the scaled width, giving a full circle; for example, a 120 px
			// avatar uses radius 60.
			Bitmap portraitFloat = BitmapUtil.toRoundBitmap(bitmap1, bitmap1
					.getWidth() / 2, 0xffe0e0e2);
			((Bitmap) (bitmap1)).recycle();

			activity.avatarView.setImageBitmap(null);
			activity.avatarView.setImageBitmap(portraitFloat);
		}
	}
}
