/*
 * Stand-in for the cloud SDK's SocialOAuthActivity (com.baidu.cloudsdk.social.oauth), which no
 * registry serves. There is no authorization page: the media in the "media_type" extra is
 * authorized at once, the listener hears of it and the screen closes.
 */
package com.baidu.cloudsdk.social.oauth;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.SessionManager;

public class SocialOAuthActivity extends Activity {
    private static IBaiduListener listener;

    public static void setListener(IBaiduListener l) {
        listener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager.getInstance(this).save(getIntent().getStringExtra("media_type"));
        IBaiduListener l = listener;
        listener = null;
        if (l != null) {
            l.onComplete();
        }
        finish();
    }
}
