/*
 * Handles the account-received broadcast in three steps. It shows a long toast with the session's
 * display name and source app, passes the session's bduss value to the social share SDK as the new
 * login status, and then enters the main screen. Broadcasts with other actions are ignored.
 */
package com.baidu.notes.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.sapi2.SapiAccountManager;

final class SwitchLoginAccountReceiver extends BroadcastReceiver {
    final SwitchLoginActivity activity;

    SwitchLoginAccountReceiver(SwitchLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.baidu.intent.action.RECEIVED_ACCOUNT")) {
            Toast.makeText(
                    activity,
                    SapiAccountManager.getInstance().getSession().displayname
                            + "登录成功：来自"
                            + SapiAccountManager.getInstance().getSession().app,
                    Toast.LENGTH_LONG).show();
            String bduss = SapiAccountManager.getInstance().getSession("bduss");
            SocialShare.getInstance(
                    activity.getApplicationContext()).onLoginStatusChanged(bduss);
            activity.enterMainActivity();
        }
    }
}
