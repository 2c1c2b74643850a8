package com.baidu.notes.widget;

/**
 * Receives the chosen day as a string, in whatever format the calendar passes.
 */
public interface CalendarSelectListener {
	public void onResult(String currentDay);
}
