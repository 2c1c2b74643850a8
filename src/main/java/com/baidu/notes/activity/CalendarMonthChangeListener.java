package com.baidu.notes.activity;

/**
 * Updates the month title and the limit buttons when the calendar changes month.
 */
final class CalendarMonthChangeListener implements com.baidu.notes.widget.CalendarMonthListener {
    final CalendarActivity activity;

    CalendarMonthChangeListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMonthChanged(int year, int month) {
        activity.calendarText.setText(String.valueOf(year) + "年"
                + month + "月");
        // month is 1-based while Date.getMonth() is 0-based, hence month - 1. Only the month is
        // compared, not the year.
        if (activity.maxDate.getMonth() == month - 1) {
            activity.nextMonthButton.setEnabled(false);
        } else {
            activity.nextMonthButton.setEnabled(true);
        }
        if (activity.minDate.getMonth() == month - 1) {
            activity.preMonthButton.setEnabled(false);
        } else {
            activity.preMonthButton.setEnabled(true);
        }
    }

}
