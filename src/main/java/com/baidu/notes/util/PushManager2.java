/*
 * Posts a push request for the app and records in preferences whether a newer notice has arrived.
 * PushMessageCallback receives the response along with the caller's Handler, and saveNoticeState
 * keeps the stored notice flag and time.
 */
package com.baidu.notes.util;

import android.content.Context;
import android.os.Handler;

import com.baidu.notes.api.ApiHelper;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.PrefsStore;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;

public final class PushManager2 {
    private static PushManager2 instance = null;
    Context context;

    /**
     * One shared instance; each call replaces its context with the one passed in.
     */
    public static PushManager2 getInstance(Context context) {
        if (instance == null)
            instance = new PushManager2();
        instance.context = context;
        return instance;
    }

    /**
     * Sends the request on a fresh client and returns false at once, before any response arrives.
     */
    public final boolean requestPush(final Handler handler) {
        ApiHttpClient syncHttpClient = new ApiHttpClient();
        RequestParams params = ApiHelper.createParams();
        ApiHelper.setupClient(syncHttpClient);
        // Cookies on this client follow the browser-compatible policy.
        HttpClientParams.setCookiePolicy(syncHttpClient.getHttpClient().getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
        syncHttpClient.post("http://notes-api.example/inotes/api/push",
                params, new PushMessageCallback(this, handler));
        return false;
    }

    // stores whether a newer notice arrived; returns true for a new one
    static boolean saveNoticeState(PushNotice notice) {
        boolean hasNewNotice = false;
        // No notice clears the flag and leaves the stored time as it is.
        if (notice == null) {
            PrefsStore.putBoolean("hasGongGao", false);
        } else {
            Long lastNoticeTime = PrefsStore.getLong("notice_time", 0L);
            // Only a strictly newer time counts: with 100 stored, a notice at 100 changes nothing
            // and returns false, while one at 150 sets the flag and stores 150.
            if (notice.time > lastNoticeTime) {
                PrefsStore.putBoolean("hasGongGao", true);
                PrefsStore.putLong("notice_time", notice.time.longValue());
                hasNewNotice = true;
            }
        }
        return hasNewNotice;
    }
}
