/*
 * Reacts to the outcome of binding a social account from the share screen. Every outcome refreshes
 * the activity's Weibo state and then calls SocialShare.clean. Both success forms also show a
 * bind-success toast, while cancel and error only log.
 */
package com.baidu.notes.activity;

import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.notes.R;
import com.baidu.rp.lib.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class ShareAuthListener implements IBaiduListener {
	private String accessToken;
    final UserShareActivity activity;

    ShareAuthListener(UserShareActivity activity) {
        this.activity = activity;
    }

    ShareAuthListener(UserShareActivity activity, byte marker) {
        this(activity);
    }

    public final void setAccessToken(String value) {
        this.accessToken = value;
    }

    @Override
    public final void onComplete() {
        LogUtils.log("authorized onComplete");
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.bind_success_hint), Toast.LENGTH_SHORT).show();
        activity.refreshWeiboState();
        SocialShare.clean();
    }

    @Override
    public final void onComplete(JSONObject data) {
        LogUtils.log("authorized onComplete(JSONObject data)");
        onComplete();
    }

    @Override
    public final void onComplete(JSONArray jsonArray) {
        LogUtils.log("authorized onComplete(JSONArray data)");
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.bind_success_hint), Toast.LENGTH_SHORT).show();
        activity.refreshWeiboState();
        SocialShare.clean();
    }

    @Override
    public final void onCancel() {
        LogUtils.log("authorized oncancel");
        activity.refreshWeiboState();
        SocialShare.clean();
    }

    @Override
    public final void onError(BaiduException baiduException) {
        // The exception is only logged, and no message is shown to the user.
        LogUtils.log("authorized onerror =" + baiduException.toString());
        activity.refreshWeiboState();
        SocialShare.clean();
    }
}
