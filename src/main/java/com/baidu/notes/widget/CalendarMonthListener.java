package com.baidu.notes.widget;

/**
 * Told by KCalendar when the shown month changes; month counts from 1.
 */
public interface CalendarMonthListener {
	public void onMonthChanged(int year, int month);
}
