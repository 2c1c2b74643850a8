/*
 * Sets NoteSquareActivity's updateMsg to GONE when the animation it listens to ends, so the
 * message doesn't reappear at its laid-out place after the view animation.
 */
package com.baidu.notes.activity;

import android.view.View;
import android.view.animation.Animation;

final class UpdateMsgFadeOutListener implements Animation.AnimationListener {
	UpdateMsgFadeOutListener(NoteSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		activity.updateMsg.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	final NoteSquareActivity activity;
}
