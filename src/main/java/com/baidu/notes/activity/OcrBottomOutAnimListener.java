/*
 * Hides OcrActivity's localOcrBottomLayout once the animation it listens to ends, because a view
 * animation only moves the drawing and the view would show again at its laid-out place.
 */
package com.baidu.notes.activity;

import android.view.View;
import android.view.animation.Animation;

final class OcrBottomOutAnimListener implements Animation.AnimationListener {
	OcrBottomOutAnimListener(OcrActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		activity.localOcrBottomLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	final OcrActivity activity;
}
