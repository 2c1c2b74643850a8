/*
 * Drives pan and pinch-zoom of the shown image by editing matrices that live on
 * ImageShowerActivity. ACTION_DOWN copies baseMatrix into savedMatrix and records the start point.
 * Each move rebuilds baseMatrix from savedMatrix plus the current translation or scale, so changes
 * never pile up across events. touchMode steps between the states listed below. Leaving it at 3
 * lets ImageClickListener treat the gesture as a tap.
 */
package com.baidu.notes.activity;

import android.graphics.Matrix;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.rp.lib.util.LogUtils;

/**
 * touchMode: 0 空闲, 1 拖动, 2 缩放, 3 按下未移动
 */
final class ImageTouchListener implements View.OnTouchListener {
    final ImageShowerActivity activity;
    private final ImageView imageView;

    ImageTouchListener(final ImageShowerActivity activity, final ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        final ImageView imageview = (ImageView) view;
        // Masking with 0xff drops the pointer-index bits, so multi-touch actions compare as their
        // base codes.
        switch (event.getAction() & 0xff) {

		case 2: // ACTION_MOVE
			LogUtils.debug("ACTION_MOVE");
			activity.startScale = event.getX();
			if (activity.touchMode == 3) {
				// Only horizontal travel counts here. Moving more than 10 px from the down X turns
				// a press into a drag, e.g. down at 100 and move to 112.
				if (Math.abs(activity.startScale - activity.oldDistance) > 10F) {
					activity.touchMode = 1;
				}
			}
			if (activity.touchMode == 1) {
				activity.baseMatrix.set(activity.savedMatrix);
				activity.baseMatrix.postTranslate(event.getX() - activity.startPoint.x, event.getY() - activity.startPoint.y);
			} else if (activity.touchMode == 2) {
				float spacing = getFingerSpacing(event);
				if (spacing > 10F) {
					activity.baseMatrix.set(activity.savedMatrix);
					// The zoom factor is the current finger spacing over the spacing at
					// pointer-down, e.g. 300 / 200 = 1.5, applied about the saved midpoint.
					float scale = spacing / activity.currentScale;
					activity.baseMatrix.postScale(scale, scale, activity.midPoint.x, activity.midPoint.y);
				}
			}
			break;
		case 5: // ACTION_POINTER_DOWN
			LogUtils.debug("ACTION_POINTER_DOWN");
			activity.currentScale = getFingerSpacing(event);
			// Spacings of 10 px or less are ignored, so two fingers landing almost together don't
			// start a zoom.
			if (activity.currentScale > 10F) {
				activity.savedMatrix.set(activity.baseMatrix);
				activity.midPoint.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
				activity.touchMode = 2;
			}
			break;
		case 1: // ACTION_UP
			LogUtils.debug("ACTION_UP");
		// ACTION_UP falls through to here. Mode 3 survives the lift so the click listener still
		// sees a tap.
		case 6: // ACTION_POINTER_UP
			LogUtils.debug("ACTION_POINTER_UP");
			if (activity.touchMode != 3)
				activity.touchMode = 0;
			break;
		case 0: // ACTION_DOWN
			LogUtils.debug("ACTION_DOWN");
			activity.oldDistance = event.getX();
			activity.savedMatrix.set(activity.baseMatrix);
			activity.startPoint.set(event.getX(), event.getY());
			activity.touchMode = 3;
			break;
		}


        imageview.setImageMatrix(activity.baseMatrix);
        final float values[] = new float[9];
        activity.baseMatrix.getValues(values);
        // The clamp to minScale runs after setImageMatrix, so the reset matrix reaches the view on
        // the next touch event. setScale also drops any translation.
        if (activity.touchMode == 2) {
            if (values[Matrix.MSCALE_X] < activity.minScale) {
                activity.baseMatrix.setScale(activity.minScale, activity.minScale, activity.midPoint.x, activity.midPoint.y);
            }
        }
        // Returning false leaves the event unconsumed, so the view's click handling still runs.
        return false;
    }

    /**
     * Needs at least two pointers. Returns the Euclidean distance between pointers 0 and 1.
     */
    private static float getFingerSpacing(final MotionEvent event) {
        final float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }


}
