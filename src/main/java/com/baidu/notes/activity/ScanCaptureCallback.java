/*
 * Takes one preview frame as a photo. It stops the preview, converts the frame to a bitmap, and
 * saves it as PNG at ScanActivity.cachePath. It then opens BookScanResultActivity with the scan
 * mode and that path.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.baidu.notes.util.BitmapUtil;

final class ScanCaptureCallback implements Camera.PreviewCallback {
    final ScanActivity activity;

    ScanCaptureCallback(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreviewFrame(byte[] frame, Camera curCamera) {
        activity.cameraView.stopPreview();
        Bitmap bitmap = activity.captureBitmap(frame);
        BitmapUtil.saveBitmap(bitmap, ScanActivity.cachePath, Bitmap.CompressFormat.PNG);
        Intent intent = new Intent(activity, BookScanResultActivity.class);
        intent.putExtra("value", activity.scanMode);
        intent.putExtra("path", ScanActivity.cachePath);
        // The bitmap is recycled once it is written to disk; only the file path goes to the result
        // screen.
        bitmap.recycle();
        activity.startActivityForResult(intent, 1007);
    }
}
