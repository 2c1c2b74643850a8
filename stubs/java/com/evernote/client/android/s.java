/*
 * Stand-in for the Evernote Android SDK's client callback, short-named com.evernote.client.android.s,
 * which no registry serves: a() on success, a(Exception) on failure.
 */
package com.evernote.client.android;

public abstract class s {
    public abstract void a();

    public abstract void a(Exception exception);
}
