/*
 * Handles a push payload. A notice or version-update action sets a preference flag, and then an
 * intent with a fixed action is broadcast.
 */
package com.baidu.notes.parser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.rp.lib.util.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Parser for Push message.
 *
 */
public final class PushMessageParser {

    public static void handlePushMessage(Context context, String notificationResult) {
        // A null or empty payload is ignored, and nothing is broadcast.
        if (!TextUtils.isEmpty(notificationResult)) {
            String action;
            try {
                JSONObject jsonObject = new JSONObject(notificationResult);
                action = jsonObject.getString("action");
                if ("notice".equals(action)) {
                    PrefsStore.putBoolean("hasGongGao", true);
                } else if ("ver_update".equals(action)) {
                    PrefsStore.putBoolean("hasNerVersion", true);
                }
                // Every action that parses gets the broadcast, unknown ones included. The
                // broadcast is skipped when parsing or reading "action" throws.
                Intent intent = new Intent();
                intent.setAction("push_message_parser_complated");
                context.sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
