/*
 * Stand-in for the stats SDK's short-named entry class com.baidu.mobstat.f, which no registry
 * serves. Only the members the app calls (event, page resume/pause, channel); it records nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class f {
    public static void a(Context context, String eventId, String label) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void a(String channel) {
    }
}
