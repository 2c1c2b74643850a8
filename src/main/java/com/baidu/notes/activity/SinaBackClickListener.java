/*
 * Finishes the Sina single sign-on activity when the view this listener is attached to is clicked.
 */
package com.baidu.notes.activity;

import android.view.View;

final class SinaBackClickListener implements View.OnClickListener {
    final SinaSSOLoginActivity activity;

    SinaBackClickListener(SinaSSOLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
