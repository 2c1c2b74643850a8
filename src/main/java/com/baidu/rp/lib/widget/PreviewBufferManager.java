/*
 * Holds one byte buffer sized for the camera's current preview. setup allocates it from the
 * preview size and format, and attach hands it to the camera.
 */
package com.baidu.rp.lib.widget;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;

/**
 * 预览回调缓冲区：按预览尺寸和格式分配，交给相机复用
 */
public final class PreviewBufferManager {
    private byte[] buffer;

    public PreviewBufferManager(Context context) {
    }

    public void setup(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        int bits = ImageFormat.getBitsPerPixel(parameters.getPreviewFormat());
        // For 640x480 at 12 bits per pixel this is 640*480*12/8 = 460800 bytes. An existing buffer
        // of that exact length is reused.
        int length = size.width * size.height * bits / 8;
        if (buffer == null || buffer.length != length) {
            buffer = new byte[length];
        }
    }

    public void attach(Camera camera) {
        if (buffer != null) {
            // Does nothing until setup has run.
            camera.addCallbackBuffer(buffer);
        }
    }
}
