/*
 * Callback with one method, told whether a finished slide ended opened.
 */
package com.baidu.notes.widget;

/**
 * Told when a slide of SlideHolder has finished.
 */
public interface SlideListener {
	public void onSlideCompleted(boolean opened);
}
