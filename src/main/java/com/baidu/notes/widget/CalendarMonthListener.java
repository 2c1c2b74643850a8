package com.baidu.notes.widget;

/**
 * Called with a year and month; whether month counts from 0 or 1 is set by the caller.
 */
public interface CalendarMonthListener {
	public void onValuesChanged(int year, int month);
}
