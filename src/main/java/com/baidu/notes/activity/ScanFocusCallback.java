/*
 * On a successful autofocus, arms one preview frame for activity.frameCallback. A failed focus is
 * only logged, and nothing is armed here.
 */
package com.baidu.notes.activity;

import android.hardware.Camera;

import com.baidu.rp.lib.util.LogUtils;

final class ScanFocusCallback implements Camera.AutoFocusCallback {
    final ScanActivity activity;

    ScanFocusCallback(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera currentCamera) {
        if (success) {
            activity.cameraView.setOneShotPreviewCallback(activity.frameCallback);
            LogUtils.log("onAutoFocus success");
        } else {
            LogUtils.log("focus failed");
        }
    }
}
