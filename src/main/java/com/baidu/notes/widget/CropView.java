/*
 * Image view that lets the user drag and pinch-zoom a bitmap under a fixed, dimmed crop window and
 * then cut out the part inside it. The first draw sizes the window from the view and calls
 * resetMatrix, which centres and fits the bitmap and sets the lowest zoom. Touch events change
 * imageMatrix through translate and zoom, and on finger release the image is shifted back so it
 * covers or centres on the window. getCroppedBitmap maps the window back through the same matrix
 * into bitmap pixels.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.baidu.notes.R;
import com.baidu.rp.lib.util.LogUtils;

public class CropView extends ImageView {

    /**
     * Crop window in view coordinates; null until the first onDraw, so resetMatrix and
     * getCroppedBitmap depend on a draw having happened.
     */
    private Rect cropRect;
	private int maskColor;
    Paint maskPaint = new Paint();
    private Point viewSize;

	/**
	 * Current touch mode: 0 none, 1 drag, 2 zoom
	 */
	private int touchMode = 0;
	/**
	 * Scale recorded after the last zoom; zoom uses it to work out the clamped factor when a pinch
	 * goes past the limits.
	 */
	private float currentScale = 1;

	/**
	 * View and bitmap sizes as used by resetMatrix; while any is zero or less, onDraw calls
	 * resetMatrix again.
	 */
	private float viewWidth;
	private float viewHeight;
	private float bitmapWidth;
	private float bitmapHeight;

	/**
	 * Zoom limits; resetMatrix replaces minScale so the scaled bitmap at least fills the crop
	 * window.
	 */
	private float maxScale = 3;
	private float minScale = 0.04f;
    /**
     * Crop window size used only for the minScale calculation; the starting values stay until
     * resetMatrix finds a bitmap.
     */
    private float cropWidth = 100;
    private float cropHeight = 100;

	/**
	 * ImageView's matrix. Use only together with {@link #savedMatrix}
	 */
	private Matrix imageMatrix = new Matrix();

	/**
	 * Saved matrix. Use only together with {@link #imageMatrix}
	 */
	private Matrix savedMatrix = new Matrix();

	/**
	 * Coordinates where first touch down occurred on screen.
	 */
	private PointF startPoint = new PointF();

	/**
	 * Last finger position during a drag, so each move applies only the distance since the
	 * previous event.
	 */
	private PointF lastPoint = new PointF();

	/**
	 * The midpoint of current pinch zoom
	 */
	private PointF midPoint = new PointF();

	/**
	 * The distance between fingers at the time of pinch zoom touch down event
	 */
	private float oldDistance = 1;

	/**
	 * Every constructor ends in initView, so the mask colour and matrix scale type are set on all
	 * paths.
	 */
	public CropView(Context context) {
		super(context);
		initView(context);
	}

	public CropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		initView(context);
	}
	
	/**
	 * Dims everything outside the crop window after the image is drawn. On the first draw the
	 * window is 80% of the view width with a 260:200 height-to-width ratio, centred: a 720x1280
	 * view gives width 576, height 576*260/200 = 748, and Rect(72, 266, 648, 1014).
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		
		maskPaint.setColor(maskColor);
		// the crop rect is computed lazily on the first draw
		if (cropRect == null) {
            viewSize = new Point(width, height);
            int cropRectWidth = (int)(viewSize.x * 0.8);
            int cropRectHeight = cropRectWidth * 260 / 200;
            int crop_offset_x = (viewSize.x - cropRectWidth) / 2;
            int crop_offset_y = (viewSize.y - cropRectHeight) / 2;
            cropRect = new Rect(crop_offset_x, crop_offset_y, crop_offset_x + cropRectWidth, crop_offset_y + cropRectHeight);
		}
        // Four bands, above, left, right and below the window, leave the window itself undimmed;
        // the +1 offsets keep the right and bottom edge lines clear.
        canvas.drawRect(0, 0, width, cropRect.top, maskPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom + 1, maskPaint);
        canvas.drawRect(cropRect.right + 1, cropRect.top, width, cropRect.bottom + 1, maskPaint);
        canvas.drawRect(0, cropRect.bottom + 1, width, height, maskPaint);

        // Sizes are zero until a layout and a bitmap exist, so the matrix set-up is retried on
        // each draw until they are known.
        if (viewWidth <= 0 || viewHeight <= 0 || bitmapWidth <= 0 || bitmapHeight <= 0) {
			resetMatrix();
		}
		
	}
	
	private void initView(Context context) {
		Resources resources = context.getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		
		// MATRIX scale type makes the ImageView draw with imageMatrix, which all touch handling
		// relies on.
		this.setScaleType(ScaleType.MATRIX);
		setLongClickable(true);
	}

    /**
     * Converts the window into bitmap pixels by undoing the matrix's scale (MSCALE_X) and
     * translation. Example: scale 0.5, translation x -100, window left 72 and width 576 give
     * offset (72 + 100) / 0.5 = 344 and crop width 576 / 0.5 = 1152. A drawable that is not a
     * BitmapDrawable fails the cast.
     */
    public final Bitmap getCroppedBitmap() {
        BitmapDrawable drawable = (BitmapDrawable)getDrawable();
        Bitmap bitmap = drawable.getBitmap();

        float[] matrixValues = new float[9];
        imageMatrix.getValues(matrixValues);
        float scale = matrixValues[0];
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float rectWidth = cropRect.width();
        float rectHeight = cropRect.height();
        // If the scaled bitmap is narrower or shorter than the window on an axis, the whole bitmap
        // length on that axis is kept.
        float cropWidth = bitmapWidth;
        float cropHeight = bitmapHeight;
        if (bitmapWidth * scale >= rectWidth) {
            cropWidth = rectWidth / scale;
        }
        if (bitmapHeight * scale >= rectHeight) {
            cropHeight = rectHeight / scale;
        }

        float tx = matrixValues[Matrix.MTRANS_X];
        float ty = matrixValues[Matrix.MTRANS_Y];
        float rectX = (float)cropRect.left;
        float rectY = (float)cropRect.top;
        float cropOffsetX = (rectX - tx) / scale;
        float cropOffsetY = (rectY - ty) / scale;
        // A negative offset means the bitmap edge lies inside the window, so cropping starts at
        // the bitmap's edge.
        if (cropOffsetX < 0) {
            cropOffsetX = 0;
        }
        if (cropOffsetY < 0) {
            cropOffsetY = 0;
        }

        return Bitmap.createBitmap(bitmap, (int)cropOffsetX, (int)cropOffsetY, (int)cropWidth, (int)cropHeight);
    }

	/**
	 * Tracks one gesture at a time: one finger drags, a second finger far enough away switches to
	 * zoom, and lifting any finger ends the gesture and snaps the image into place.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x;
		float y;
		float tx;
		float ty;
		float sx;
		float sy;
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				lastPoint.set(event.getX(), event.getY());
				startPoint.set(event.getX(), event.getY());
				touchMode = 1; // drag
				break;
			}
            // Both a full release and a second finger lifting end the gesture, so a pinch cannot
            // turn back into a drag without a new touch down.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // move the image back so that it covers or is centred in the crop rect
                touchMode = 0;
                float[] matrixValues = new float[9];
                imageMatrix.getValues(matrixValues);

                x = 0;
                y = 0;
                tx = matrixValues[Matrix.MTRANS_X];
                ty = matrixValues[Matrix.MTRANS_Y];

                sx = matrixValues[Matrix.MSCALE_X];
                sy = matrixValues[Matrix.MSCALE_Y];

                float bitmapRight = tx + bitmapWidth * sx;
                float bitmapBottom = ty + bitmapHeight * sy;

                float rectWidth = cropRect.width();
                float rectHeight = cropRect.height();

                float rectLeft = cropRect.left;
                float rectTop = cropRect.top;
                float rectRight = cropRect.right;
                float rectBottom = cropRect.bottom;

                LogUtils.log("image: " + tx + " " + ty + " " + bitmapRight + " " + bitmapBottom);
                LogUtils.log("rect:  " + rectLeft + " " + rectTop + " " + rectRight + " " + rectBottom);
                LogUtils.log("image size:  " + bitmapWidth * sx + " " + bitmapHeight *sy + " rect size: " + rectWidth + " " + rectHeight);

                // When the scaled image is narrower than the window, offsetX is the equal margin
                // on each side, and the image is pulled right when its left edge is left of that
                // margin.
                if (bitmapWidth * sx <= rectWidth) {
                    float offsetX = (rectWidth - bitmapWidth * sx) / 2;
                    if (tx < rectLeft + offsetX) {
                        x = -tx + rectLeft + offsetX;
                    } else if (bitmapRight > rectWidth - offsetX) {
                        x = rectRight - offsetX - bitmapRight;
                    } else {
                        x = 0;
                    }
                } else {
                    // When it is wider, no gap may show: a left edge inside the window moves to
                    // the window's left, and a right edge inside moves to the window's right.
                    // Example: window 72..648, image 800 wide at tx 100 gives x = 72 - 100 = -28.
                    if (tx > rectLeft) {
                        x = rectLeft - tx;
                    } else if (bitmapRight < rectRight) {
                        x = rectRight - bitmapRight;
                    } else {
                        x = 0;
                    }
                }

                if (bitmapHeight * sy <= rectHeight) {
                    float offsetY = (rectHeight - bitmapHeight * sy) / 2;
                    if (ty < rectTop + offsetY) {
                        y = -ty + rectTop + offsetY;
                    } else if (bitmapBottom > rectHeight - offsetY) {
                        y = rectBottom - offsetY - bitmapBottom;
                    } else {
                        y = 0;
                    }
                } else {
                    if (ty > rectTop) {
                        y = rectTop - ty;
                    } else if (bitmapBottom < rectBottom) {
                        y = rectBottom - bitmapBottom;
                    } else {
                        y = 0;
                    }
                }
                // The correction is added after the current matrix, so the drag or zoom result is
                // kept and only shifted.
                savedMatrix.set(imageMatrix);
                imageMatrix.postTranslate(x, y);
                break;
            }
			case MotionEvent.ACTION_POINTER_DOWN: {
				oldDistance = spacing(event);
                // A second finger counts as a pinch only if it is more than 10 pixels from the
                // first, which keeps the later ratio away from a near-zero divisor.
                if (oldDistance > 10f) {
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    touchMode = 2; // zoom
				}
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				// Drag applies the difference since the last event, then stores the new point.
				if (touchMode == 1) {
					x = event.getX();
					y = event.getY();
					translate(x - lastPoint.x, y - lastPoint.y);
					lastPoint.set(x, y);
				} else if (touchMode == 2) {
					float newDistance = spacing(event);
					// Changes of 5 pixels or less are ignored. The ratio is applied step by step,
					// with oldDistance updated each time: fingers moving from 200 to 220 apart
					// zoom by 1.1.
					if (Math.abs(newDistance - oldDistance) > 5f) {
						float factor = newDistance / oldDistance;
						zoom(factor, midPoint.x, midPoint.y);
						oldDistance = newDistance;
					}
				}
				break;
			}

		}

		// The matrix is pushed after every event; returning true claims the gesture so later moves
		// and releases arrive here.
		setImageMatrix(imageMatrix);
		postInvalidate();
		return true;
	}

	/**
	 * Determine the space between the first two fingers
	 */
	private static float spacing(MotionEvent event) {
		// Needs at least two pointers; it is called only when a second finger is down or the view
		// is in zoom mode.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Zoom the image
	 */
	private synchronized void zoom(float factor, float centreX, float centreY) {
		// Scales about the pinch centre, then, if the result is past maxScale or below minScale,
		// restores the saved matrix and applies the factor that reaches the limit from
		// currentScale. Example: currentScale 2.5 with a factor of 1.5 would give 3.75, so the
		// factor becomes 3 / 2.5 = 1.2.
		savedMatrix.set(imageMatrix);
		imageMatrix.postScale(factor, factor, centreX, centreY);
		float[] matrixValues = new float[9];
		imageMatrix.getValues(matrixValues);
		float scale = matrixValues[Matrix.MSCALE_X];
		if (scale > maxScale) {
			factor = maxScale / currentScale;
			imageMatrix.set(savedMatrix);
			imageMatrix.postScale(factor, factor, centreX, centreY);
		} else if (scale < minScale) {
			factor = minScale / currentScale;
			imageMatrix.set(savedMatrix);
			imageMatrix.postScale(factor, factor, centreX, centreY);
		}

		// currentScale is read back from the final matrix so the next clamp works from the applied
		// scale.
		imageMatrix.getValues(matrixValues);
		currentScale = matrixValues[Matrix.MSCALE_X];

	}

	/**
	 * Translate the image
	 */
	private synchronized void translate(float x, float y) {
		// savedMatrix keeps the previous state, matching how zoom uses it.
		savedMatrix.set(imageMatrix);
		imageMatrix.postTranslate(x, y);
	}

	/**
	 * Rebuilds the matrix from scratch: it centres the bitmap in the view, then, if the bitmap is
	 * larger than the view on either axis, shrinks it about the view centre to fit.
	 */
	public final void resetMatrix() {
		imageMatrix = new Matrix();
		viewWidth = getWidth() + getPaddingLeft() + getPaddingRight();
		viewHeight = getHeight() + getPaddingTop() + getPaddingBottom();
		BitmapDrawable drawable = (BitmapDrawable)getDrawable();
		Bitmap bitmap = null;
		if (drawable != null) {
			bitmap = drawable.getBitmap();
		}
		// Without a bitmap or crop window the previous sizes and minScale stay as they were.
		if (bitmap != null && cropRect != null) {
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
            cropWidth = cropRect.width();
            cropHeight = cropRect.height();

            // The larger of the two ratios makes the smallest zoom still cover the window: a
            // 1000x2000 bitmap with a 576x748 window gives max(0.576, 0.374) = 0.576.
            minScale = Math.max(cropWidth / bitmapWidth, cropHeight / bitmapHeight);
		}
		translate((viewWidth - bitmapWidth) / 2, (viewHeight - bitmapHeight) / 2);
		if (bitmapWidth > viewWidth || bitmapHeight > viewHeight) {
            float scale;
            // Compares aspect ratios without dividing; the limiting side decides. A 1000x2000
            // bitmap in a 720x1280 view is height-bound (1,280,000 is not above 1,440,000), so the
            // scale is 1280 / 2000 = 0.64.
            if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
                scale = viewWidth / bitmapWidth;
            } else {
                scale = viewHeight / bitmapHeight;
            }
			// Goes through zoom, so the fit scale is still clamped to the min and max limits.
			zoom(scale, viewWidth / 2, viewHeight / 2);
		}
		this.setImageMatrix(imageMatrix);
	}
	
}
