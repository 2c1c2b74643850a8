/*
 * Receives the results of the public share requests that ShareManager posts. It passes them to the
 * base class and then logs them.
 */
package com.baidu.notes.util;

import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;

/**
 * send the callback function.
 */
final class ShareRequestCallback extends NetworkClient {
    final ShareManager shareManager;

    ShareRequestCallback(ShareManager shareManager1) {
        shareManager = shareManager1;
    }

    @Override
    public final void onSuccess(Object obj) {
        // Expects the success payload to be a String. Any other type throws ClassCastException.
        String s = (String) obj;
        super.onSuccess(s);
        LogUtils.log(s + "");
    }

    @Override
    public final void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        // Logs only the message string, not the throwable.
        LogUtils.log(s + "");
    }
}
