/*
 * Universal Image Loader callback that writes its result straight into the fragment's bookCover,
 * shareCover and handler fields. Whatever happens, bookCover ends up showing a cover.
 */
package com.baidu.notes.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.baidu.notes.R;
import com.baidu.rp.lib.util.LogUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Cover loading callback; a loaded cover is saved for sharing, otherwise the default cover is
 * used.
 */
final class CoverLoadListener extends SimpleImageLoadingListener {

final SmearBookNoteListFragment fragment;

CoverLoadListener(SmearBookNoteListFragment fragment) {
	this.fragment = fragment;
}

@Override
public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    LogUtils.debug("onLoadingFailed");
    // Uses setImageDrawable and leaves any background in place, unlike the success path.
    fragment.bookCover.setImageDrawable(fragment.getResources().getDrawable(R.drawable.cover_default));
    // Drops any queued save; shareCover is left unchanged and may stay null.
    fragment.handler.removeMessages(3);
}

@Override
public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    if (loadedImage != null) {
        fragment.shareCover = loadedImage;
        // Removing first keeps at most one pending message 3, so repeated loads save only once.
        fragment.handler.removeMessages(3);
        // Queues message 3 once so the loaded cover is written to the temp file.
        fragment.handler.sendEmptyMessage(3);
    } else {
        // A null bitmap falls back to the default cover without saving it.
        fragment.shareCover = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.cover_default);
    }
    // Clears any background so only the bitmap shows.
    fragment.bookCover.setBackgroundDrawable(null);
    fragment.bookCover.setImageBitmap(fragment.shareCover);
}

};
