/*
 * When run, sets the holder's slideState to 0 and invalidates it so a redraw picks up the new
 * state.
 */
package com.baidu.notes.widget;

/**
 * Posted after a closing slide: state CLOSING (ready); dispatchDraw hides the content.
 */
final class CloseFinishedTask implements Runnable {

	final SlideHolder holder;

	CloseFinishedTask(SlideHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.slideState = 0; // STATE_CLOSING
		holder.invalidate();
	}
}
