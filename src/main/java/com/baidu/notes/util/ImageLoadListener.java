/*
 * Finishes an image load into one ImageView by showing the loaded bitmap, or the default resource
 * when loading fails or no bitmap arrives.
 */
package com.baidu.notes.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageLoadListener extends
        SimpleImageLoadingListener {
    private final ImageView imageView;
    /**
     * Resource shown whenever there is no bitmap to display.
     */
    private final int defaultResId;

    ImageLoadListener(ImageView imageView, int defaultResId) {
        this.imageView = imageView;
        this.defaultResId = defaultResId;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The background is cleared in both outcomes, so only the image shows.
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setImageResource(defaultResId);

        // The new image can differ in size, so the view and, when attached, its parent are asked
        // to lay out again.
        imageView.requestLayout();
        if (imageView.getParent() != null)
            imageView.getParent().requestLayout();
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        imageView.setBackgroundColor(Color.TRANSPARENT);
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
        else
            imageView.setImageResource(defaultResId);

        imageView.requestLayout();
        if (imageView.getParent() != null)
            imageView.getParent().requestLayout();
    }
}
