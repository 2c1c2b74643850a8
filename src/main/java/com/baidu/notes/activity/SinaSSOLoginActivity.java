/*
 * Shows a full-screen web login for SINA_WEIBO single sign-on through a SapiWebView, after first
 * checking whether any of four listed packages is installed. When none of them is found, it starts
 * SocialLoginActivity for the same social type with request code 1001 and calls finish. The web
 * view then gets back, finish and authorization callbacks and loads the SSO page. Every result
 * that comes back through onActivityResult is handed to the web view, and finish plays the
 * slide-down exit animation.
 */
package com.baidu.notes.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.baidu.notes.R;
import com.baidu.notes.util.NetworkViewSetup;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.utils.enums.SocialType;

/**
 * 仿微博客户端弹出新浪单点登录界面的Activity
 *
 */
public class SinaSSOLoginActivity extends Activity {

    private SapiWebView sapiWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_sapi_webview_sina_sso_login);
        findViewById(R.id.back_btn).setOnClickListener(new SinaBackClickListener(this));
        // Each lookup below overwrites packageinfo only when it succeeds, because a thrown
        // NameNotFoundException skips the assignment, so packageinfo stays null only when all four
        // packages are missing.
        PackageInfo packageinfo = null;
        try {
            packageinfo = getPackageManager().getPackageInfo("com.sina.weibo", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            packageinfo = getPackageManager().getPackageInfo("com.sina.weibog3", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            packageinfo = getPackageManager().getPackageInfo("com.sina.weibopro", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            packageinfo = getPackageManager().getPackageInfo("com.sina.weibotab", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageinfo == null) {
            Intent intent = new Intent(this, SocialLoginActivity.class);
            intent.putExtra("social_type", SocialType.SINA_WEIBO);
            startActivityForResult(intent, 1001);
            finish();
            overridePendingTransition(R.anim.keep, R.anim.keep);
        }

        sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);
        NetworkViewSetup.setupWebViewStates(this, sapiWebView);
        sapiWebView.setOnBackCallback(new SinaBackCallback(this));
        sapiWebView.setOnFinishCallback(new SinaFinishCallback(this));
        sapiWebView.setAuthorizationListener(new SinaAuthorizationListener(this));
        sapiWebView.loadSinaSSOLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded whatever their request code, so the web view can complete the
        // authorization it started; a cancel that carries no data intent also closes this screen.
        sapiWebView.onAuthorizedResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED && data == null) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.keep, R.anim.bottom_out);
    }

}
