/*
 * Forwards every orientation event to CameraView.updateDisplayRotation(false) and ignores the
 * reported angle, including the unknown value -1.
 */
package com.baidu.rp.lib.widget;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 设备方向变化时更新相机的显示方向
 */
final class OrientationListener extends OrientationEventListener {
    final CameraView view;

    OrientationListener(CameraView view, Context context) {
        super(context);
        this.view = view;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        view.updateDisplayRotation(false);
    }
}
