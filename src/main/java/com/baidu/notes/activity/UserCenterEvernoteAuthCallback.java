package com.baidu.notes.activity;

/**
 * Evernote authorization callback. Errors are only logged and success does nothing.
 */
final class UserCenterEvernoteAuthCallback extends com.evernote.client.android.s {
    final UserCenterActivity activity;

    UserCenterEvernoteAuthCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Exception exception) {
        exception.printStackTrace();
    }

    @Override
    public void a() {
    }

}
