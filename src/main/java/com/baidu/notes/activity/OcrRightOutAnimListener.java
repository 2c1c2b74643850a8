/*
 * Sets OcrActivity's ocrBottomLayout to GONE when the animation it listens to ends; without that,
 * the view would show again at its original position after the view animation.
 */
package com.baidu.notes.activity;

import android.view.View;
import android.view.animation.Animation;

final class OcrRightOutAnimListener implements Animation.AnimationListener {
	OcrRightOutAnimListener(OcrActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		activity.ocrBottomLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	final OcrActivity activity;
}
