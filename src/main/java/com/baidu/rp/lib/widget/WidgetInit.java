/*
 * Saves the application context in a package-visible static field for widgets; the field is null
 * until init runs.
 */
package com.baidu.rp.lib.widget;

import android.content.Context;

/**
 * 控件库初始化：保存应用 Context 供控件使用
 */
public final class WidgetInit {
    static Context appContext;

    private WidgetInit() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
