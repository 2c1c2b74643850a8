/*
 * Stand-in for the Evernote Android SDK's client callback OnClientCallback, which no registry
 * serves: onSuccess() on success, onException(Exception) on failure. The SDK's is generic and hands
 * onSuccess the result; the app never reads it, so here it is plain.
 */
package com.evernote.client.android;

public abstract class OnClientCallback {
    public abstract void onSuccess();

    public abstract void onException(Exception exception);
}
