/*
 * Loads the account avatar into the user center when run.
 */
package com.baidu.notes.activity;

final class UserCenterUpdateRunnable implements Runnable {
    final UserCenterActivity activity;

    UserCenterUpdateRunnable(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadAccountAvatar();
    }
}
