/*
 * Stand-in for the feedback SDK's ResourceUtils (com.baidu.ufosdk.util), which no registry serves:
 * its images are read from the app's assets.
 */
package com.baidu.ufosdk.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public class ResourceUtils {
    public static Drawable loadDrawable(Context context, String name) throws IOException {
        return new BitmapDrawable(context.getResources(), DrawableUtils.loadBitmap(context, name));
    }
}
