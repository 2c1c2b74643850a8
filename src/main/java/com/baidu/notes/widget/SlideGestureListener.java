/*
 * Gesture listener that records the y position of each press on SlideHolder, resets its speed, and
 * then fills the speed from the axis the slide uses.
 */
package com.baidu.notes.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Records the fling speed along the slide direction for SlideHolder.settle().
 */
final class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {

	final SlideHolder holder;

	SlideGestureListener(SlideHolder holder) {
		this.holder = holder;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Reset on every press, so a drag that ends without a fling leaves the speed at 0.
		holder.velocityX = 0;
		holder.touchY = e.getY();
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 上下方向（±2）取纵向速度
		holder.velocityX = Math.abs(holder.direction) == 2 ? velocityY : velocityX;
		return false;
	}
}
