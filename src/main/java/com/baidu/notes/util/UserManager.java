/*
 * Single entry point for the signed-in user's show name. fetchUserInfo and saveShowName post to
 * the server through one shared client and report back through listeners. The static methods keep
 * a cached name for each account uid, plus the name-edit hint flag, in preferences.
 */
package com.baidu.notes.util;

import com.baidu.notes.api.ApiHelper;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.PrefsStore;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;

public final class UserManager {
    private static UserManager instance = null;
    /**
     * A single client is shared by every request; each one carries the signed-in account's cookie.
     */
    private static ApiHttpClient httpClient = new ApiHttpClient();
    // SharedPreferences related
    private static String showNamePrefix = "user_show_name_";
    /**
     * Package-visible so that ShowNameSaveCallback sets the same flag after a save.
     */
    static String nameEditHintKey = "user_name_edit_hint";

    /**
     * The instance is created on the first call, and that first construction also configures the
     * shared client.
     */
    public static UserManager getInstance() {
        if (instance == null)
            instance = new UserManager();
        return instance;
    }

    /**
     * The fetch and save requests are instance methods, so the static client is set up here before
     * either of them can send.
     */
    private UserManager() {
        ApiHelper.setupClient(httpClient);
        HttpClientParams.setCookiePolicy(httpClient.getHttpClient().getParams(),
                CookiePolicy.BROWSER_COMPATIBILITY);
    }

    /**
     * Posts the request; the result arrives later at the listener.
     */
    public final void fetchUserInfo(final ShowNameFetchListener listener) {
        RequestParams params = ApiHelper.createParams();
        httpClient.post("http://notes-api.example/inotes/api/user_get",
                params, new ShowNameFetchCallback(this, listener));
    }

    public final void saveShowName(final String showName,
                                   final ShowNameSaveListener listener) {
        RequestParams params = ApiHelper.createParams();
        params.put("showname", showName);
        // send the show name to be set
        httpClient.post("http://notes-api.example/inotes/api/user_save",
                params, new ShowNameSaveCallback(this, listener));
    }

    private static String getShowNameKey() {
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        // Null when no account is signed in, which makes the callers below return null or do
        // nothing.
        return sapiAccount != null ? showNamePrefix + sapiAccount.uid : null;
    }

    public static String getShowName() {
        String key = getShowNameKey();
        return key != null ? PrefsStore.getStringValue(key) : null;
    }

    public static void cacheShowName(final String showName) {
        String key = getShowNameKey();
        // Nothing is stored without a session or for a null or empty name, so an earlier cached
        // value stays.
        if (key == null || showName == null || showName.equals(""))
            return;
        PrefsStore.putString(key, showName);
    }

    public static boolean isNameEditHintShown() {
        // False until a save succeeds or markNameEditHintShown runs.
        return PrefsStore.getBoolean(nameEditHintKey, false);
    }

    public static void markNameEditHintShown() {
        PrefsStore.putBoolean(nameEditHintKey, true);
    }
}
