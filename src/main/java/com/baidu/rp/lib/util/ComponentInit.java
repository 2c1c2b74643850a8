/*
 * Static holder filled once by init: the version code and name come from the package manager, and
 * the channel comes from an asset. The getters return these cached values. getModel, getCuid and
 * getImei instead read the system on each call, and the last two do so through the saved
 * application context.
 */
package com.baidu.rp.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 应用基本信息：版本、渠道、机型、设备标识，init 之后可直接读取
 */
public final class ComponentInit {
    private static Context appContext;
    private static int versionCode;
    /**
     * The getters return these defaults of 0 and empty strings before init runs or after a failed
     * lookup.
     */
    private static String versionName = "";
    private static String channel = "";

    private ComponentInit() {
    }

    public static void init(Context context) {
        // The application context is kept rather than the passed one, so an Activity given here is
        // not held.
        appContext = context.getApplicationContext();
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version fields keep their previous values.
            LogUtils.error(e);
        }
        // 渠道号取 assets/channel 的第一行
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(appContext.getAssets().open("channel")));
            String line = reader.readLine();
            channel = line == null ? "" : line.trim();
        } catch (IOException e) {
            // A missing asset leaves the channel empty.
            channel = "";
        } finally {
            IoUtils.close(reader);
        }
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getCuid() {
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id is returned as an empty string.
        return id == null ? "" : id;
    }

    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // Without phone permission the lookup throws SecurityException, which is reported as
            // "".
            return "";
        }
    }
}
