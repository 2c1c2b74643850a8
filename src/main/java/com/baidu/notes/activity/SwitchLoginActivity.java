/*
 * Login chooser screen. On resume, if an account session already exists, it gives BatSDK the
 * session's user details and goes straight to MainActivity; otherwise the user picks a login
 * method, whose activity is started for a result. The account broadcast receiver is registered in
 * onResume and unregistered in onPause, so it only listens while the screen is in front.
 * onActivityResult reads the new session, passes its bduss value to SocialShare and logs one
 * statistics event for each account type.
 */
package com.baidu.notes.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.batsdk.BatSDK;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.data.DaoMaster;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.ComponentInit;
import com.baidu.rp.lib.util.DensityUtil;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.utils.enums.SocialType;

@SuppressLint("SdCardPath")
public class SwitchLoginActivity extends BaseActivity {

    private BroadcastReceiver loginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_switch_login);

        // Created once here and reused, so the same receiver object is paired across every resume
        // and pause.
        loginReceiver = new SwitchLoginAccountReceiver(this);
        bottomLayout = findViewById(R.id.login_bottom_layout);
        // Hidden until the posted runnable runs, which happens after the view has been attached
        // and laid out.
        bottomLayout.setVisibility(View.INVISIBLE);
        bottomLayout.post(new SwitchLoginShowRunnable(this));
        bottomText = findViewById(R.id.login_bottom_text);
        Animation animBottomText = AnimationUtils.loadAnimation(this, R.anim.login_alpha_in);
        bottomText.startAnimation(animBottomText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the return from a login activity, which is how a
        // successful login leads on to the main screen.
        if (SapiAccountManager.getInstance().isLogin()) {
            if (SapiAccountManager.getInstance() != null) {
                SapiAccount session = SapiAccountManager.getInstance().getSession();
                // Display name, username and uid are joined into one string that BatSDK gets as
                // its user name before it is initialized.
                String userName = "displayname:" + session.displayname + " | username:" + session.username + " | uid:"
                        + session.uid;
                BatSDK.setCollectScreenshot(true);
                BatSDK.setDeveloperName("Chen Hua");
                BatSDK.setUserName(userName);
                BatSDK.setChannel(ComponentInit.getChannel());
                BatSDK.init(getApplication());
            }
            enterMainActivity();
        }
        // 注册登录Receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.baidu.intent.action.RECEIVED_ACCOUNT");
        // Registration happens even after enterMainActivity has started finishing this screen, so
        // it still pairs with the unregister in onPause.
        registerReceiver(loginReceiver, intentFilter);

        DensityUtil.init(this);
        LogUtils.log("屏幕尺寸：" + DensityUtil.getScreenWidth() + "x" + DensityUtil.getScreenHeight());
    }

    /**
     * 离开页面时注销登录Receiver
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(loginReceiver);
    }

    /**
     * 调起平台登录的点击事件处理函数
     *
     * @param view
     */
    public void switchLogin(View view) {
        // Logged for every click before the view id is checked, so clicks with any other id are
        // counted too.
        StatService.onEvent(this, "api_passport", "Passport接口调用次数");
        switch (view.getId()) {
            case R.id.landing_btn_sina:
                Intent sina = new Intent(this, SocialLoginActivity.class);
                sina.putExtra("social_type", SocialType.SINA_WEIBO);
                sina.putExtra("title", getText(R.string.login_page_sina));
                // All login methods share request code 2, and onActivityResult does not check the
                // code.
                startActivityForResult(sina, 2);
                overridePendingTransition(R.anim.bottom_in, R.anim.keep);
                break;
            case R.id.landing_btn_renren:
                Intent renren = new Intent(this, SocialLoginActivity.class);
                renren.putExtra("social_type", SocialType.RENREN);
                renren.putExtra("title", getText(R.string.login_page_renren));
                startActivityForResult(renren, 2);
                overridePendingTransition(R.anim.bottom_in, R.anim.keep);
                break;
            case R.id.landing_btn_qq:
                Intent qq = new Intent(this, SocialLoginActivity.class);
                qq.putExtra("social_type", SocialType.QQ);
                qq.putExtra("title", getText(R.string.login_page_qq));
                startActivityForResult(qq, 2);
                overridePendingTransition(R.anim.bottom_in, R.anim.keep);
                break;
            case R.id.landing_btn_baidu:
                startActivityForResult(new Intent(this, SapiLoginActivity.class), 2);
                overridePendingTransition(R.anim.bottom_in, R.anim.keep);
                break;
            default:
                break;
        }
    }

    /**
     * 进入主界面
     *
     */
    final void enterMainActivity() {

        // The DAO session is set up before MainActivity starts, and this screen finishes so that
        // back does not return to it.
        DaoMaster.initDefaultDaoSession(getApplicationContext());
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result, including a cancel. SINA_WEIBO, QQ and RENREN each log their own
        // event; any other type or a null type counts as a Baidu login, and no session at all
        // counts as a failed call. Navigation is left to onResume, which runs after this callback
        // and sees the new session.
        if (SapiAccountManager.getInstance() != null) {
            String bduss = SapiAccountManager.getInstance().getSession("bduss");
            SocialShare.getInstance(getApplicationContext()).onLoginStatusChanged(bduss);
            SapiAccount account = SapiAccountManager.getInstance().getSession();
            if (account != null) {
                LogUtils.log(account.toString());
                SocialType socialType = account.getSocialType();

                if(socialType != null) {
                    if (SocialType.SINA_WEIBO.compareTo(socialType) == 0) {
                        StatService.onEvent(this, "login_sinalogin", "登录-微博账号");
                    } else if (SocialType.QQ.compareTo(socialType) == 0) {
                        StatService.onEvent(this, "login_qqlogin", "登录-QQ账号");
                    } else if (SocialType.RENREN.compareTo(socialType) == 0) {
                        StatService.onEvent(this, "login_renrenlogin", "登录-人人账号");
                    } else {
                        StatService.onEvent(this, "login_baidulogin", "登录-百度账号");
                    }
                } else {
                    StatService.onEvent(this, "login_baidulogin", "登录-百度账号");
                }
            } else {
                StatService.onEvent(this, "api_passport_fail", "Passport接口调用失败次数");
            }
        }
    }

    /**
     * Package-visible rather than private, so other classes in this package can reach it.
     */
    View bottomLayout = null;
    private View bottomText = null;

}
