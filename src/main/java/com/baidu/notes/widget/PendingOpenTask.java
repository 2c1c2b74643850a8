/*
 * Runnable that holds a SlideHolder and calls its open method when run.
 */
package com.baidu.notes.widget;

/**
 * open() queued until the holder has been laid out.
 */
final class PendingOpenTask implements Runnable {

	final SlideHolder holder;

	PendingOpenTask(SlideHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.open();
	}
}
