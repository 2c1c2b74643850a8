package com.baidu.notes.util;

import android.widget.ImageView;

import com.c.a.b.c.b;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f;

public final class ImageUtils {

    /**
     * Rejects null, empty and whitespace-only text. Text that is only "%20" sequences or only CRLF
     * pairs is rejected too.
     */
    public static boolean isValidText(final String content) {
        return content != null
                && !content.toString().equals("")
                && !content.toString().trim().replaceAll("%20", "").equals("")
                && !content.toString().trim().replaceAll("\r\n", "").equals("");
    }

    /**
     * Loads a remote URL or a local path into the view; a null URL shows the default drawable at
     * once.
     */
    public static void displayImage(final String url, final ImageView imageView,
                                    int defaultDrawableId) {
        if (url == null) {
            imageView.setImageResource(defaultDrawableId);
            return;
        }

        // Anything not starting with "http" is treated as a local file path.
        String uri = url.startsWith("http") ? url : "file://" + url;
        d_2 options = new e_2()
                .b().c()
                .a(new b(10)).d();

        f.a().a(uri, imageView, options, new ImageLoadListener(imageView, defaultDrawableId));
    }
}
