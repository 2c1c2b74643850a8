package com.baidu.notes.widget;

/**
 * Receives the day tapped in KCalendar, as yyyy-MM-dd (null if no cell matched).
 */
public interface CalendarSelectListener {
	public void onDateSelected(String currentDay);
}
