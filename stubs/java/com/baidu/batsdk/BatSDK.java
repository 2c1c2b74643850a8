/*
 * Stand-in for the crash-reporting SDK's BatSDK (com.baidu.batsdk), which no registry serves. It
 * records nothing.
 */
package com.baidu.batsdk;

import android.app.Application;

public class BatSDK {
    public static void setCollectScreenshot(boolean collect) {
    }

    public static void setDeveloperName(String name) {
    }

    public static void setUserName(String name) {
    }

    public static void setChannel(String channel) {
    }

    public static void init(Application application) {
    }
}
