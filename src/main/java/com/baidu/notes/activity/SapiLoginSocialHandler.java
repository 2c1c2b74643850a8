/*
 * Turns each message into a social login request. msg.what is mapped to a SocialType, and
 * SocialLoginActivity is started for a result with request code 1001.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.sapi2.utils.enums.SocialType;

final class SapiLoginSocialHandler extends Handler {
    final SapiLoginActivity activity;

    SapiLoginSocialHandler(SapiLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Base handling runs first; then every message, whatever its what value, starts the social
        // login screen.
        super.handleMessage(msg);
        Intent intent = new Intent(activity, SocialLoginActivity.class);
        intent.putExtra("social_type", SocialType.getSocialType(msg.what));
        activity.startActivityForResult(intent, 1001);
    }
}
