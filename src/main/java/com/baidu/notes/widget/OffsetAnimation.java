/*
 * Animation that moves a SlideHolder's offset between two values with deceleration, and requests a
 * redraw on every frame.
 */
package com.baidu.notes.widget;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Moves SlideHolder.offset from one value to another and redraws.
 */
final class OffsetAnimation extends Animation {
	private static final float SPEED = 0.6f;

	final SlideHolder holder;
	final int from;
	final int to;

	OffsetAnimation(SlideHolder holder, int from, int to) {
		this.holder = holder;
		this.from = from;
		this.to = to;
		setInterpolator(new DecelerateInterpolator());
		// Duration grows with distance: a distance of 300 lasts 300 / 0.6 = 500 ms.
		setDuration((long) (Math.abs(to - from) / SPEED));
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// At interpolatedTime 0.5, a move from 0 to -300 sets -150. The cast drops any fraction.
		holder.offset = from + (int) ((to - from) * interpolatedTime);
		holder.postInvalidate();
	}
}
