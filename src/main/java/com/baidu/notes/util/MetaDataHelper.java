/*
 * Reads string values from the application's manifest meta-data and keeps a "bind_flag" marker in
 * the default SharedPreferences. readMetaData returns null for a null context or key, an unknown
 * package, a missing meta-data bundle or an absent key. isBound becomes true once setBound has
 * stored "ok"; the check ignores letter case.
 */
package com.baidu.notes.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * 获取manifest中meta-data的属性
 *
 */
public final class MetaDataHelper {

    public static String defaultString = "";

    public static String readMetaData(Context context, String metadata) {
        if (context != null) {
            if (metadata != null) {
                try {
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
                    Bundle bundle = appInfo != null ? appInfo.metaData : null;
                    // Bundle.getString also yields null when the key holds a non-string value.
                    return bundle != null ? bundle.getString(metadata) : null;
                } catch (PackageManager.NameNotFoundException nnfe) {
                    return null;
                }
            }
        }
        return null;
    }

    public static boolean isBound(Context context) {
        SharedPreferences sharePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String bindString = sharePrefs.getString("bind_flag", "");
        return "ok".equalsIgnoreCase(bindString);
    }
    
    public static void setBound(Context context) {
        SharedPreferences sharePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharePrefs.edit();
        editor.putString("bind_flag", "ok");
        // commit writes synchronously and its success flag is ignored.
        editor.commit();        
    }
}
