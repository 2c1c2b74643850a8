/*
 * Shows the signed-in account's name, taken from the launching intent, and starts loading the
 * first login account's avatar. The logout button signs out, empties the per-account tables of the
 * shared local database and restarts the task at the account-switch login screen. Back closes the
 * screen with a slide transition.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理：显示当前账号的头像和名字，退出登录后回到登录页选择账号
 */
public class AccountManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the photoWidth extra, and 0 when the intent lacks it; package-visible, like
     * avatarView, so other classes in this package can reach it.
     */
    int avatarSize;
    ImageView avatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        avatarSize = getIntent().getIntExtra("photoWidth", 0);
        avatarView = (ImageView) findViewById(R.id.user_avatar);
        ((TextView) findViewById(R.id.user_name)).setText(getIntent().getStringExtra("showName"));
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);

        // 头像取第一个登录账号的，和设置页一样
        List<SapiAccount> accounts = SapiAccountManager.getInstance().getLoginAccounts();
        if (accounts != null && accounts.size() > 0) {
            String portrait = accounts.get(0).getSocialPortrait();
            // The account's extra JSON, when present, overrides getSocialPortrait; if it isn't
            // valid JSON or has no social_portrait, getString throws and onCreate returns here, so
            // no avatar load starts.
            if (!TextUtils.isEmpty(accounts.get(0).extra)) {
                try {
                    portrait = new JSONObject(accounts.get(0).extra).getString("social_portrait");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            // The load runs asynchronously, and its result goes to the ActivityImageLoadListener
            // built with this activity.
            ImageLoader.getInstance().loadImage(portrait, new ActivityImageLoadListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.logout_btn:
                // 退出后回到登录页，可换一个账号登录
                SapiAccountManager.getInstance().logout();
                // 本地库只留书目：笔记本、笔记、登录记录和同步时间随账号离开，下个账号登录后同步下载它自己的
                DaoSession session = DaoMaster.getDefaultDaoSession(this);
                session.getNoteContentDao().deleteAll();
                session.getNoteDao().deleteAll();
                session.getNoteBookDao().deleteAll();
                session.getUserLoginDao().deleteAll();
                session.getSynchroneDao().deleteAll();
                Intent intent = new Intent(this, SwitchLoginActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                // pressing back on the login screen can't return to screens of the account that
                // just left.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so this slide pair replaces the default exit animation.
        overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
    }
}
