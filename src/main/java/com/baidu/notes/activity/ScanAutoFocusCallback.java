/*
 * Reacts to a camera autofocus attempt during barcode scanning and records a statistics event for
 * each outcome. A successful focus arms a single preview frame for activity.previewCallback, so
 * only the next frame is delivered.
 */
package com.baidu.notes.activity;

import android.hardware.Camera;

import com.baidu.mobstat.StatService;
import com.baidu.rp.lib.util.LogUtils;

final class ScanAutoFocusCallback implements Camera.AutoFocusCallback {
    final ScanActivity activity;

    ScanAutoFocusCallback(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAutoFocus(boolean focused, Camera currentCamera) {
        if (focused) {
            LogUtils.log("onAutoFocus success");
            StatService.onEvent(activity, "newbook_scanned", "新建笔记本-扫条形码成功");
            // A one-shot callback fires once, so a later frame needs another successful focus to
            // arm it again.
            activity.cameraView.setOneShotPreviewCallback(activity.previewCallback);
        } else {
            LogUtils.log("focus failed");
            StatService.onEvent(activity, "newbook_unsacnned", "新建笔记本-扫条形码失败");
            // Focus failure takes the same checkScanTimeout path as a decode failure in
            // ScanDecodeTask.
            ScanActivity.checkScanTimeout(activity);
        }
    }
}
