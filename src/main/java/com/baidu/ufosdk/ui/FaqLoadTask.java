/*
 * Reads the session id from the UfoSharePreference preferences, or creates a random UUID and
 * stores it when none exists. It then publishes the id in UfoSession.sessionId and only afterwards
 * calls requestData, so the request always sees an id.
 */
package com.baidu.ufosdk.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.ufosdk.UfoSession;

import java.util.UUID;

/**
 * Opens the feedback session, then lets the screen refresh. The session id is made once per
 * install and kept in the feedback preferences.
 */
class FaqLoadTask implements Runnable {
    final FeedbackFaqActivity activity;

    FaqLoadTask(FeedbackFaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPreferences prefs = activity.getSharedPreferences("UfoSharePreference", Context.MODE_PRIVATE);
        String id = prefs.getString("session_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit blocks until the value is written, so the id is on disk before the session is
            // used.
            prefs.edit().putString("session_id", id).commit();
        }
        UfoSession.sessionId = id;
        // Must come after the id is set; requestData runs on the same thread that ran this task.
        activity.requestData();
    }
}
