/*
 * Sizes and animates the scan line over the viewfinder's framing rectangle whenever any message
 * arrives.
 */
package com.baidu.notes.activity;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class ScanOverlayHandler extends Handler {
    final ScanActivity activity;

    ScanOverlayHandler(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.scanLineImage.setVisibility(View.VISIBLE);
        Rect r = activity.finderView.getFramingRect();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.scanLineImage.getLayoutParams();
        // The line's width is matched to the frame width, and a layout pass is requested only when
        // the width actually differs.
        if (params.width != r.width()) {
            params.width = r.width();
            activity.scanLineImage.requestLayout();
        }
        // The absolute offsets keep x at r.left and move y from r.top to r.bottom - 20. With top
        // 100 and bottom 400, the line sweeps between 100 and 380, taking 2000 ms each way,
        // reversing and repeating.
        activity.scanAnimation = new TranslateAnimation(Animation.ABSOLUTE, r.left, Animation.ABSOLUTE, r.left,
                Animation.ABSOLUTE, r.top, Animation.ABSOLUTE, r.bottom - 20);
        activity.scanAnimation.setDuration(2000);
        activity.scanAnimation.setRepeatCount(Integer.MAX_VALUE);
        activity.scanAnimation.setRepeatMode(Animation.REVERSE);
        activity.scanLineImage.setAnimation(activity.scanAnimation);
    }
}
