/*
 * Camera viewfinder overlay that dims the screen outside a framing rectangle and draws four corner
 * images on it. The first draw works out the rectangle from the canvas size and the orientation
 * set through setOrientation, then caches it. getFramingRectInPreview maps the cached rectangle
 * into camera preview coordinates using the resolutions from setResolutions, so both a draw and
 * that setter must come first.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;

import com.baidu.notes.R;
import com.baidu.rp.lib.util.LogUtils;

public class FinderView extends View {

    /**
     * Both rectangles are computed once and cached; later size or orientation changes do not
     * recompute them.
     */
    private Rect framingRect;
    private Rect previewRect;
    private final int maskColor;
    private final Paint maskPaint = new Paint();
    private Bitmap topRightCorner;
    private Bitmap bottomRightCorner;
    private Bitmap topLeftCorner;
    private Bitmap bottomLeftCorner;

    private Point screenResolution;
    private Point cameraResolution;
    private int orientation;

    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = context.getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        topRightCorner = BitmapFactory.decodeResource(getResources(), R.drawable.icon48_corner_topright);
        bottomRightCorner = BitmapFactory.decodeResource(getResources(), R.drawable.icon48_corner_downright);
        topLeftCorner = BitmapFactory.decodeResource(getResources(), R.drawable.icon48_corner_topleft);
        bottomLeftCorner = BitmapFactory.decodeResource(getResources(), R.drawable.icon48_corner_downleft);
    }

    /**
     * The screen value stored here is replaced on the first draw by the canvas size.
     */
    public final void setResolutions(Point screenReso, Point cameraReso) {
        screenResolution = screenReso;
        cameraResolution = cameraReso;
        LogUtils.log("screenResolution:" + screenReso.x + "x" + screenReso.y);
        LogUtils.log("cameraResolution:" + cameraReso.x + "x" + cameraReso.y);
    }

    /**
     * Read only on the first draw, so it must be set before then to affect the rectangle.
     */
    public final void setOrientation(int ori) {
        orientation = ori;
    }

    /**
     * Corner images are drawn inside the rectangle's corners, and the four mask bands around it
     * match CropView's layout.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        maskPaint.setColor(maskColor);
        if (framingRect == null) {
            screenResolution = new Point(width, height);

            int cameraRectWidth;
            int cameraRectHeight;
            int lowerBound;
            int upperBound;
            int cropRate;
            // Upright (ROTATION_0) uses a wide 240x180 minimum and a height of 2/5 of the screen;
            // any other rotation uses a tall 360x480 minimum and 3/5 of the screen.
            if (orientation == Surface.ROTATION_0) {
                cameraRectWidth = 240;
                cameraRectHeight = 180;
                lowerBound = 640;
                upperBound = 720;
                cropRate = 2;
            } else {
                cameraRectWidth = 360;
                cameraRectHeight = 480;
                lowerBound = 1080;
                upperBound = 720;
                cropRate = 3;
            }
            // Width starts at 4/5 of the screen and height at the chosen fifth, then each is
            // raised to its minimum or capped. Width is capped at upperBound and height at
            // lowerBound. Example, upright 1080x1920: width 864 is capped to 720, height 768 is
            // capped to 640, giving Rect(180, 640, 900, 1280).
            int windowRectWidth = screenResolution.x * 4 / 5;
            int windowRectHeight = cropRate * screenResolution.y / 5;
            if (windowRectWidth >= cameraRectWidth) {
                if (windowRectWidth > upperBound) {
                    windowRectWidth = upperBound;
                }
            } else {
                windowRectWidth = cameraRectWidth;
            }
            if (windowRectHeight >= cameraRectHeight) {
                if (windowRectHeight > lowerBound) {
                    windowRectHeight = lowerBound;
                }
            } else {
                windowRectHeight = cameraRectHeight;
            }
            int crop_offset_x = (screenResolution.x - windowRectWidth) / 2;
            int crop_offset_y = (screenResolution.y - windowRectHeight) / 2;
            Rect rect = new Rect(crop_offset_x, crop_offset_y, crop_offset_x + windowRectWidth, crop_offset_y + windowRectHeight);
            LogUtils.log("Calculated framing rect: " + rect);
            framingRect = rect;
        }
        canvas.drawBitmap(topLeftCorner, framingRect.left, framingRect.top, maskPaint);
        canvas.drawBitmap(bottomLeftCorner, framingRect.left, framingRect.bottom - bottomLeftCorner.getHeight() + 1, maskPaint);
        canvas.drawBitmap(topRightCorner, framingRect.right - topRightCorner.getWidth() + 1, framingRect.top, maskPaint);
        canvas.drawBitmap(bottomRightCorner, framingRect.right - bottomRightCorner.getWidth() + 1, framingRect.bottom - bottomRightCorner.getHeight() + 1, maskPaint);
        canvas.drawRect(0, 0, width, framingRect.top, maskPaint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, maskPaint);
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, maskPaint);
        canvas.drawRect(0, framingRect.bottom + 1, width, height, maskPaint);
    }

    public final Rect getFramingRect() {
        return framingRect;
    }

    /**
     * Scales x by camera height over screen width and y by camera width over screen height, which
     * treats the camera resolution as rotated against the screen. Needs a non-null framing
     * rectangle and both resolutions, and the result is cached after the first call.
     */
    public final Rect getFramingRectInPreview() {
        if (previewRect == null) {
            Rect rect = new Rect(framingRect);
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            previewRect = rect;
        }
        LogUtils.log("Calculated framing rect in preview: " + previewRect.width() + " " + previewRect.height());
        return previewRect;
    }
}
