/*
 * Receives the outcome of a note creation made through the client library's OnClientCallback and
 * keeps the UserCenterActivity it was built for.
 */
package com.baidu.notes.activity;

/**
 * Evernote note-create callback. Errors are only logged and success does nothing.
 */
final class UserCenterNoteCreateCallback extends com.evernote.client.android.OnClientCallback {
    final UserCenterActivity activity;

    UserCenterNoteCreateCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onException(Exception exception) {
        exception.printStackTrace();
    }

    @Override
    public void onSuccess() {
    }

}
