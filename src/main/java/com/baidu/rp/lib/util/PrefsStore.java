/*
 * Wraps one app-wide SharedPreferences file in static getters and putters that share a single
 * preferences object and a single editor. initPrefs must run first to set both fields. After that,
 * each putter writes through the shared editor and commits at once, so the value is saved before
 * the call returns.
 */
package com.baidu.rp.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore
{

    public PrefsStore()
    {
    }

    public static void initPrefs(Context context)
    {
        // Must run before any getter or putter; until then prefs and editor are null. The file is
        // named after the package, in private mode.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.commit();
    }

    public static int getInt(String s, int i)
    {
        return prefs.getInt(s, i);
    }

    public static void putInt(String s, int i)
    {
        editor.putInt(s, i);
        // commit blocks until the write finishes, and its boolean result is discarded.
        editor.commit();
    }

    public static long getLong(String s, long l)
    {
        return prefs.getLong(s, l);
    }

    public static void putLong(String s, long l)
    {
        editor.putLong(s, l);
        editor.commit();
    }

    public static String getString(String s)
    {
        // Returns null when the key is absent; getStringValue below does the same lookup.
        return prefs.getString(s, null);
    }

    public static String getStringValue(String s)
    {
        return prefs.getString(s, null);
    }

    public static void putString(String s, String s1)
    {
        editor.putString(s, s1);
        editor.commit();
    }

    public static boolean getBoolean(String s, boolean flag)
    {
        return prefs.getBoolean(s, flag);
    }

    public static void putBoolean(String s, boolean flag)
    {
        editor.putBoolean(s, flag);
        editor.commit();
    }

    /**
     * Both fields are set only by initPrefs, and calling it again replaces them with a fresh
     * object and editor.
     */
    private static SharedPreferences prefs;
    private static android.content.SharedPreferences.Editor editor;
}
