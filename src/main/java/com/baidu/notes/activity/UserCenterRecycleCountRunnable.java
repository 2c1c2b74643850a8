/*
 * Counts the notes in the recycle bin and writes the count into the recycle_num label. Loading may
 * run off the UI thread, so the text is set through runOnUiThread. A null or empty list counts as
 * 0.
 */
package com.baidu.notes.activity;

import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.data.model.NoteRecycle;

import java.util.List;

final class UserCenterRecycleCountRunnable implements Runnable {
    final UserCenterActivity activity;

    UserCenterRecycleCountRunnable(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final TextView recycleNumTv = (TextView) activity.findViewById(R.id.recycle_num);
        List<NoteRecycle> recycleList = NoteRecycle.loadNoteRecycle(activity);
        int size = 0;
        if (recycleList != null && recycleList.size() > 0) {
            size = recycleList.size();
        }
        // For example, five recycled notes format user_settings_recycle_count with 5.
        final String recycleNumStr = String.format(activity.getString(R.string.user_settings_recycle_count), size);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recycleNumTv.setText(recycleNumStr);
            }
        });
    }
}
