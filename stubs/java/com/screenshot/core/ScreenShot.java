/*
 * Stand-in for the screenshot library's ScreenShot (com.screenshot.core), which no registry serves:
 * it draws the activity's window to the PNG file it is given. The screen behind another context
 * (a service's floating window) is the device's: it is the picture in the file named by system
 * property screen.image, given by whoever runs the app; unset, nothing is written.
 */
package com.screenshot.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
    private static final ScreenShot instance = new ScreenShot();

    public static ScreenShot getInstance() {
        return instance;
    }

    /**
     * Call on the UI thread; a window not laid out yet writes nothing
     */
    public void capture(Context context, String path) {
        Bitmap bitmap;
        if (!(context instanceof Activity)) {
            String screen = System.getProperty("screen.image");
            bitmap = screen == null ? null : BitmapFactory.decodeFile(screen);
            if (bitmap == null) {
                return;
            }
        } else {
            View view = ((Activity) context).getWindow().getDecorView();
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                return;
            }
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.w("ScreenShot", "cannot write " + path, e);
        } finally {
            bitmap.recycle();
        }
    }
}
