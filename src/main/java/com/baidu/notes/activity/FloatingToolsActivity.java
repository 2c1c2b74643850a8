/*
 * Shows three capture choices; a tap launches the chosen flow and closes this activity. onCreate
 * builds the screenshot file path inside the app image directory and asks for root using the
 * package code path when root is not already held.
 */
package com.baidu.notes.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.notes.R;
import com.baidu.notes.util.BitmapUtil;
import com.baidu.rp.lib.util.RootUtils;

public class FloatingToolsActivity extends Activity {
    String screenShotPath = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floating_tools);
        screenShotPath = BitmapUtil.getAppImageDir(this) + "screen_shot.png";
        // Root is requested once per process with the package code path.
        if (!RootUtils.hasRoot()) {
            final String appName = getPackageCodePath();
            RootUtils.requestRoot(appName);
        }
    }

    /**
     * A null view does nothing; any non-null view, even one with an unknown id, finishes the
     * activity.
     */
    public void toSelectPhoto(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.floating_tools_select_text: {
                    final Intent intent = new Intent(this, PreviewNoteActivity.class);
                    intent.putExtra("abstract_mode", 1);
                    intent.putExtra("long_pressed_takepicture_btn", true);
                    // A negative request code makes this behave like startActivity, so no result
                    // comes back here.
                    startActivityForResult(intent, -1);
                    overridePendingTransition(R.anim.bottom_in, R.anim.keep);
                    break;
                }
                case R.id.floating_tools_select_photo: {
                    final Intent i = new Intent(this, CropImageActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.bottom_in, R.anim.keep);
                    break;
                }
                case R.id.floating_tools_shoot_screen: {
                    Handler handler = new Handler();
                    // FloatingToolsCaptureTask runs one second later on the main thread, after
                    // this activity has already been asked to finish.
                    handler.postDelayed(new FloatingToolsCaptureTask(this), 1000);
                    break;
                }
            }
            finish();
        }
    }
}
