/*
 * Closes the activity held by owner and returns the chosen notebook id as an intent extra under
 * RESULT_CANCELED.
 */
package com.baidu.notes.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.TimerTask;

final class BookSelectResultTask extends TimerTask {
    private final Long                  noteBookId;
    final BookScanItemClickListener owner;

    BookSelectResultTask(BookScanItemClickListener owner, Long noteBookId) {
        this.owner = owner;
        this.noteBookId = noteBookId;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        // The id is passed through as given, including null.
        intent.putExtra("noteBookId", noteBookId);
        owner.activity.setResult(Activity.RESULT_CANCELED, intent);
        owner.activity.finish();
        owner.activity.saveDialog.cancel();
    }
}
