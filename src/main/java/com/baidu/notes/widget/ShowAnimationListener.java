/*
 * Listener that reacts only to the end of an animation, by handing the holder to
 * SlideHolder.onOpenFinished. Start and repeat do nothing.
 */
package com.baidu.notes.widget;

import android.view.animation.Animation;

/**
 * End of an opening slide.
 */
final class ShowAnimationListener implements Animation.AnimationListener {

	final SlideHolder holder;

	ShowAnimationListener(SlideHolder holder) {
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
		SlideHolder.onOpenFinished(holder);
	}
}
