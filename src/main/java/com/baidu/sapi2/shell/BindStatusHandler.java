/*
 * Handles the reply to a bind-status request and records the outcome in SapiDataStore. A JSON
 * reply with no error fields, a fulfilbind of 0 and a reg or login of 1 sets the status to true. A
 * parse error or a failed request sets it to false. After either outcome the handler may also quit
 * its looper, depending on a flag fixed at construction.
 */
package com.baidu.sapi2.shell;

import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.sapi2.SapiDataStore;
import com.baidu.sapi2.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

class BindStatusHandler extends HttpResponseHandler {

    final AccountShell owner;

    /**
     * When false, both callbacks quit this handler's looper once the status has been stored.
     */
    final boolean quitLooper;

    BindStatusHandler(AccountShell shell, boolean quit) {
        this.owner = shell;
        this.quitLooper = quit;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        super.onSuccess(statusCode, response);

        // A null body stores nothing but still reaches the looper check below.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.has("error_code") && !jsonObject.has("error_msg")) {
                    int fulfilbind = jsonObject.optInt("fulfilbind");
                    int reg = jsonObject.optInt("reg");
                    int login = jsonObject.optInt("login");
                    // For example, fulfilbind 0, reg 0 and login 1 stores true, while fulfilbind 1
                    // stores nothing, so any earlier value is left as it was.
                    if (fulfilbind == 0 && (reg == 1 || login == 1)) {
                        SapiDataStore.getInstance(owner.sapiConfig.context).setBindStatus(true);
                    }
                }
            } catch (JSONException e) {
                L.e(e);
                SapiDataStore.getInstance(owner.sapiConfig.context).setBindStatus(false);
            }
        }

        if (!quitLooper) {
            getLooper().quit();
        }
    }

    @Override
    public void onFailure(Throwable error, String extra) {
        super.onFailure(error, extra);

        SapiDataStore.getInstance(owner.sapiConfig.context).setBindStatus(false);

        if (!quitLooper) {
            getLooper().quit();
        }
    }
}
