/*
 * Callback interface that receives the exception raised by a camera error.
 */
package com.baidu.rp.lib.widget;

/**
 * 相机打开或预览出错时回调
 */
public interface CameraErrorListener {
    void onError(Exception e);
}
