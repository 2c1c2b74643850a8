/*
 * An ImageView that lets the user pan with one finger and pinch-zoom with two, keeping the whole
 * image transform in one Matrix that onTouchEvent, zoom, translate and fitImage update and push to
 * the view with setImageMatrix. fitImage rebuilds that matrix from the view and bitmap sizes,
 * centering and scaling the image and setting the zoom limits. onDraw calls it again until those
 * sizes are known, and rotate calls it after swapping in a rotated bitmap. When the fingers lift,
 * the image is shifted so it is centered or fills the view, or, in an overlay mode, covers the
 * central box that onDraw shades around as a rectangle or circle. saveImage maps the visible area
 * back to bitmap pixels and writes it as JPEG.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.baidu.notes.util.BitmapUtil;

/**
 * 封装了缩放、平移、裁剪功能的ImageView
 */
public class ScaleImageView extends ImageView {

    /**
     * Selects the overlay and the release rule: 0 snaps the image to centered or edge-filling
     * positions, 1 shades a frame around a centered rectangle, 2 shades around a centered circle;
     * in onTouchEvent any value other than 0 uses the crop-box rule.
     */
    private int mode = 0;
    /**
     * Current gesture: 0 none, 1 one-finger pan, 2 pinch zoom; it drops to 0 whenever any finger
     * lifts, so the finger left after a pinch does not pan until a new ACTION_DOWN.
     */
    private int touchMode = 0;

    /**
     * X scale the matrix had after the last zoom call; zoom divides a limit by it to get the
     * correcting factor.
     */
    private float scale = 1.0f;
    private float maxScale = 3;
    /**
     * Starting lower zoom limit; fitImage replaces it with the scale that fits the content box
     * inside the view.
     */
    private float minScale = (float) 120 / (float) 3000;
    private float viewWidth;
    private float viewHeight;
    private float bitmapWidth;
    private float bitmapHeight;
    /**
     * Side lengths of the central box used by the overlays, the crop-mode release rule and
     * saveImage; fitImage sets them to the bitmap's size, so the default 100 applies only before a
     * bitmap has been fitted.
     */
    private float contentWidth = 100;
    private float contentHeight = 100;
    /**
     * Image transform made only of translations and uniform scales; savedMatrix holds the value
     * before the last pan or zoom so zoom can roll back an overshoot.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private PointF downPoint = new PointF();
    private PointF lastPoint = new PointF();
    private PointF midPoint = new PointF();

    /**
     * Finger distance at the last applied zoom step; each step scales by the new distance over
     * this value and then replaces it.
     */
    private float oldDistance = 1.0f;

    /**
     * Drawing objects are kept as fields so onDraw resets and refills them instead of allocating
     * on every frame.
     */
    private Paint paint = new Paint();
    private Path outerPath = new Path();
    private Path leftPath = new Path();
    private Path rightPath = new Path();
    private RectF circleRect = new RectF();

    public ScaleImageView(Context context) {
        super(context);
        initView();
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The MATRIX scale type is required; with any other type ImageView ignores setImageMatrix
        // and no pan or zoom would show.
        this.setScaleType(ImageView.ScaleType.MATRIX);
        this.setLongClickable(true);
    }

    /**
     * 旋转图片
     *
     * @param degrees 旋转角度
     */
    public final void rotate(int degrees) {
        Bitmap tmp = currentBitmap();
        if (tmp != null) {
            Bitmap newT = BitmapUtil.rotateBitmap(tmp, degrees, false);
            this.setImageBitmap(newT);
            // rotateBitmap may hand back the same bitmap, so the old one is recycled only when a
            // different one came back, and only after setImageBitmap has replaced it, so the view
            // never draws a recycled bitmap.
            if (newT != tmp) {
                tmp.recycle();
            }
            // The matrix is rebuilt because a quarter turn swaps width and height.
            fitImage();
            invalidate();
        }
    }

