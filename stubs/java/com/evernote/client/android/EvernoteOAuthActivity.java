/*
 * Stand-in for the Evernote Android SDK's sign-in screen (com.evernote.client.android), which no
 * registry serves. There is no Evernote service and no page: the screen closes at once with
 * RESULT_OK, which the activity that signed in hears in onActivityResult.
 */
package com.evernote.client.android;

import android.app.Activity;
import android.os.Bundle;

public class EvernoteOAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
