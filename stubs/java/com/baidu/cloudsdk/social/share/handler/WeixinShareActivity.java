/*
 * Stand-in for the cloud SDK's WeixinShareActivity (com.baidu.cloudsdk.social.share.handler), which
 * no registry serves: the WeChat entry screen. No WeChat app calls back, so it closes at once.
 */
package com.baidu.cloudsdk.social.share.handler;

import android.app.Activity;
import android.os.Bundle;

public class WeixinShareActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        finish();
    }

    /**
     * True when the intent carried a WeChat result; none does here
     */
    protected boolean handleIntent() {
        return false;
    }
}
