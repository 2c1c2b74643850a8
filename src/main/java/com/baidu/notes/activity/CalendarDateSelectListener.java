/*
 * Responds to a date pick in the calendar widget. It moves the calendar's current day to the
 * picked date, redraws the days and passes the date string on to the activity.
 */
package com.baidu.notes.activity;

import com.baidu.notes.widget.CalendarSelectListener;
import com.baidu.rp.lib.util.DateUtils;

final class CalendarDateSelectListener implements CalendarSelectListener{
    final CalendarActivity activity;

    CalendarDateSelectListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSelected(String date) {
        // The widget supplies the date as a string in the yyyy-MM-dd pattern used to parse it
        // here.
        activity.calendar.setToday(DateUtils.parseDate(date, "yyyy-MM-dd"));
        activity.calendar.updateDays();
        activity.selectDate(date);
	}
}
