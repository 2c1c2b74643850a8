/*
 * Stand-in for the sign-in SDK's SapiDataStore (com.baidu.sapi2), which no registry serves; only the
 * bind-status setter its response handlers call. Nothing reads the status, so none is kept.
 */
package com.baidu.sapi2;

import android.content.Context;

public class SapiDataStore {
    private static final SapiDataStore instance = new SapiDataStore();

    public static SapiDataStore getInstance(Context context) {
        return instance;
    }

    public void setBindStatus(boolean bound) {
    }
}
