/*
 * Shows the live camera preview through the android.hardware.Camera API inside a SurfaceView. The
 * surface callbacks drive the lifecycle: surfaceCreated opens the camera, and surfaceChanged picks
 * a preview size and calls configureCamera. configureCamera applies flash, JPEG, focus and
 * rotation settings, prepares buffers, installs the frame callback and starts the preview;
 * surfaceDestroyed stops and releases the camera. The host forwards its onResume and onPause so
 * the preview and orientation listener follow the screen. The shared camera field is null whenever
 * no camera is held, and failures while opening or setting flash release it and report to the
 * error listener.
 */
package com.baidu.rp.lib.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.baidu.rp.lib.util.LogUtils;

import java.io.IOException;
import java.util.List;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    private boolean previewing; // 表示camera是否正在预览

    private Camera camera = null;
    private SurfaceHolder surfaceHolder = null;
    /**
     * 0 off, 1 auto, 2 on, 3 torch, as mapped in setFlashMode; any other value leaves the flash
     * setting unchanged.
     */
    private int flashMode = 0;
    /**
     * -1 matches none of 0, 90, 180 or 270, so the first updateDisplayRotation call never takes
     * the unchanged shortcut.
     */
    private int displayRotation = -1;
    private boolean orientationEnabled = false;
    private boolean previewPaused = false;
    private CameraErrorListener errorListener;
    /**
     * Last value passed to setDisplayOrientation, starting at 90.
     */
    private int displayOrientation = 90;

    private boolean previewEnabled = true;// 如果设为false，preview就不会启动
    private boolean autoFocusEnabled = false;
    // set this switch to true to force update rotation
    private boolean forceOrientationUpdate = true;

    // 预览帧的YUV数据
    byte[] yuvData;
    /**
     * Output buffer of getPreviewBitmap, reallocated at width*height on each conversion.
     */
    private int[] argbPixels;
    public PreviewBufferManager previewBuffers;
    private Bitmap previewBitmap;
    private OrientationEventListener orientationListener;
    private Context context;
    Camera.PreviewCallback previewCallback;

    public CameraView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public CameraView(Context context,
                      AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }

    /**
     * Registers this view for surface callbacks and creates the buffer manager and orientation
     * listener; the push-buffer surface type is what camera preview needs on platforms before
     * Honeycomb.
     */
    private void initialize() {
        previewBuffers = new PreviewBufferManager(context);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        orientationListener = new OrientationListener(this, getContext());
    }

    public final void onResume() {
        LogUtils.debug("preview on resume");
        // The listener runs only when orientationEnabled is set, while onPause disables it
        // regardless.
        if (orientationEnabled) {
            orientationListener.enable();
        }

        if (!previewPaused && previewEnabled) {
            // 当开启预览时，才会开启预览和设置屏幕方向
            startPreview();
            // Rotation is applied after the preview starts, so the stop, set and restart done
            // inside updateDisplayRotation on Gingerbread through Honeycomb act on a running
            // preview.
            updateDisplayRotation(forceOrientationUpdate);
        }
    }

    public final void onPause() {
        orientationListener.disable();
        // Only stops the preview; the camera stays open until surfaceDestroyed or an error path
        // releases it.
        stopPreview();
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none, which the null check below handles.
            camera = Camera.open();
            initialize();
            updateDisplayRotation(forceOrientationUpdate);
            if (camera != null) {
                // Binding the holder here lets configureCamera start the preview later without
                // further setup.
                camera.setPreviewDisplay(surfaceHolder);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            LogUtils.error(ioe.getMessage());
            if (errorListener != null) {
                errorListener.onError(ioe);
            }
            // Releasing on failure leaves camera null, which every other method treats as no
            // camera.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(e.getMessage());
            if (errorListener != null) {
                errorListener.onError(e);
            }
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder,
                               int format, int width, int height) {
        // 如果没有启用视频预览，则surface变化时不启动预览
        if (!previewEnabled || holder.getSurface() == null) {
            return;
        }
        surfaceHolder = holder;
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                float ratioPreview = 0f;
                List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
                // 找到符合屏幕尺寸的preview宽高比例
                Camera.Size size = sizes.get(0);
                // Width over height of the surface, e.g. 1080 by 1920 gives 0.5625.
                ratioPreview = (float) width * 1.0f / height;
                float dif = 10;
                // Accepts a later size only if it has more pixels than the current pick and its
                // aspect gap is no larger than the best so far, which starts at 10. With sizes
                // 640x480, 1280x720 and 1920x1080 and ratio 0.5625, 1280x720 wins with a gap of
                // 1.215; 1920x1080 then ties that gap and wins by area.
                for (int i = 1; i < sizes.size(); i++) {
                    if (sizes.get(i).width * sizes.get(i).height > size.width * size.height) {
                        float difTmp = ratioPreview
                                - sizes.get(i).width * 1.0f / sizes.get(i).height;
                        if (Math.abs(difTmp) <= dif) {
                            dif = Math.abs(difTmp);
                            size = sizes.get(i);
                        }
                    }
                }
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // Runs even when the size could not be applied, so the rest of the setup and the
                // preview start still happen.
                configureCamera();
            }
        }
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the frame callback before stopping and releasing; clearing previewing lets
        // startPreview run again for the next camera.
        if (camera != null) {
            // 解除预览回调
            camera.setPreviewCallback(null);
            // 停止预览
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        }
        // With the holder null, resetCamera does not reopen the camera until the holder is set
        // again.
        surfaceHolder = null;
    }

    private void configureCamera() {
        if (camera != null) {
            // A RuntimeException from any step skips all later ones, so the preview can stay
            // stopped.
            try {
                // 闪光灯模式
                setFlashMode(flashMode);

                // Parameters are fetched after setFlashMode has applied its own copy, so applying
                // them below does not undo the flash change.
                Camera.Parameters parameters = camera.getParameters();

                // 拍照格式为jpeg
                parameters.setPictureFormat(ImageFormat.JPEG);

                // 打印预览格式
                LogUtils.debug(new StringBuilder().append(parameters.getPreviewFormat()).toString());

                // 自动聚焦模式
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    // Auto focus is chosen only where the device lists it; otherwise the current
                    // focus mode stays.
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                // 应用camera设置
                camera.setParameters(parameters);

                // 设置方向
                updateDisplayRotation(forceOrientationUpdate);

                // 准备预览buffer
                prepareBuffers();

                // 注册预览回调
                installPreviewCallback();

                // 开启视频预览
                if (previewEnabled) {
                    startPreview();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public final void prepareBuffers() {
        if (camera != null) {
            // Delegates to PreviewBufferManager, setup before attach; nothing happens without a
            // camera.
            previewBuffers.setup(camera);
            previewBuffers.attach(camera);
        }
    }

    public final synchronized void setFlashMode(int mFlashMode) {
        this.flashMode = mFlashMode;
        try {

            // Opens the camera itself when none is held, so a call before surfaceCreated acquires
            // the camera early.
            if (camera == null) {
                camera = Camera.open();
            }
            Camera.Parameters parameters = camera.getParameters();

            if (this.flashMode == 0) {
                // 关闭
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else if (this.flashMode == 1) {
                // 自动
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            } else if (this.flashMode == 2) {
                // 开启
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            } else if (this.flashMode == 3) {
                // 火炬
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }

            List<String> supportedFlashModes = parameters.getSupportedFlashModes();
            // Devices without a flash report a null list, so the parameters are applied only when
            // the resulting mode is listed.
            if (supportedFlashModes != null && supportedFlashModes.contains(parameters.getFlashMode())) {
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(e.getMessage());
            if (errorListener != null) {
                errorListener.onError(e);
            }
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    public final void installPreviewCallback() {
        if (camera != null) {
            LogUtils.debug("set default preview callback");
            // A new PreviewFrameCallback bound to this view replaces any earlier preview callback.
            camera.setPreviewCallback(new PreviewFrameCallback(this));
        }
    }

    public final void setOneShotPreviewCallback(final Camera.PreviewCallback previewCallback) {

        // Needs an open camera; with camera null this throws NullPointerException.
        camera.setOneShotPreviewCallback(previewCallback);
    }

    public final void stopPreview() {
        if (camera != null && previewing) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
                if (errorListener != null) {
                    errorListener.onError(e);
                }
            }
            // Cleared even when stopPreview throws, so the flag never stays set after a stop
            // attempt.
            previewing = false;
        }
    }

    public final void startPreview() {
        if (camera != null) {
            if (!previewing) {
                // Set before the call, so a start that throws still leaves previewing true, and
                // later calls skip the start until stopPreview clears it.
                previewing = true;
                try {
                    camera.startPreview();
                    if (autoFocusEnabled) {
                        autoFocus();
                    }
                } catch (Exception e) {
                    LogUtils.error(e.getMessage());
                    if (errorListener != null) {
                        errorListener.onError(e);
                    }
                }
            }
            // previewPaused is cleared whenever a camera is held, even if the preview was already
            // running.
            previewPaused = false;
        }
    }

    public final void autoFocus() {
        // Runs only while previewing; a failed start gives the caller no sign.
        if (camera != null && previewing) {
            try {
                camera.autoFocus(null);
            } catch (Exception e) {
                // 此处异常忽略
            }
        }
    }

    public final void autoFocusWithCallback(Camera.AutoFocusCallback callback) {
        // Like autoFocus but reports through the given callback; if the call throws, the callback
        // is never invoked.
        if (camera != null && previewing) {
            try {
                camera.autoFocus(callback);
            } catch (Exception e) {
            }
        }
    }

    public final Bitmap getPreviewBitmap() {
        // Returns null with no camera or with no stored frame data; whenever a camera is held, the
        // preview is stopped and not restarted here.
        if (camera == null) {
            return null;
        }

        // 先停止预览
        stopPreview();

        // 将YUV预览数据转换为ARGB
        if (yuvData != null) {
            // The size comes from the current parameters, so yuvData must hold a frame at that
            // size: a width*height luma plane followed by width*height/2 bytes of interleaved
            // chroma.
            int width = camera.getParameters().getPreviewSize().width;
            int height = camera.getParameters().getPreviewSize().height;
            argbPixels = new int[width * height];
            byte[] yuv420sp = yuvData;
            int[] rgba = argbPixels;
            final int frameSize = width * height;

            for (int j = 0, yp = 0; j < height; j++) {
                // uvp starts the chroma row shared by luma rows j and j+1; e.g. rows 2 and 3 both
                // read from frameSize + width.
                int uvp = frameSize + (j >> 1) * width;
                int u = 0;
                int v = 0;

                for (int i = 0; i < width; i++, yp++) {
                    int y = 0xFF & ((int) yuv420sp[yp]);
                    y = y - 16;
                    if (y < 0) {
                        y = 0;
                    }
                    // Each V, U pair is read on even columns and reused for the next pixel, so one
                    // pair covers a 2x2 block.
                    if ((i & 1) == 0) {
                        v = 0xFF & yuv420sp[uvp++];
                        v = v - 128;
                        u = 0xFF & yuv420sp[uvp++];
                        u = u - 128;
                    }

                    int y1192 = 1192 * y;
                    int r = (y1192 + 1634 * v);
                    int g = (y1192 - 833 * v - 400 * u);
                    int b = (y1192 + 2066 * u);

                    // Each channel is clamped to 0..262143, which is 18 bits, before packing.
                    if (r < 0) {
                        r = 0;
                    } else if (r > 262143) {
                        r = 262143;
                    }
                    if (g < 0) {
                        g = 0;
                    } else if (g > 262143) {
                        g = 262143;
                    }
                    if (b < 0) {
                        b = 0;
                    } else if (b > 262143) {
                        b = 262143;
                    }

                    // The shifts move bits 10 to 17 of each 18-bit channel into the red, green and
                    // blue bytes. Luma 16 with both chroma bytes at 128 gives 0 in every channel
                    // and opaque black 0xff000000.
                    rgba[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00)
                            | ((b >> 10) & 0xff);
                }
            }
            // Each call builds a new bitmap and stores it in previewBitmap, which releaseResources
            // later recycles.
            previewBitmap = Bitmap.createBitmap(argbPixels, width, height,
                    android.graphics.Bitmap.Config.ARGB_8888);

            return previewBitmap;
        }
        return null;
    }

    public final void updateDisplayRotation(boolean mForceUpdate) {
        if (camera != null) {

            // The context must be an Activity, or this cast throws ClassCastException.
            WindowManager windowManager = ((Activity) getContext()).getWindowManager();
            int rotation = 0;
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                    rotation = 0;
                    break;
                case Surface.ROTATION_90:
                    rotation = 90;
                    break;
                case Surface.ROTATION_180:
                    rotation = 180;
                    break;
                case Surface.ROTATION_270:
                    rotation = 270;
                    break;
            }

            // Skips only an unchanged rotation when not forced. The callers in this class pass
            // forceOrientationUpdate, which stays true, or pass true directly, so those calls
            // always reapply.
            if (rotation == displayRotation && !mForceUpdate) {
                return;
            }

            displayRotation = rotation;

            // Before Gingerbread only landscape 0 or portrait 90 is used. Up to but not including
            // Ice Cream Sandwich, the preview is stopped around setDisplayOrientation and
            // restarted if enabled; later versions set it directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                int displayOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0
                        : 90;
                this.displayOrientation = displayOrientation;
                this.camera.setDisplayOrientation(displayOrientation);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    stopPreview();
                    setCameraDisplayOrientation(rotation);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (previewEnabled) {
                        startPreview();
                    }
                }
            } else {
                setCameraDisplayOrientation(rotation);

            }

            // A separate string parameter named orientation is also set, to portrait or landscape
            // from the configuration.
            Camera.Parameters parameter = camera.getParameters();

            // 根据屏幕方向设置相机的方向参数
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // portrait
                parameter.set("orientation", "portrait");
            } else {
                // landscape
                parameter.set("orientation", "landscape");
            }

            camera.setParameters(parameter);
        }
    }

    @SuppressLint("NewApi")
    private void setCameraDisplayOrientation(int mDisplayRotation) {
        Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int degrees = mDisplayRotation;

        int result;
        // A back camera mounted at 90 with display rotation 90 gives (90 - 90 + 360) % 360 = 0,
        // and rotation 0 gives 90. A front camera at 270 with rotation 0 gives 270, mirrored to
        // 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        this.displayOrientation = result;
        camera.setDisplayOrientation(result);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before a camera has been opened this does nothing, since configureCamera checks for one.
        configureCamera();
    }

    public final void setPreviewEnabled(boolean mPreviewEnabled) {
        // Only records the flag; onResume, surfaceChanged, configureCamera and
        // updateDisplayRotation consult it, and a running preview is not stopped.
        this.previewEnabled = mPreviewEnabled;
    }

    public final Camera.Parameters getParameters() {
        // Needs an open camera, like setOneShotPreviewCallback.
        return camera.getParameters();
    }
    
    public final void releaseResources()
    {
        if (yuvData != null) {
            yuvData = null;
        }
        
        if (previewBitmap != null)
        {
            // Recycling makes any bitmap earlier returned by getPreviewBitmap unusable for
            // drawing.
            previewBitmap.recycle();
            previewBitmap = null;
        }
        
        if (argbPixels != null)
        {
            argbPixels = null;
        }
    }

    public final void setAutoFocus(boolean autoFocus) {
        this.autoFocusEnabled = autoFocus;
    }

    public final void initParameters() {
        // Reruns the full configuration, including a preview start when enabled.
        configureCamera();
    }

    /**
     * Opens the camera again if it was released while the surface stayed.
     */
    public final synchronized void resetCamera() {
        // surfaceCreated reopens and binds the camera, then configureCamera applies the settings
        // that surfaceChanged would otherwise apply.
        if (camera == null && surfaceHolder != null) {
            surfaceCreated(surfaceHolder);
            configureCamera();
        }
    }

    public final void showPreview() {
        setVisibility(VISIBLE);
    }

    public final void refreshPreview() {
        // Forces the rotation even if unchanged, then refocuses if previewing.
        updateDisplayRotation(true);
        autoFocus();
    }

    public final void setErrorListener(CameraErrorListener callback) {
        this.errorListener = callback;
    }
}
