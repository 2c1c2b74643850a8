/*
 * Returns the picked date to the caller of the calendar screen and closes the screen. It is a
 * Runnable, so it can be posted to run later.
 */
package com.baidu.notes.activity;

import android.app.Activity;
import android.content.Intent;

final class CalendarSelectTask implements Runnable {
    final CalendarActivity activity;
	private final String selectDate;

    CalendarSelectTask(CalendarActivity activity, String selectDate) {
        this.activity = activity;
		this.selectDate = selectDate;
	}

	@Override
	public final void run() {
        // The activity's own launching intent is reused as the result, so any extras it arrived
        // with go back along with select_date.
        Intent intent = activity.getIntent();
        intent.putExtra("select_date", selectDate);
        // The result is set before onBackPressed so the caller receives it.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.onBackPressed();
	}
}