    /**
     * 将编辑结果保存到path指定的路径
     *
     * @param path 保存路径
     * @return 是否保存成功
     */
    public final boolean saveImage(String path) {
        boolean success = false;
        Bitmap tmp = currentBitmap();
        if (tmp != null) {
            Bitmap saved;
            float[] matrixValues = new float[9];
            matrix.getValues(matrixValues);
            // Only MSCALE_X is read because the matrix gets only uniform scales; ttx and tty are
            // the view position of the bitmap's top-left corner.
            float scale = matrixValues[Matrix.MSCALE_X];
            float ttx = matrixValues[Matrix.MTRANS_X];
            float tty = matrixValues[Matrix.MTRANS_Y];
            float newBitmapWidth = contentWidth * scale;
            float newBitmapHeight = contentHeight * scale;
            // When the scaled image overflows the view, only the visible part is kept: e.g. scale
            // 2 and view width 600 give 300 bitmap pixels. Otherwise the whole content width is
            // kept.
            // -ttx/scale, floored at zero, is the left offset in bitmap pixels. The truncating
            // int casts can lose up to one pixel at each edge.
            float dx = newBitmapWidth >= viewWidth ? Math.max(0, -ttx / scale) : 0;
            float dy = newBitmapHeight >= viewHeight ? Math.max(0, -tty / scale) : 0;
            float cropContentWidth = newBitmapWidth >= viewWidth
                    ? Math.min(viewWidth - ttx, newBitmapWidth) / scale - dx : contentWidth;
            // Vertical example: scale 2, viewHeight 800, tty -100 and contentHeight 600 give
            // newBitmapHeight 1200, dy 50 and a crop height of min(900, 1200) / 2 - 50 = 400
            // bitmap pixels, the 800 pixels seen on screen.
            float cropContentHeight = newBitmapHeight >= viewHeight
                    ? Math.min(viewHeight - tty, newBitmapHeight) / scale - dy : contentHeight;
            // createBitmap throws if the rectangle leaves the bitmap, so the rectangle is limited
            // to the part of the bitmap that lies inside the view.
            saved = Bitmap.createBitmap(tmp, (int) dx, (int) dy, (int) cropContentWidth, (int) cropContentHeight);
            // Returns what saveBitmap reports; with no bitmap in the view nothing is written and
            // the result is false.
            success = BitmapUtil.saveBitmap(saved, path, Bitmap.CompressFormat.JPEG);
        }
        return success;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Masking drops the pointer index packed into the action, so second-finger down and up
        // events match the POINTER cases.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 如果为单指触摸，则进入点击或平移模式
                lastPoint.set(motionEvent.getX(), motionEvent.getY());
                downPoint.set(motionEvent.getX(), motionEvent.getY());
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 如果为多指触摸，则进入放大或缩小模式
                oldDistance = spacing(motionEvent);
                // Fingers 10 pixels apart or closer do not start a pinch, which keeps the first
                // ratio away from a near-zero divisor; the midpoint fixed here stays the zoom
                // centre for the whole gesture.
                if (oldDistance > 10f) {
                    midPoint.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f,
                            (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                float cdx = 0;
                float cdy = 0;

                // 取出matrix中的各参数值
                float[] matrixValues = new float[9];
                matrix.getValues(matrixValues);
                float ttx = matrixValues[Matrix.MTRANS_X];
                float tty = matrixValues[Matrix.MTRANS_Y];
                float scale = matrixValues[Matrix.MSCALE_X];
                float zoomScale = matrixValues[Matrix.MSCALE_Y];
                // 计算实际尺寸
                float newBitmapWidth = scale * bitmapWidth;
                float newBitmapHeight = zoomScale * bitmapHeight;
                float rightEdge = ttx + newBitmapWidth;
                float bottomEdge = tty + newBitmapHeight;


                // 图片大于控件时不能露出空白边，小于控件时居中显示
                if (mode == 0) {
                    // In the narrow case both branches leave the left edge at centerSpan:
                    // viewWidth 1000 and displayed width 600 give centerSpan 200, so ttx 150 gets
                    // cdx 50, and ttx 300 makes rightEdge 900 exceed 800 and gets cdx -100. When
                    // wider than the view, a gap on either side is closed by moving that edge to
                    // the border.
                    if (newBitmapWidth <= viewWidth) {
                        // 图片窄于控件，水平居中
                        float centerSpan = (viewWidth - newBitmapWidth) / 2;
                        if (ttx < 0 + centerSpan) {
                            cdx = -ttx + centerSpan;
                        } else if (rightEdge > viewWidth - centerSpan) {
                            cdx = viewWidth - rightEdge - centerSpan;
                        }
                    } else {
                        // 左边缘不能离开控件左边
                        if (ttx > 0) {
                            cdx = -ttx;
                        } else if (rightEdge < viewWidth) { // 右边缘不能离开控件右边
                            cdx = viewWidth - rightEdge;
                        }

                    }
                    if (newBitmapHeight <= viewHeight) {
                        float centerSpan = (viewHeight - newBitmapHeight) / 2;
                        if (tty < 0 + centerSpan) {
                            cdy = -tty + centerSpan;
                        } else if (bottomEdge > viewHeight - centerSpan) {
                            cdy = viewHeight - bottomEdge - centerSpan;
                        }
                    } else {
                        if (tty > 0) {
                            cdy = -tty;
                        } else if (bottomEdge < viewHeight) {
                            cdy = viewHeight - bottomEdge;
                        }
                    }
                } else {
                    // 裁剪模式下图片边缘不能进入裁剪区域内
                    float widthBaseLine = (viewWidth - contentWidth) / 2;
                    float widthRightBaseLine = (viewWidth + contentWidth) / 2;
                    float heightTopBaseLine = (viewHeight - contentHeight) / 2;
                    float heightBottomBaseLine = (viewHeight + contentHeight) / 2;

                    if (ttx > widthBaseLine) {
                        cdx = widthBaseLine - ttx;
                    } else if (rightEdge < widthRightBaseLine) {
                        cdx = widthRightBaseLine - rightEdge;
                    } else {
                        cdx = 0;
                    }

                    if (tty > heightTopBaseLine) {
                        cdy = heightTopBaseLine - tty;
                    } else if (bottomEdge < heightBottomBaseLine) {
                        cdy = heightBottomBaseLine - bottomEdge;
                    } else {
                        cdy = 0;
                    }

                }

                // The correction is one post-translation applied at once, with no animation.
                savedMatrix.set(matrix);
                matrix.postTranslate(cdx, cdy);
                break;
            case MotionEvent.ACTION_MOVE:
                // 平移模式对应touchMode为1；放大或缩小模式对应touchMode为2
                if (touchMode == 1) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    // 更新平移信息
                    translate(x - lastPoint.x, y - lastPoint.y);
                    lastPoint.set(x, y);
                } else if (touchMode == 2) {
                    float newDistance = spacing(motionEvent);
                    // Changes of 5 pixels or less keep oldDistance, so jitter builds up until it
                    // crosses the threshold and is applied as one step; factors compound across
                    // steps.
                    if (Math.abs(newDistance - oldDistance) > 5) {
                        zoom(newDistance / oldDistance, midPoint.x, midPoint.y);
                        oldDistance = newDistance;
                    }
                }
                break;
            default:
                break;
        }

        // 更新matrix参数到ImageView
        this.setImageMatrix(matrix);
        postInvalidate();
        return true; // indicate event was handled
    }

