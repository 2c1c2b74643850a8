/*
 * Stand-in for the cloud SDK's SocialShare (com.baidu.cloudsdk.social.share), which no registry
 * serves: a share is reported to the app's listener as done, naming its media.
 */
package com.baidu.cloudsdk.social.share;

import android.content.Context;

import com.baidu.cloudsdk.IBaiduListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialShare {
    private static final SocialShare instance = new SocialShare();

    public static SocialShare getInstance(Context context) {
        return instance;
    }

    /**
     * The stand-in keeps no sign-in state
     */
    public void onLoginStatusChanged(String bduss) {
    }

    public void share(ShareContent content, String mediaType, IBaiduListener listener, boolean quiet) {
        try {
            listener.onComplete(new JSONObject().put("mediatype", mediaType));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Nothing is held between shares
     */
    public static void clean() {
    }
}
