/*
 * Stand-in for the push SDK's FrontiaPushMessageReceiver (com.baidu.frontia.api), which no registry
 * serves: turns the push broadcasts it receives into the app's callbacks. Extras: MESSAGE has
 * "message" and "custom_content"; notification.CLICK has "title", "description" and
 * "custom_content"; RECEIVE with "method" = "method_bind" has "error_code", "appid", "user_id",
 * "channel_id" and "request_id".
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = String.valueOf(intent.getAction());
        if (action.equals("com.baidu.android.pushservice.action.MESSAGE")) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        } else if (action.equals("com.baidu.android.pushservice.action.notification.CLICK")) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("custom_content"));
        } else if (action.equals("com.baidu.android.pushservice.action.RECEIVE")
                && "method_bind".equals(intent.getStringExtra("method"))) {
            onBind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("appid"),
                    intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
                    intent.getStringExtra("request_id"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                                String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContent);

    /**
     * This stub's onReceive never calls onSetTags, onDelTags, onListTags or onUnbind, while the
     * push SDK's receiver calls them when tag and unbind requests answer.
     */
    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
                                   List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
                                   List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);
}
