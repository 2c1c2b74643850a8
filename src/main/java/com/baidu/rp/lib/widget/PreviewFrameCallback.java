/*
 * Stores a reference to each preview frame's array in CameraView.yuvData, then forwards the frame
 * to the view's own callback when one is set.
 */
package com.baidu.rp.lib.widget;

import android.hardware.Camera;

/**
 * 保存每一帧预览数据，供 getPreviewBitmap 转换
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {
    final CameraView view;

    PreviewFrameCallback(CameraView view) {
        this.view = view;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        view.yuvData = data;
        if (view.previewCallback != null) {
            view.previewCallback.onPreviewFrame(data, camera);
        }
    }
}
