/*
 * Completes an export to Evernote. Once a notebook is ready, it writes the text captured at
 * construction into a new note in that notebook. A failed export shows a toast instead.
 */
package com.baidu.notes.activity;

import android.widget.Toast;

import com.baidu.notes.R;
import com.baidu.notes.util.ExportCallback;
import com.evernote.thrift.transport.TTransportException;

final class UserCenterEvernoteExportCallback implements ExportCallback {
    private final String text;

    final UserCenterActivity activity;

    UserCenterEvernoteExportCallback(UserCenterActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onExportSucceeded(String notebookName) {
        try {
            activity.createEvernoteNote(text, notebookName);
        } catch (TTransportException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExportFailed() {
        Toast.makeText(activity,
                activity.getString(R.string.export_evernote_fail), Toast.LENGTH_SHORT).show();
    }
}
