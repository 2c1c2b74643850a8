/*
 * Stand-in for the feedback SDK's NetworkUtils (com.baidu.ufosdk.network), which no registry serves.
 */
package com.baidu.ufosdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * The active network's type name, such as "WIFI" or "MOBILE"; "NONE" when offline
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : String.valueOf(info.getTypeName()).toUpperCase();
    }
}
