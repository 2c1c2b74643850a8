/*
 * Ignores the start and repeat events and, when the slide animation ends, hands the holder to
 * SlideHolder.onCloseFinished, which takes it as an argument.
 */
package com.baidu.notes.widget;

import android.view.animation.Animation;

/**
 * End of a closing slide.
 */
final class CloseAnimationListener implements Animation.AnimationListener {

	final SlideHolder holder;

	CloseAnimationListener(SlideHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		SlideHolder.onCloseFinished(holder);
	}
}
