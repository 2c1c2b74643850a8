/*
 * Wraps a KCalendar so that its updateDays call can be handed around as a Runnable and run later.
 */
package com.baidu.notes.widget;

final class CalendarRefresher implements Runnable {

	final KCalendar calendar;

	CalendarRefresher(KCalendar calendar) {
		this.calendar = calendar;
	}

	@Override
	public final void run() {
		calendar.updateDays();
	}
}
