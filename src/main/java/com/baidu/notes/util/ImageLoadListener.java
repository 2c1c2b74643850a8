package com.baidu.notes.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.c.a.b.a.d;

/**
 * Shows the loaded bitmap, or the default drawable on failure or a null bitmap, then requests a
 * fresh layout.
 */
final class ImageLoadListener implements
        d {
    private final ImageView imageView;
    private final int defaultResId;

    ImageLoadListener(ImageView imageView, int defaultResId) {
        this.imageView = imageView;
        this.defaultResId = defaultResId;
    }

    @Override
    public final void a() {
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setImageResource(defaultResId);

        // A size change in the image has to reach the parent as well, so both layouts are
        // requested.
        imageView.requestLayout();
        if (imageView.getParent() != null)
            imageView.getParent().requestLayout();
    }

    @Override
    public final void a(String imageUri, Bitmap bitmap) {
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
