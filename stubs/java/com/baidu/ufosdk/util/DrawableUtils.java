/*
 * Stand-in for the feedback SDK's DrawableUtils (com.baidu.ufosdk.util), which no registry serves:
 * images come from the app's assets; a missing image throws, except in the selectors, which leave
 * that state out.
 */
package com.baidu.ufosdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

public class DrawableUtils {
    public static Bitmap loadBitmap(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + name);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    public static Bitmap getFeedbackIcon(Context context) throws IOException {
        return loadBitmap(context, "ufo_feedback_icon.png");
    }

    /**
     * Pressed and normal images; asset .9.png files are not compiled, so they stretch as plain bitmaps
     */
    public static Drawable createNinePatchSelector(Context context, String normal, String pressed) {
        return createSelector(context, normal, pressed);
    }

    public static Drawable createSelector(Context context, String normal, String pressed) {
        StateListDrawable selector = new StateListDrawable();
        addState(selector, context, pressed, android.R.attr.state_pressed);
        addState(selector, context, normal);
        return selector;
    }

    private static void addState(StateListDrawable selector, Context context, String name, int... state) {
        try {
            selector.addState(state, new BitmapDrawable(context.getResources(), loadBitmap(context, name)));
        } catch (IOException e) {
            // the image is missing: this state draws nothing
        }
    }
}
