/*
 * Stand-in for the stats SDK's StatService (com.baidu.mobstat), which no registry serves.
 * It carries only the members the app calls, under the names it calls them, and records nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAppChannel(String channel) {
    }
}
