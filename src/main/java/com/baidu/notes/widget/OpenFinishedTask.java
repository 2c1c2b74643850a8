/*
 * Runnable that puts its SlideHolder into the opened state and asks it to redraw.
 */
package com.baidu.notes.widget;

/**
 * Posted after an opening slide: state OPENED.
 */
final class OpenFinishedTask implements Runnable {

	final SlideHolder holder;

	OpenFinishedTask(SlideHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.slideState = 2; // STATE_OPENED
		holder.invalidate();
	}
}
