/*
 * Stand-in for the Evernote Android SDK's EvernoteSession (com.evernote.client.android), which no
 * registry serves; the members the app calls. There is no Evernote service: signing in authorizes
 * the local account at once for the life of the process, and the activity that asked hears of it in
 * onActivityResult (request code 14390, RESULT_OK).
 */
package com.evernote.client.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class EvernoteSession {
    private static final int REQUEST_CODE_OAUTH = 14390;
    private static final EvernoteSession instance = new EvernoteSession();
    private boolean loggedIn;

    public enum EvernoteService {
        PRODUCTION
    }

    public static EvernoteSession getInstance(Context context, String consumerKey, String consumerSecret,
                                              EvernoteService service) {
        // The SDK builds its session from the consumer key, secret and service and signs in
        // against that service with them. Here all four arguments are ignored and the same session
        // always comes back.
        return instance;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void authenticate(Context context) {
        // The SDK turns a session logged in only after the sign-in page hands back a token, and
        // keeps that token in the app's preferences so a later launch starts logged in. This flag
        // is set before the screen even opens, and it lives only in memory.
        loggedIn = true;
        ((Activity) context).startActivityForResult(new Intent(context, EvernoteOAuthActivity.class),
                REQUEST_CODE_OAUTH);
    }

    /**
     * The client factory
     */
    public ClientFactory getClientFactory() {
        return new ClientFactory();
    }
}
