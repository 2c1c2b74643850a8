/*
 * When the device has root access, captures the screen to the activity's screenShotPath. A
 * non-empty image is then handed to ImageRecognitionActivity for a result, along with the edit and
 * append flags the activity was started with. Without root, a toast is shown instead.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.notes.R;
import com.baidu.rp.lib.util.RootUtils;
import com.screenshot.core.ScreenShot;

import java.io.File;

final class FloatingToolsCaptureTask implements Runnable {
    final FloatingToolsActivity activity;

    FloatingToolsCaptureTask(FloatingToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (RootUtils.hasRoot()) {
        	ScreenShot.getInstance().capture(activity, activity.screenShotPath);
            File file = new File(activity.screenShotPath);
            // A missing or zero-length file means the capture produced nothing, and then no screen
            // is opened.
            if (file.exists() && file.length() > 0) {
                Intent intent = new Intent();
                intent.putExtra("imagePath", activity.screenShotPath);
                // isRecognition is always false from this path. Both mode flags default to false
                // when the launching intent lacks them.
                intent.putExtra("isRecognition", false);
                intent.putExtra("is_edit_mode", activity.getIntent().getBooleanExtra
                        ("is_edit_mode", false));
                intent.putExtra("append_note", activity.getIntent().getBooleanExtra
                        ("append_note", false));
                intent.setClass(activity, ImageRecognitionActivity.class);
                // Request code 104 identifies this launch when its result comes back to the
                // activity.
                activity.startActivityForResult(intent, 104);
                activity.overridePendingTransition(R.anim.bottom_in, R.anim.keep);
            }
        } else {
            Toast.makeText(activity, "该功能需要Root权限！", 2000).show();
        }
    }
}
