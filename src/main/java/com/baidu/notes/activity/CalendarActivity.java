/*
 * Shows a month calendar limited by dates passed in the launching intent, under a header with the
 * year and month. The extras maxDate, minDate and thisDay use the yyyyMMdd pattern. If one is
 * missing or empty, its field keeps the time the activity was created. Listeners built on this
 * activity are attached before initCalendar, and selectDate posts a delayed task to the calendar
 * view.
 */
package com.baidu.notes.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.widget.KCalendar;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.DateUtils;

import java.util.Date;

public class CalendarActivity extends BaseActivity {

    KCalendar calendar = null;
    TextView calendarText = null;
    TextView nextMonthButton = null;
    TextView preMonthButton = null;
    /**
     * Both limits default to the moment the activity is created and change only when the matching
     * extra is present.
     */
    Date maxDate = new Date();
    Date minDate = new Date();
    private Date currentDate = new Date();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        String maxDateStr = getIntent().getStringExtra("maxDate");
        String minDateStr = getIntent().getStringExtra("minDate");
        String thisDay = getIntent().getStringExtra("thisDay");

        if (!TextUtils.isEmpty(maxDateStr)) {
            maxDate = DateUtils.parseDate(maxDateStr, "yyyyMMdd");
        }

        if (!TextUtils.isEmpty(minDateStr)) {
            minDate = DateUtils.parseDate(minDateStr, "yyyyMMdd");
        }

        if (!TextUtils.isEmpty(thisDay)) {
            currentDate = DateUtils.parseDate(thisDay, "yyyyMMdd");
        }

        calendarText = (TextView) this.findViewById(R.id.calendar_text);
        nextMonthButton = (TextView) this.findViewById(R.id.calendar_next_month_btn);
        preMonthButton = (TextView) this.findViewById(R.id.calendar_pre_month_btn);

        nextMonthButton.setEnabled(false);
        // Date.getYear counts from 1900 and getMonth from 0, so both are adjusted. A getMonth of 0
        // is shown as month 1.
        calendarText.setText(new StringBuilder().append(currentDate.getYear() + 1900).append("年")
                .append(currentDate.getMonth() + 1).append("月").toString());

        calendar = (KCalendar) this.findViewById(R.id.calendar_view);
        calendar.setMaxDate(maxDate);
        calendar.setMinDate(minDate);
        calendar.setToday(currentDate);

        // Both listeners are set before initCalendar runs.
        calendar.setDateSelectListener(new CalendarDateSelectListener(this));
        calendar.setMonthListener(new CalendarMonthChangeListener(this));

        calendar.initCalendar();
    }

    /**
     * Posts a CalendarSelectTask for the date string 10 ms later on the calendar view's queue, so
     * it runs on the UI thread after work already queued there.
     */
    final void selectDate(String date) {
        Runnable dateSelector = new CalendarSelectTask(this, date);
        calendar.postDelayed(dateSelector, 10);
    }

    public void onBackClick(View view) {
        finish();
        overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
    }

    @Override
    public void onBackPressed() {
        // Same exit as onBackClick: finish, then the left-in, right-out animation pair.
        finish();
        overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
    }

    public void onTodayClick(View view) {
        StatService.onEvent(this, "dailynote_cal_today", "每日书摘-日历-今天");
        Date today = new Date();
        // maxDate is formatted as yyyy-MM-dd, a different pattern from the yyyyMMdd extras, before
        // being handed to selectDate.
        selectDate(DateUtils.formatDate(maxDate.getTime(), "yyyy-MM-dd"));
    }

    public void OnToPreMonth(View v) {
        // Month paging is left to the calendar view itself.
        calendar.previousMonth();
    }

    public void OnToNextMonth(View v) {
        calendar.nextMonth();
    }
}
