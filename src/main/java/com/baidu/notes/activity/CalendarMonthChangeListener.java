/*
 * Keeps the calendar header and the month arrows in step with the month shown. The header shows
 * the year and month, and each arrow is disabled on the boundary month of maxDate or minDate.
 */
package com.baidu.notes.activity;

final class CalendarMonthChangeListener implements com.baidu.notes.widget.CalendarMonthListener {
    final CalendarActivity activity;

    CalendarMonthChangeListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMonthChanged(int year, int month) {
        activity.calendarText.setText(String.valueOf(year) + "年"
                + month + "月");
        // month is 1-based while Date.getMonth() is 0-based, hence month - 1. Both the month and
        // the year are compared.
        if (activity.maxDate.getYear() + 1900 == year && activity.maxDate.getMonth() == month - 1) {
            // An arrow is disabled only on the exact boundary month. Any other month, including
            // one past the bound, leaves that arrow enabled.
            activity.nextMonthButton.setEnabled(false);
        } else {
            activity.nextMonthButton.setEnabled(true);
        }
        if (activity.minDate.getYear() + 1900 == year && activity.minDate.getMonth() == month - 1) {
            activity.preMonthButton.setEnabled(false);
        } else {
            activity.preMonthButton.setEnabled(true);
        }
    }

}
