/*
 * Full-screen web login for one social account type, passed in as the serializable social_type
 * extra, with the screen title taken from the title extra. The SapiWebView gets back, finish and
 * authorization callbacks and then loads the login page for that type. finish slides the screen
 * down, matching the bottom-in entry used by SwitchLoginActivity.
 */
package com.baidu.notes.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.util.NetworkViewSetup;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.utils.enums.SocialType;

/**
 * 仿微博客户端弹出社会化帐号登录界面的Activity
 *
 */
public class SocialLoginActivity extends Activity {

    private SocialType socialType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_sapi_webview_social_login);
        socialType = (SocialType) getIntent().getSerializableExtra("social_type");
        // A missing social type closes the screen.
        if (socialType == null) {
            finish();
        }
        findViewById(R.id.back_btn).setOnClickListener(new SocialLoginCloseClickListener(this));
        ((TextView)findViewById(R.id.title_textview)).setText(getIntent().getStringExtra("title"));
        SapiWebView sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);
        NetworkViewSetup.setupWebViewStates(this,sapiWebView);
        sapiWebView.setOnBackCallback(new SocialLoginBackCallback(this, sapiWebView));
        sapiWebView.setOnFinishCallback(new SocialLoginFinishCallback(this));
        sapiWebView.setAuthorizationListener(new SocialLoginAuthorizationListener(this));
        sapiWebView.loadSocialLogin(socialType);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.keep, R.anim.bottom_out);
    }

}
