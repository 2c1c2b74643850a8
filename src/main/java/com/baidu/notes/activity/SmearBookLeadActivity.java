/*
 * Launch screen that reports the distribution channel read from a bundled asset. After a fixed 1.5
 * second delay it sends one of two messages to its handler, chosen from the stored first-run flag
 * and the stored version. goLogin and goGuide each start their target activity and then finish
 * this screen.
 */
package com.baidu.notes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.ComponentInit;
import com.baidu.rp.lib.util.IoUtils;
import com.baidu.rp.lib.util.PrefsStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 笔记本引导页
 */
public class SmearBookLeadActivity extends BaseActivity {

    private boolean isFirstIn = false;
    private boolean isUpgrade = false;

    // 延迟1.5s
    private static final int DELAY = 1500;

    private Handler leadHandler = new SmearBookLeadHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead);
        //渠道统计
        Context context = getApplicationContext();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String line = null;
        try
        {
            is = context.getAssets().open("channel");

            isr = new InputStreamReader(is);

            br = new BufferedReader(isr);

            // Only the first line of the asset is used; a line of only whitespace counts as
            // missing, so the channel is set only when real text is present.
            line = br.readLine();
            if (line != null && line.trim().length() == 0) {
                line = null;
            }

        }
        catch (IOException e) {
            e.printStackTrace();
        }finally{
            // Readers are closed outermost first, and closing still runs when opening or reading
            // fails part way.
            IoUtils.close(br);
            IoUtils.close(isr);
            IoUtils.close(is);
        }
        if(!TextUtils.isEmpty(line))
        {
            StatService.setAppChannel(line);
        }
        // With nothing stored, isFirstIn defaults to true and the stored version to 0, so a fresh
        // install counts as both a first run and an upgrade.
        isFirstIn = PrefsStore.getBoolean("isFirstIn", true);
        isUpgrade = ComponentInit.getVersionCode() > PrefsStore.getInt("version", 0);
        // The test reduces to not first run and not upgraded. For example, versionCode 5 with
        // stored version 5 and isFirstIn false sends 1000, while a stored version of 4 makes
        // isUpgrade true and sends 1001.
        if (!isFirstIn && (isFirstIn || !isUpgrade)) {
            // 非首次进入且未升级
            leadHandler.sendEmptyMessageDelayed(1000, DELAY);
        } else {
            // 首次进入或者版本升级
            leadHandler.sendEmptyMessageDelayed(1001, DELAY);
        }

    }

    /**
     * 跳转到登录页
     */
    final void goLogin() {
        startActivity(new Intent(this, SwitchLoginActivity.class));
        finish();
        overridePendingTransition(R.anim.keep, R.anim.keep);
    }

    /**
     * 跳转到引导页
     */
    final void goGuide() {
        startActivity(new Intent(this, SmearBookNewGuideActivity.class));
        finish();
    }
}