    /**
     * 绘制编辑框和遮罩
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("ScaleImageView", "onDraw-> bWidth:" + bitmapWidth + " bHeight:" + bitmapHeight + " vWidth:" + viewWidth
                + " vHeight:" + viewHeight);
        // 执行绘制动作时进行一次调整大小的操作，因为前次执行fitImage时可能控件尺寸还未计算
        if (viewWidth <= 0 || viewHeight <= 0 || bitmapWidth <= 0 || bitmapHeight <= 0) {
            fitImage();
        }
        // 当前为矩形裁剪模式
        if (mode == 1) {
            canvas.save();
            // 0x9A000000 is black with alpha 0x9A, a partly transparent shade.
            paint.setColor(0x9A000000);
            paint.setStyle(Paint.Style.FILL);
            // The path is reset before each draw, so the outline is rebuilt from scratch.
            outerPath.reset();
            // The outline walks the view border clockwise, drops from the bottom-left corner to
            // the box's bottom-left, then traces the box the other way round; with the default
            // nonzero fill the box's winding counts cancel, so only the frame around it is shaded.
            outerPath.moveTo(0, 0);
            outerPath.lineTo(viewWidth, 0);
            outerPath.lineTo(viewWidth, viewHeight);
            outerPath.lineTo(0, viewHeight);

            outerPath.lineTo((viewWidth - contentWidth) / 2, (viewHeight + contentHeight) / 2);
            outerPath.lineTo((viewWidth + contentWidth) / 2, (viewHeight + contentHeight) / 2);
            outerPath.lineTo((viewWidth + contentWidth) / 2, (viewHeight - contentHeight) / 2);
            outerPath.lineTo((viewWidth - contentWidth) / 2, (viewHeight - contentHeight) / 2);
            outerPath.lineTo((viewWidth - contentWidth) / 2, (viewHeight + contentHeight) / 2);
            outerPath.lineTo(0, viewHeight);
            outerPath.close();
            canvas.drawPath(outerPath, paint);

            paint.setColor(0x00FFFFFF);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect((viewWidth - contentWidth) / 2, (viewHeight - contentHeight) / 2,
                    (viewWidth + contentWidth) / 2, (viewHeight + contentHeight) / 2, paint);
            canvas.restore();
        } else if (mode == 2) {
            canvas.save();
            leftPath.reset();
            rightPath.reset();
            // The two paths are the halves of the mask: one follows the top semicircle of
            // circleRect and closes over the top of the view, the other follows the bottom
            // semicircle and closes over the bottom. addArc starts its own contour, which the
            // later lineTo calls extend from the arc's end; adding one path into the other lets a
            // single drawPath fill everything outside the circle.
            leftPath.moveTo((viewWidth - contentWidth) / 2, viewHeight / 2);
            // circleRect is contentWidth by contentHeight, so the hole is an ellipse when those
            // differ.
            circleRect.set((viewWidth - contentWidth) / 2, (viewHeight - contentHeight) / 2,
                    (viewWidth + contentWidth) / 2, (viewHeight + contentHeight) / 2);
            leftPath.addArc(circleRect, 180, 180);
            leftPath.lineTo(viewWidth, viewHeight / 2);
            leftPath.lineTo(viewWidth, 0);
            leftPath.lineTo(0, 0);
            leftPath.lineTo(0, viewHeight / 2);
            leftPath.close();

            rightPath.moveTo((viewWidth + contentWidth) / 2, viewHeight / 2);
            rightPath.addArc(circleRect, 0, 180);
            rightPath.lineTo(0, viewHeight / 2);
            rightPath.lineTo(0, viewHeight);
            rightPath.lineTo(viewWidth, viewHeight);
            rightPath.lineTo(viewWidth, viewHeight / 2);
            rightPath.close();
            rightPath.addPath(leftPath);

            paint.setColor(0x9A000000);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(rightPath, paint);
            paint.setColor(0x00FFFFFF);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, contentWidth / 2, paint);
            canvas.restore();
        }
    }

    /**
     * 计算两点之间距离
     */
    private static float spacing(MotionEvent event) {
        // Needs at least two pointers; it is reached only from the pointer-down case or during a
        // pinch.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * 以(x, y)为中心点调用matrix.postScale进行缩放，并对缩放的最大最小值进行判断。
     *
     * @param scale  缩放比率
     * @param x      x轴缩放中心坐标
     * @param y      y轴缩放中心坐标
     */
    private synchronized void zoom(float scale, float x, float y) {
        // The pre-zoom matrix is kept so an overshoot can be redone with a corrected factor about
        // the same centre: with this.scale 2.5, a factor 1.5 gives 3.75 > maxScale 3, so the
        // restored matrix is scaled by 3 / 2.5 = 1.2 instead.
        savedMatrix.set(matrix);
        matrix.postScale(scale, scale, x, y);
        // 获取当前matrix中各值
        float[] values = new float[9];
        matrix.getValues(values);
        float currentScale = values[Matrix.MSCALE_X];
        // 如果当前图片放大倍数大于允许的最大倍数，则进行修正
        if (currentScale > maxScale) {
            float correctScale = maxScale / this.scale;
            matrix.set(savedMatrix);
            matrix.postScale(correctScale, correctScale, x, y);
        } else if (currentScale < minScale) {// 如果当前缩放倍数小于允许的最小倍数，则进行修正
            float correctScale = minScale / this.scale;
            matrix.set(savedMatrix);
            matrix.postScale(correctScale, correctScale, x, y);
        }
        matrix.getValues(values);
        // Records the final scale so the next correction starts from it.
        this.scale = values[Matrix.MSCALE_X];
    }

    private synchronized void translate(float dx, float dy) {
        // Records the pre-pan matrix, then shifts the image by view pixels.
        savedMatrix.set(matrix);
        matrix.postTranslate(dx, dy);
    }

    /**
     * 根据控件尺寸和图片尺寸重建图片坐标矩阵，使图片居中并缩放到合适大小
     */
    public final void fitImage() {
        // Starting from an identity matrix drops any earlier pan, zoom or snap, so the layout is
        // always rebuilt from scratch.
        matrix = new Matrix();
        // Padding is subtracted from getWidth(), which includes padding, so these values are the
        // size of the content area.
        viewWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        viewHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();

        Bitmap currentBitmap = currentBitmap();
        if (currentBitmap != null) {
            bitmapWidth = currentBitmap.getWidth();
            bitmapHeight = currentBitmap.getHeight();
            // 裁剪区域尺寸取图片本身的尺寸
            contentWidth = bitmapWidth;
            contentHeight = bitmapHeight;
            // minScale is the fit-inside scale: a 1000x800 view and 2000x1000 content give
            // min(0.5, 0.8) = 0.5. Content size equals bitmap size here, so the ratio in maxScale
            // is 1 and maxScale ends at 3 or more.
            minScale = Math.min(viewWidth / contentWidth, viewHeight / contentHeight);
            maxScale = Math.max(maxScale, Math.max(contentWidth / bitmapWidth, contentHeight / bitmapHeight) * 3);
        }
        Log.d("ScaleImageView", "initSize->bWidth:" + bitmapWidth + " bHeight:" + bitmapHeight + " vWidth:" + viewWidth
                + " vHeight:" + viewHeight);

        // 将图片移动至View中间
        float transX = (viewWidth - bitmapWidth) / 2;
        float transY = (viewHeight - bitmapHeight) / 2;
        translate(transX, transY);

        if (bitmapWidth > viewWidth && bitmapHeight > viewHeight) {
            float zoomScale = 1f;
            // 如果图片宽高比大于控件的宽高比，则根据控件高度确定图片缩放，反之同理
            if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
                zoomScale = viewHeight / bitmapHeight;
            } else {
                zoomScale = viewWidth / bitmapWidth;
            }
            zoom(zoomScale, viewWidth / 2, viewHeight / 2);
        } else if (mode == 1 || mode == 2) {
            float zoomScale = minScale;
            zoom(zoomScale, viewWidth / 2, viewHeight / 2);
        } else if (mode == 0) {
            zoom(minScale, viewWidth / 2, viewHeight / 2);
        }
        this.setImageMatrix(matrix);
    }

    private Bitmap currentBitmap() {
        // The drawable must be a BitmapDrawable or the cast throws; with no drawable the result is
        // null.
        BitmapDrawable bit = (BitmapDrawable) this.getDrawable();
        if (bit != null) {
            return bit.getBitmap();
        }
        return null;
    }

}
