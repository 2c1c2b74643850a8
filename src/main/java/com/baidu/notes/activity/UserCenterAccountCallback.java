/*
 * Receives the result of fetching the user's display name and shows it in the user center's name
 * label through the user_name format string.
 */
package com.baidu.notes.activity;

import com.baidu.notes.R;
import com.baidu.notes.util.ShowNameFetchListener;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.sapi2.SapiAccountManager;

final class UserCenterAccountCallback implements ShowNameFetchListener {
    final UserCenterActivity activity;

    UserCenterAccountCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowNameLoaded(String showName) {
        // A fetched name is cached so that later fetch failures can fall back to it.
        activity.userInfoManager.cacheShowName(showName);
        activity.showName = showName;
        activity.userName.setText(String.format(activity.getResources().getString(
                R.string.user_name), activity.showName));
    }

    @Override
    public void onShowNameError(String msg) {
        LogUtils.log(msg);
        // 拿不到showName拿取用户名
        activity.showName = activity.userInfoManager.getShowName();
        if (null == activity.showName || activity.showName.equals("")) {
            activity.showName = SapiAccountManager.getInstance().getSession("displayname");
        }
        activity.userName.setText(String.format(activity.getResources().getString(
                R.string.user_name), activity.showName));
    }

}
