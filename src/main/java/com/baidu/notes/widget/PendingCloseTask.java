/*
 * Runnable that holds a SlideHolder and calls its close method when run.
 */
package com.baidu.notes.widget;

/**
 * close() queued until the holder has been laid out.
 */
final class PendingCloseTask implements Runnable {

	final SlideHolder holder;

	PendingCloseTask(SlideHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.close();
	}
}
