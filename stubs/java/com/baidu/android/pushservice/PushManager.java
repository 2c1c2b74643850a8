/*
 * Stand-in for the push SDK's PushManager (com.baidu.android.pushservice), which no registry serves.
 * There is no push service: starting work binds at once, answering with the bind broadcast the
 * app's FrontiaPushMessageReceiver turns into onBind; the rest records nothing.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
        // onBind gets null user_id and channel_id here; the push SDK supplies both.
        context.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(context.getPackageName())
                .putExtra("method", "method_bind").putExtra("error_code", 0).putExtra("appid", apiKey));
    }

    public static void setBduss(Context context, String bduss) {
    }

    public static void setTags(Context context, List<String> tags) {
    }
}
