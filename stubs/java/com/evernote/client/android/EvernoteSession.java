/*
 * Stand-in for the Evernote Android SDK's EvernoteSession (com.evernote.client.android), which no
 * registry serves; members under the names the app calls. There is no Evernote service: signing
 * in authorizes the local account at once for the life of the process.
 */
package com.evernote.client.android;

import android.content.Context;

public class EvernoteSession {
    private static final EvernoteSession instance = new EvernoteSession();
    private boolean loggedIn;

    public enum EvernoteService {
        PRODUCTION
    }

    public static EvernoteSession getInstance(Context context, String consumerKey, String consumerSecret,
                                              EvernoteService service) {
        return instance;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void authenticate(Context context) {
        loggedIn = true;
    }

    /**
     * The client factory
     */
    public ClientFactory c() {
        return new ClientFactory();
    }
}
