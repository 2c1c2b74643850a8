/*
 * Handles a portrait lookup, calling getPortrait again with the captured arguments until the
 * owner's shared retry counter reports its limit, then reporting -100. A reply whose parsed result
 * code is 0 becomes a GetPortraitResponse with errmsg and, if present, an image address. Any other
 * code goes to onSystemError.
 */
package com.baidu.sapi2.shell;

import android.text.TextUtils;

import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.GetPortraitResponse;
import com.baidu.sapi2.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

class PortraitFetchHandler extends HttpResponseHandler {

    final AccountShell owner;

    final SapiCallBack callback;

    final String arg1;

    final String arg2;

    final String arg3;

    PortraitFetchHandler(AccountShell shell, SapiCallBack param, String arg1, String arg2, String arg3) {
        this.owner = shell;
        this.callback = param;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public void onFailure(Throwable error, String extra) {
        if (owner.retry.reachedMaxRetries()) {
            owner.retry.reset();
            callback.onSystemError(-100);
        } else {
            owner.retry.increment();
            owner.getPortrait(callback, arg1, arg2, arg3);
        }
    }

    @Override
    public void onSuccess(int i, String s) {
        owner.retry.reset();
        int rc = owner.parseResultCode(s);
        if (rc == 0) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                GetPortraitResponse response = new GetPortraitResponse();
                response.errorCode = rc;
                response.errorMsg = jsonObject.optString("errmsg");
                String p = jsonObject.optString("portrait");
                // An empty or missing portrait field leaves response.portrait unset, and onSuccess
                // is still called.
                if (!TextUtils.isEmpty(p)) {
                    // The portrait id fills the single %s slot of a fixed image address template.
                    response.portrait = String.format("http://himg.bdimg.com/sys/portrait/item/%s.jpg", p);
                }
                callback.onSuccess(response);
            } catch (JSONException e) {
                // rc is 0 on this path, so a body that passed the result-code check but is not
                // valid JSON reports code 0.
                callback.onSystemError(rc);
                L.e(e);
            }
        } else {
            callback.onSystemError(rc);
        }
    }
}
