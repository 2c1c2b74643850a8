/*
 * Makes the square screen's update message visible, and logs it, whenever one of its animations
 * starts, so the fade-in can be seen; the end and repeat callbacks do nothing.
 */
package com.baidu.notes.activity;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.rp.lib.util.LogUtils;

final class UpdateMessageAnimationListener implements
		android.view.animation.Animation.AnimationListener {
	UpdateMessageAnimationListener(NoteSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
		activity.updateMsg.setVisibility(View.VISIBLE);
		LogUtils.log("show update message start");
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	final NoteSquareActivity activity;
}
