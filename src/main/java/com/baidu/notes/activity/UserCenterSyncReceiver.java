/*
 * Refreshes the user center's red-dot markers on every broadcast it receives. It does not check
 * the action, so the filter it is registered with decides which broadcasts trigger it.
 */
package com.baidu.notes.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UserCenterSyncReceiver extends BroadcastReceiver {
    final UserCenterActivity activity;

    UserCenterSyncReceiver(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshRedDots();
    }
}
