/*
 * Closes the social login activity when the close view is clicked.
 */
package com.baidu.notes.activity;

import android.view.View;

final class SocialLoginCloseClickListener implements View.OnClickListener {
    final SocialLoginActivity activity;

    SocialLoginCloseClickListener(SocialLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
