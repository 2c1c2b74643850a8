/*
 * Holds a text check and a helper that loads an image from a web address or a local path into an
 * ImageView, with a fallback resource.
 */
package com.baidu.notes.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public final class ImageUtils {

    /**
     * True only for non-null text that is not blank once trimmed and stripped of "%20", nor once
     * trimmed and stripped of "\r\n" pairs; "%20%20" gives false, " a " gives true.
     */
    public static boolean isValidText(final String content) {
        return content != null
                && !content.toString().equals("")
                && !content.toString().trim().replaceAll("%20", "").equals("")
                && !content.toString().trim().replaceAll("\r\n", "").equals("");
    }

    public static void displayImage(final String url, final ImageView imageView,
                                    int defaultDrawableId) {
        if (url == null) {
            imageView.setImageResource(defaultDrawableId);
            return;
        }

        // Any value not starting with "http", https included, is read as a file path.
        String uri = url.startsWith("http") ? url : "file://" + url;
        // Images are cached in memory and on disk and drawn with corners rounded by 10.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10)).build();

        ImageLoader.getInstance().displayImage(uri, imageView, options, new ImageLoadListener(imageView, defaultDrawableId));
    }
}
