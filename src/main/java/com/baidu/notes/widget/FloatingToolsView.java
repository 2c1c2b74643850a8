/*
 * Floating toolbar with three actions: pick a photo for cropping, take a screenshot, or open note
 * preview in text mode. After inflation it fixes the screenshot file path, asks for root if it is
 * missing, and registers itself as the click listener for itself and the three buttons. Every
 * click, whatever it was, is then passed to the optional external listener.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.notes.R;
import com.baidu.notes.activity.CropImageActivity;
import com.baidu.notes.activity.PreviewNoteActivity;
import com.baidu.notes.util.BitmapUtil;
import com.baidu.rp.lib.util.RootUtils;

public class FloatingToolsView extends LinearLayout implements View.OnClickListener {
    Context context;
    private View.OnClickListener toolsClickListener;
    /**
     * Path under the app image directory, fixed in onFinishInflate.
     */
    String screenshotPath = "";

    public FloatingToolsView(Context context) {
        super(context);
        this.context = context;
    }

    public FloatingToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Requests root at inflation time, so the request can come before the user taps anything.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        screenshotPath = BitmapUtil.getAppImageDir(context) + "screen_shot.png";
        if (!RootUtils.hasRoot()) {
            RootUtils.requestRoot(this.context.getPackageCodePath());
        }

        setOnClickListener(this);
        findViewById(R.id.floating_tools_select_photo).setOnClickListener(this);
        findViewById(R.id.floating_tools_shoot_screen).setOnClickListener(this);
        findViewById(R.id.floating_tools_select_text).setOnClickListener(this);
    }

    public final void setOnToolsClickListener(View.OnClickListener onToolsClickListener) {
        toolsClickListener = onToolsClickListener;
    }

    /**
     * Starting an activity from a context that may not be an Activity needs
     * FLAG_ACTIVITY_NEW_TASK, so both launches set it.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.floating_tools_select_photo:
                    Intent selectPhotoIntent = new Intent(context, CropImageActivity.class);
                    selectPhotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(selectPhotoIntent);
                    break;
                case R.id.floating_tools_shoot_screen:
                    // Root is checked again on tap. The ScreenshotTask runs 500 ms later; without
                    // root a toast is shown instead.
                    if (RootUtils.hasRoot()) {
                        Handler handler = new Handler();
                        handler.postDelayed(new ScreenshotTask(this), 500);
                    } else {
                        Toast.makeText(context, "该功能需要Root权限！", 2000).show();
                    }
                    break;
                case R.id.floating_tools_select_text:
                    Intent shootTextIntent = new Intent(context, PreviewNoteActivity.class);
                    // These extras start preview in a text-capture mode, as if the take-picture
                    // button had been long-pressed.
                    shootTextIntent.putExtra("abstract_mode", 1);
                    shootTextIntent.putExtra("long_pressed_takepicture_btn", true);
                    shootTextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(shootTextIntent);
                    break;
                default:
                    break;
            }
        }
        // Called after the built-in handling, including for the toolbar itself, unknown ids and a
        // null view.
        if (toolsClickListener != null) {
            toolsClickListener.onClick(v);
        }
    }
}
