/*
 * Passes the tapped reminder-day position to RemindDayListActivity.onRemindDaySelected; the other
 * click arguments are unused.
 */
package com.baidu.notes.activity;

import android.view.View;
import android.widget.AdapterView;

final class RemindDayItemClickListener implements AdapterView.OnItemClickListener {
    final RemindDayListActivity activity;

    RemindDayItemClickListener(RemindDayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RemindDayListActivity.onRemindDaySelected(activity, position);
    }
}
