/*
 * Runs the settings page: it shows the account avatar, reading and note statistics, pending-sync
 * state, version state and red dots, and routes each tap to sync, floating-tool, version, export
 * or navigation actions. onCreate binds views, gets the SyncManager with syncHandler and registers
 * a broadcast receiver, which onDestroy unregisters. onResume re-reads the avatar, user info,
 * version text, auto-sync toggle and red dots on every return to the page. The fields
 * autoNetworkSync and manualSyncing are shared by onClick and refreshSyncStatus. Several
 * non-private methods, such as exportToCloud, showExportToPcDialog, createEvernoteNote and
 * resetManualSyncing, have no caller here and are reachable by the helper objects built with this
 * activity.
 */
package com.baidu.notes.activity;

import de.greenrobot.dao.query.WhereCondition;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.api.ApiHelper;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.cloundsync.SyncManager;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.service.FloatingService;
import com.baidu.notes.util.EvernoteConfig;
import com.baidu.notes.util.LoginRemindDays;
import com.baidu.notes.util.PageExporter;
import com.baidu.notes.util.UserManager;
import com.baidu.notes.util.VersionChecker;
import com.baidu.notes.widget.CommonDialog;
import com.baidu.notes.widget.RoundProgressBar;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.ComponentInit;
import com.baidu.rp.lib.util.DensityUtil;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.NetworkUtils;
import com.baidu.rp.lib.util.PrefsStore;
import com.baidu.rp.lib.widget.BounceScrollView;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.evernote.client.android.EvernoteSession;
import com.evernote.edam.type.Note;
import com.evernote.thrift.transport.TTransportException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All preference and personal settings page
 *
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
    
    ImageView userAvatar;
    TextView userName;
    
    private RelativeLayout syncLayout;
    private LinearLayout versionLayout;
    private TextView versionText, versionNumber;
    /**
     * Image inside the export result panel; showExportToPcDialog sets its drawable before the
     * panel slides in.
     */
    ImageView exportOkImage;
    /**
     * Slide-up panel whose visibility decides whether onBackPressed closes it or leaves the page.
     */
    View exportOkDialog;
    private View exportOkButton;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy; the two calls must stay
     * paired, because unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private UserCenterSyncReceiver pushReceiver;
    private TextView continuousDaysText, notesTakenText;
    private TextView remindDaysText;
    /**
     * Filled lazily by exportToEvernote on first use; nothing else in this class reads it.
     */
    private DaoSession daoSession;
    
    private DisplayImageOptions avatarOptions;
    private ImageView logoutButton, networkTypeButton;
    
    /**
     * Each dialog is built on first need and then reused, and its buttons send their clicks back
     * to onClick, which dismisses it.
     */
    CommonDialog networkDialog, wifiSyncDialog, networkErrorDialog;
    RoundProgressBar syncProgressBar;
    TextView syncNameText, syncNumText;
    /**
     * Always obtained through SyncManager.getInstance(syncHandler); onClick fetches it again after
     * a cancel and before starting network sync.
     */
    SyncManager syncManager;
    UserManager userInfoManager;
    EvernoteSession evernoteSession;
    CommonDialog exportDialog;
    /**
     * Sent as the showName extra to AccountManagerActivity; this class never assigns it.
     */
    String showName;
    /**
     * Configured in onCreate by ApiHelper and the cookie policy, then used by exportToCloud for
     * its POST.
     */
    ApiHttpClient httpHelper = new ApiHttpClient();
    private NoteBookDao noteBookDao;
    
    /**
     * Field initializers run during construction, so this listener already exists when
     * loadAccountAvatar first hands it to ImageLoader in onResume.
     */
    private ImageLoadingListener avatarLoadingListener = new UserCenterAvatarLoadListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
 
        // init avatar image
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .build();
        // syncHandler is a field initializer declared further down, but it runs at construction,
        // so it is already non-null when passed here.
        syncManager = SyncManager.getInstance(syncHandler);
        
        userInfoManager = UserManager.getInstance();
        // Getting the session now lets exportToEvernote test isLoggedIn before it asks for
        // authentication.
        evernoteSession = EvernoteSession.getInstance(this, "YOUR_CONSUMER_KEY",
                "YOUR_CONSUMER_SECRET", EvernoteConfig.evernoteService);
        // The client is set up by ApiHelper first, and only then has its cookie policy changed on
        // the same underlying HttpClient.
        ApiHelper.setupClient(httpHelper);
        // The cookie policy is set on the shared client, so its requests carry it.
        HttpClientParams.setCookiePolicy(httpHelper.getHttpClient().getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
        
        networkTypeButton = (ImageView) findViewById(R.id.network_type_btn);
        logoutButton = (ImageView) findViewById(R.id.zhuxiao_btn);
        logoutButton.setOnClickListener(this);
        userAvatar = (ImageView) findViewById(R.id.user_avatar);
        versionLayout = (LinearLayout) findViewById(R.id.user_settings_version);
        versionLayout.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.user_settings_version_text);
        versionNumber = (TextView) findViewById(R.id.user_settings_version_number);
        syncLayout = (RelativeLayout) findViewById(R.id.sync_process);
        syncNameText = (TextView) findViewById(R.id.sync_name);
        syncNumText = (TextView) findViewById(R.id.sync_num);
        syncProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
        // 100 is only the starting maximum; a manual sync later replaces it with the pending item
        // count.
        syncProgressBar.setMax(100);
        syncProgressBar.setThickStroke();
        findViewById(R.id.floating_tools_set).setOnClickListener(this);
        // The switch picture follows the stored isShowFloatingTools flag, which defaults to false,
        // so the switch shows off on first run.
        setToggleImage((ImageView)findViewById(R.id.floating_tools_set),
                PrefsStore.getBoolean("isShowFloatingTools", false));
        // Posting through the view delays the runnable by at least 10 ms, so it runs on the main
        // thread after onCreate has returned.
        userAvatar.postDelayed(new UserCenterUpdateRunnable(this), 10);
        userName = (TextView) findViewById(R.id.user_name);
        
        findViewById(R.id.back_btn).setOnClickListener(this);
        networkTypeButton.setOnClickListener(this);
        final BounceScrollView bounce = (BounceScrollView) findViewById(R.id.scrollView);
        bounce.setOnTouchListener(new UserCenterTouchListener(this));
        findViewById(R.id.main_shaow).setOnClickListener(new UserCenterHideShadowClickListener(this));
        
        continuousDaysText = (TextView) findViewById(R.id.continuous_reading_days);
        notesTakenText = (TextView) findViewById(R.id.notes_taken_num);
        remindDaysText = (TextView) findViewById(R.id.remind_user_login_days);
        // The stored continuous_login_days value, default 1, is formatted into the string
        // resource; a fresh install shows 1.
        continuousDaysText.setText(String.format(getResources()
        		.getString(R.string.continuous_reading_days), PrefsStore.getInt(
                "continuous_login_days", 1)));
        // count() returns a long, and the int cast changes it only above Integer.MAX_VALUE; notes
        // whose State is 2 are left out of the total.
        NoteDao queryNoteDao = DaoMaster.getDefaultDaoSession(this).getNoteDao();
        notesTakenText.setText(String.format(getResources()
        		.getString(R.string.notes_taken_num),
                (int) queryNoteDao.queryBuilder()
                	.where(NoteDao.Properties.State.notEq(2), new WhereCondition[0]).count()));
        remindDaysText.setText(String.format(getResources()
        		.getString(R.string.remind_user_login_days),
                LoginRemindDays.getInstance(this).getSavedDays()));
        
        exportOkDialog = findViewById(R.id.export_ok_dialog);
        exportOkImage = (ImageView) findViewById(R.id.export_ok_img);
        exportOkButton = findViewById(R.id.export_ok_btn);
        exportOkDialog.setOnClickListener(this);
        exportOkButton.setOnClickListener(this);
        
        // The priority matters only for ordered broadcasts of this action, where it puts this
        // receiver early; normal broadcasts ignore it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("push_message_parser_complated");
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        pushReceiver = new UserCenterSyncReceiver(this);
        registerReceiver(pushReceiver, intentFilter);
    }
    
    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, matching the registration made
        // after super.onCreate.
        unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    /**
     * hide the shadow and, if there is unsynced data and sync is allowed, show the wifi sync dialog
     */
    final void showFirstInSettingDialog() {
        // The wifi-sync dialog appears only when items are pending and checkNetWorkSet() is true;
        // with 0 pending only the shadow is hidden.
        findViewById(R.id.main_shaow).setVisibility(View.GONE);
        if (syncManager.getNeedSyncDataTotal() > 0 && syncManager.checkNetWorkSet()) {
            if (wifiSyncDialog == null) {
                int dialogWidth = DensityUtil.getScreenWidth();
                int dialogHeight = DensityUtil.getScreenHeight();
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                // Built once with the full screen width and reused; the tap on its text reaches
                // onClick, which dismisses it.
                wifiSyncDialog = new CommonDialog(this, dialogWidth,
                        R.layout.dialog_setting_wifisync);
                wifiSyncDialog.findViewById(R.id.network_wifisync_text).setOnClickListener(this);
            }
            wifiSyncDialog.show();
        }
        // The flag is cleared whether or not the dialog was shown, so a later call sees false
        // either way.
        PrefsStore.putBoolean("isFirstInSetting", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Runs on every return to the page, so the avatar and account info are read again after
        // any child screen closes.
        loadAccountAvatar();
        userInfoManager.fetchUserInfo(new UserCenterAccountCallback(this));
        
        LogUtils.log("");
        
        // With an update available the version number is hidden and the text says a new version
        // exists, replaced by the downloading text once getChecked() is true; without one, the
        // current version name and the latest text are shown.
        VersionChecker versionChecker = VersionChecker.getInstance(this);
        String curVerName = ComponentInit.getVersionName();
        if (versionChecker.getHasUpdate()) {
            versionNumber.setVisibility(View.GONE);
            versionText.setText(R.string.user_settings_version_havenew);
            if (versionChecker.getChecked()) {
                versionText.setText(R.string.user_settings_version_downloading);
            }
        } else {
            versionNumber.setText(curVerName);
            versionText.setText(R.string.user_settings_version_latest);
        }
        
        // The recycle count runs on its own thread, off the main thread.
        new Thread(new UserCenterRecycleCountRunnable(this)).start();
        findViewById(R.id.main_shaow).setVisibility(View.GONE);
        // The flag is re-read from preferences on each resume, so a change saved while away from
        // the page shows on the switch.
        autoNetworkSync = PrefsStore.getBoolean("auto_network_sync", false);
        setToggleImage(networkTypeButton, autoNetworkSync);
        
        // The sync row takes taps only when checkNetWorkSet() is false; when it is true the
        // listener is removed and taps do nothing.
        if (!syncManager.checkNetWorkSet()) {
            syncLayout.setOnClickListener(this);
        } else {
            syncLayout.setOnClickListener(null);
        }
        
        refreshSyncStatus();
        // Posting to a new main-thread Handler runs the feedback check after onResume has
        // finished.
        new Handler().post(new UserCenterFeedbackCheckRunnable(this));
        refreshRedDots();
    }
    
    /**
     * refresh the sync layout ui
     */
    final void refreshSyncStatus() {
        // The count text is always refreshed; the red dot shows only when items are pending,
        // checkNetWorkSet() is false and auto network sync is off. For example, 3 pending with
        // both of those false shows the dot, while 0 pending always hides it.
        TextView numText = (TextView) findViewById(R.id.sync_num);
        numText.setText("有" + syncManager.getNeedSyncDataTotal() + "条更新未同步");
        if (syncManager.getNeedSyncDataTotal() > 0 && 
                !syncManager.checkNetWorkSet() && !autoNetworkSync) {
            findViewById(R.id.red_dot_user_center).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.red_dot_user_center).setVisibility(View.GONE);
        }
    }
    
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * load the avatar of the logged-in account
     */
    final void loadAccountAvatar() {
        // Only the first logged-in account is used; a null or empty list leaves the avatar
        // unchanged.
        List<SapiAccount> sapiAccountList = SapiAccountManager.getInstance().getLoginAccounts();
        LogUtils.log("" + SapiAccountManager.getInstance().getLoginAccounts());
        if (sapiAccountList != null && sapiAccountList.size() > 0) {
            // An empty extra means the portrait comes from getSocialPortrait; otherwise extra is
            // parsed as JSON and its social_portrait value is used.
            if (TextUtils.isEmpty(sapiAccountList.get(0).extra)) {
                ImageLoader.getInstance().loadImage(sapiAccountList.get(0).getSocialPortrait(), avatarOptions, avatarLoadingListener);
            } else {
                LogUtils.log(sapiAccountList.get(0).extra);
                try {
                    JSONObject json = new JSONObject(sapiAccountList.get(0).extra);
                    String socialPortrait = json.getString("social_portrait");
                    ImageLoader.getInstance().loadImage(socialPortrait, avatarOptions, avatarLoadingListener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * click back key
     */
    @Override
    public void onBackPressed() {
        // A visible export panel is slid out and the page stays; only a second back press, with
        // the panel gone, leaves the page.
        if (exportOkDialog.getVisibility() == View.VISIBLE) {
            exportOkDialog.setVisibility(View.GONE);
            exportOkDialog.startAnimation(AnimationUtils
                    .loadAnimation(this, R.anim.bottom_out));
        } else {
            exitPage();
        }
    }
    
    private void exitPage() {
        // overridePendingTransition must follow finish so that the custom animation applies to
        // this close.
        finish();
        // close animation
        overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
    }
    
    /**
     * Clearing the flag makes the next tap on the sync row start a manual sync instead of
     * cancelling one.
     */
    final void resetManualSyncing() {
        manualSyncing = false;
    }
    
    private boolean autoNetworkSync = false; 
    
    @Override
    public void onClick(View v) {
        // Handles buttons on the page and inside the lazily built dialogs, since each of those
        // registers this activity as its listener.
        switch (v.getId()) {
            case R.id.back_btn:
                exitPage();
                break;
            case R.id.export_ok_btn:
                exportOkDialog.setVisibility(View.GONE);
                exportOkDialog.startAnimation(AnimationUtils
                        .loadAnimation(this, R.anim.bottom_out));
                break;
            case R.id.zhuxiao_btn:
            	StatService.onEvent(this, "settings_passport", "设置-管理账号");
                Intent intent = new Intent();
                // The avatar's measured height is passed as photoWidth; before the first layout
                // pass it would be 0.
                intent.putExtra("photoWidth", userAvatar.getMeasuredHeight());
                intent.putExtra("showName", showName);
                intent.setClass(this, AccountManagerActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.page_right_in, R.anim.page_left_out);
                break;
            case R.id.network_type_btn:
                // Turning the switch on only opens the confirmation dialog, and the real change
                // happens in the network_open case; turning it off takes effect at once.
                if (!autoNetworkSync) {
                	StatService.onEvent(this," settings_sync2G3G_on","设置-2G/3G仍自动同步-打开");
                    if (networkDialog == null) {
                        int dialogWidth = DensityUtil.getScreenWidth();
                        int dialogHeight = DensityUtil.getScreenHeight();
                        Rect frame = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        int statusBarHeight = frame.top;
                        networkDialog = new CommonDialog(this, dialogWidth,
                        		R.layout.dialog_setting_network);
                        networkDialog.findViewById(R.id.network_cancel).setOnClickListener(this);
                        networkDialog.findViewById(R.id.network_open).setOnClickListener(this);
                    }
                    networkDialog.show();
                } else {
                	StatService.onEvent(this," settings_sync2G3G_off","设置-2G/3G仍自动同步-关闭");
                    Toast.makeText(getApplicationContext(), "您的笔记将不再使用2G/3G流量", Toast.LENGTH_LONG).show();
                    // Switching off makes the sync row tappable again and recomputes the red dot
                    // from the new flag.
                    autoNetworkSync = false;
                    syncLayout.setOnClickListener(this);
                    setToggleImage(networkTypeButton, false);
                    // Update the preferences data
                    PrefsStore.putBoolean("auto_network_sync", false);
                    refreshSyncStatus();
                }
                break;
            case R.id.sync_process:
                // The manual sync row acts only when the network type is not wifi; on wifi a tap
                // falls through to break.
                if (SyncManager.NETWORK_TYPE != SyncManager.NetWorkType.NET_WIFI) {
                    if (syncManager.getNeedSyncDataTotal() > 0) {
                        // With pending items and no connection, the error dialog is shown instead
                        // of starting a sync.
                        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                            if (networkErrorDialog == null) {
                                int dialogWidth = DensityUtil.getScreenWidth();
                                int dialogHeight = DensityUtil.getScreenHeight();
                                Rect frame = new Rect();
                                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                                int statusBarHeight = frame.top;
                                networkErrorDialog = new CommonDialog(this, dialogWidth,
                                        R.layout.dialog_setting_networkerror);
                                networkErrorDialog.findViewById(R.id.network_errorsync_text).
                                        setOnClickListener(this);
                            }
                            networkErrorDialog.show();
                        } else {
                            // manualSyncing turns the same tap into start or cancel: the first tap
                            // starts and sets it true, the next one cancels and clears it.
                            if (!manualSyncing) {
                            	StatService.onEvent(this," cloudsyn_manual_syn","设置-手动同步");
                            	// The maximum becomes the pending count, for example 12 items
                            	// gives a scale of 0 to 12, replacing the 100 set in onCreate.
                            	syncProgressBar.setMax(((int) syncManager.getNeedSyncDataTotal()));
                                syncProgressBar.setProgress(0);
                                syncManager.manStartSyncData();
                                syncNameText.setText(R.string.user_feedback_cancel_sync);
                                syncNameText.setTextColor(0xff3c9297);
                                syncProgressBar.setVisibility(View.VISIBLE);
                                
                                refreshSyncStatus();
                                syncNumText.setVisibility(View.GONE);
                                findViewById(R.id.red_dot_user_center).setVisibility(View.GONE);
                                manualSyncing = true;
                            } else {
                                // After the cancel, syncManager is fetched again with syncHandler,
                                // as network_cancel and network_open also do before using it.
                                syncManager.cancelSync();
                                syncManager = SyncManager.getInstance(syncHandler);
                                refreshSyncStatus();
                                syncNameText.setText(R.string.user_feedback_manually_sync);
                                syncNameText.setTextColor(0xff3a3a3a);
                                syncProgressBar.setVisibility(View.INVISIBLE);
                                syncNumText.setVisibility(View.VISIBLE);
                                manualSyncing = false;
                            }
                        }
                    } else {
                        // With nothing pending, a sync is still requested and a toast is shown.
                        syncManager.manStartSyncData();
                        Toast.makeText(getApplicationContext(), "无数据需要同步 ", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.floating_tools_set:
                // The stored flag is flipped, saved, and used to start or stop FloatingService;
                // the switch picture is set from the new value.
                boolean isShow = PrefsStore.getBoolean("isShowFloatingTools", false);
                setToggleImage((ImageView)findViewById(R.id.floating_tools_set), !isShow);
                isShow = !isShow;
                Intent intentTools = new Intent(this, FloatingService.class);
                PrefsStore.putBoolean("isShowFloatingTools", isShow);
                if (isShow) {
                	StatService.onEvent(this," settings_tool_on","设置-安卓小工具on");
                    startService(intentTools);
                } else {
                	StatService.onEvent(this," settings_tool_off","设置-安卓小工具off");
                    stopService(intentTools);
                }
                break;
            // update app version
            case R.id.user_settings_version:
                // With an update, non-Google Play channels start checkUpdate(true) only while
                // getChecked() is false; the Google Play channel opens the store app or, if it is
                // missing, the web page.
                VersionChecker chk = VersionChecker.getInstance(this);
                if (chk.getHasUpdate()) {
                    // not google play
                    if (!"googleplay".equals(ComponentInit.getChannel())) {
                        if (!VersionChecker.getInstance(this).getChecked()) {
                            VersionChecker.getInstance(this).checkUpdate(true);
                        }
                    } else {
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = getPackageManager().getPackageInfo("com.android.vending", 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (packageInfo == null) {
                            LogUtils.log("没有安装");
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("https://play.google.com/store/apps/details?id=com.baidu.notes")));
                        } else {
                            LogUtils.log("已经安装");
                            Uri uri = Uri.parse("market://details?id=com.baidu.notes");
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                    }
                    
                } else {
                    Toast.makeText(getApplicationContext(), "已是最新版本", Toast.LENGTH_LONG).show();
                }
                // The update red dot is cleared on every tap, even when the toast says the app is
                // already current.
                PrefsStore.putBoolean("hasNerVersion", false);
                refreshRedDots();
                break;
            // Cancelling leaves auto network sync off and stops any sync in progress.
            case R.id.network_cancel:
                syncManager = SyncManager.getInstance(syncHandler);
                syncManager.cancelSync();
                networkDialog.dismiss();
                break;
            // Confirming saves the flag, removes the manual sync tap, starts sync through
            // startSyncData and recomputes the red dot before closing the dialog.
            case R.id.network_open:
                setToggleImage(networkTypeButton, true);
                // Update the preferences data
                PrefsStore.putBoolean("auto_network_sync", true);
                syncLayout.setOnClickListener(null);
                autoNetworkSync = true;
                syncManager = SyncManager.getInstance(syncHandler);
                syncManager.startSyncData();
                refreshSyncStatus();
                networkDialog.dismiss();
                break;
            case R.id.network_errorsync_text:
                networkErrorDialog.dismiss();
                break;
            case R.id.network_wifisync_text:
                wifiSyncDialog.dismiss();
                break;
        }
    }
    
    /**
     * The public methods that take a View match the signature Android requires for android:onClick
     * handlers named in a layout.
     */
    public void toFeedBack(View v) {
        Intent intent = com.baidu.ufosdk.UfoFeedback.faqIntent(this);
        startActivity(intent);
    }
    
    public void toUserNotices(View v) {
        Intent intent = new Intent(this, UserWebViewActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.page_right_in, R.anim.page_left_out);
        // The flag is cleared before refreshRedDots so the notices dot disappears as soon as the
        // page opens.
        PrefsStore.putBoolean("hasGongGao", false);
        refreshRedDots();
        StatService.onEvent(this, "settings_notice", "设置-小涂公告");
    }
    
    public void toGoodJob(View v) {
    }
    
    public void toNotesRecycle(View v) {
        StatService.onEvent(this, "settings_deleted", "设置-已删除的笔记");
        Intent intent = new Intent();
        intent.setClass(this, UserNoteRecycleActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.page_right_in, R.anim.page_left_out);
    }
    
    public void toUserGuide(View v) {
        StatService.onEvent(this, "settins_help", "设置-新手引导");
        Intent intent = new Intent();
        intent.setClass(this, SmearBookNewGuideActivity.class);
        // howToUse set to true is sent to the guide screen as an extra.
        intent.putExtra("howToUse", true);
        startActivity(intent);
        overridePendingTransition(R.anim.page_right_in, R.anim.page_left_out);
    }
    
    public void toUserShare(View v) {
        Intent intent = new Intent();
        intent.setClass(this, UserShareActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.page_right_in, R.anim.page_left_out);
    }
    
    public void toUpdateVersion(View v) {
        StatService.onEvent(this, "settings_update", "设置-版本升级");
    }
    
    public void toRemindUserLoginDays(View v) {
    	StatService.onEvent(this, " settings_remind","设置-提醒天数设置");
        Intent intent = new Intent();
        intent.setClass(this, RemindDayListActivity.class);
        intent.putExtra("remindDay", LoginRemindDays.getInstance(this).getSavedLabel());
        // Request code 1014 brings the picker's answer back to onActivityResult, where only result
        // code 13 updates the text.
        startActivityForResult(intent, 1014);
        overridePendingTransition(R.anim.page_right_in, R.anim.page_left_out);
    }
    
    /**
     * Created during construction, before onCreate, so the SyncManager lookup in onCreate always
     * receives a handler.
     */
    Handler syncHandler = new UserCenterHandler(this);
    /**
     * True from the start of a manual sync until the cancel tap or resetManualSyncing.
     */
    boolean manualSyncing = false;
    
    public void toNotesExport(View v) {
    	StatService.onEvent(this, "settings_export", "设置-全部导出");
        // The dialog is built once and widened to MATCH_PARENT, and each of its four buttons gets
        // a listener holding this activity; later calls only show it.
        if (exportDialog == null) {
            exportDialog = new CommonDialog(this, R.layout.dialog_export);
            Window window = exportDialog.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attrs);
            exportDialog.findViewById(R.id.export_evernote).setOnClickListener(
                    new UserCenterEvernoteClickListener(this));
            exportDialog.findViewById(R.id.export_baidu_cloud).setOnClickListener(
                    new UserCenterExportPanClickListener(this));
            exportDialog.findViewById(R.id.export_pc).setOnClickListener(
                    new UserCenterExportDownloadClickListener(this));
            exportDialog.findViewById(R.id.export_cancel).setOnClickListener(
                    new UserCenterDismissClickListener(this));
        }
        // The isShowing check keeps a second tap from calling show again on an open dialog.
        if (!exportDialog.isShowing()) {
            exportDialog.show();
        }
    }
    
    /**
     * export to evernote
     */
    public final void exportToEvernote() {
        // With no connection a toast is shown and nothing else runs.
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "无法连接网络", Toast.LENGTH_LONG).show();
            return;
        }
        // When not logged in, authentication starts and the method returns; onActivityResult calls
        // this method again when the result is RESULT_OK.
        if (!evernoteSession.isLoggedIn()) {
            evernoteSession = EvernoteSession.getInstance(this, "YOUR_CONSUMER_KEY",
                    "YOUR_CONSUMER_SECRET", EvernoteConfig.evernoteService);
            evernoteSession.authenticate(this);
            return;
        }
        
        // Both the session and the DAO are created on first export and kept in fields for later
        // exports.
        if (daoSession == null) {
            daoSession = DaoMaster.getDefaultDaoSession(this);
        }
        
        if (noteBookDao == null) {
            noteBookDao = daoSession.getNoteBookDao();
        }
        
        // Only notebooks with a server id whose State is not 2, 4 or 5 are exported, newest first;
        // a null or empty result shows the failure toast instead.
        List<NoteBook> books=  noteBookDao.queryBuilder().where(NoteBookDao.Properties.State.notEq(2),
                        NoteBookDao.Properties.State.notEq(4), NoteBookDao.Properties.State.notEq(5),
                        NoteBookDao.Properties.NotebookServerId.isNotNull())
                        .orderDesc(NoteBookDao.Properties.UpdateTime).list();
        if (books != null && books.size() > 0) {
            PageExporter exporter = new PageExporter();
            long notebookId;
            String notebookName;
            for (NoteBook notebook : books) {
                // The isNotNull condition in the query means every book reached here has a server
                // id.
                notebookId = notebook.getNotebookServerId();
                notebookName = notebook.getName();
                // Each book gets its own callback carrying its name, so results can be told apart
                // by notebook.
                exporter.exportPage(notebookId, new UserCenterEvernoteExportCallback(this, notebookName));
            }
            
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The success dialog is shown as soon as the loop has issued every exportPage call,
            // without waiting on their callbacks.
            CommonDialog dialog = new CommonDialog(this,
            		R.layout.dialog_note_share_success);
            TextView textView = (TextView) dialog.findViewById(R.id.note_share_success_txt);
            textView.setText(getString(R.string.export_evernote_success));
            if (!dialog.isShowing()) {
                dialog.show();
            }
            
            // UserCenterDismissRunnable is posted with a delay of 2000 ms and receives the dialog.
            new Handler().postDelayed(new UserCenterDismissRunnable(this, dialog), 2000);
        } else {
            Toast.makeText(this, "导出失败", Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * ask the server to export all notebooks, showing a progress dialog meanwhile
     */
    final void exportToCloud() {
        // With no connection only a toast is shown and no request is sent.
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "无法连接网络", Toast.LENGTH_LONG).show();
        } else {
            CommonDialog dialog = new CommonDialog(this, R.layout.dialog_syncing);
            // Outside touches cannot close the dialog, and this method never dismisses it; the
            // request callback is handed the dialog.
            dialog.setCanceledOnTouchOutside(false);
            ((TextView) dialog.findViewById(R.id.syncing_txt)).setText(getResources().getText(R.string.exporting));
            ImageView syncingImage = (ImageView) dialog.findViewById(R.id.syncing_img);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_clockwise);
            // One rotation takes 1000 ms, overriding the duration set in the animation resource.
            animation.setDuration(1000);
            syncingImage.startAnimation(animation);
            dialog.show();
            // The POST carries ApiHelper's common parameters and goes through httpHelper, which
            // onCreate configured.
            RequestParams params = ApiHelper.createParams();
            httpHelper.post("http://notes.example/inotes/api/notebook_exportsync", params,
                    new UserCenterBaiduCloudCallback(this, dialog));
        }
    }
    
    /**
     * show the export-to-pc panel
     */
    final void showExportToPcDialog() {
        // The panel slides in from the bottom; export_ok_btn and the back key slide it out again.
        exportOkImage.setImageDrawable(getResources().getDrawable(R.drawable.export_to_pc));
        exportOkDialog.setVisibility(View.VISIBLE);
        exportOkDialog.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_in));
    }
    
    /**
     * create a note in evernote with the given title and content
     */
    final void createEvernoteNote(String title, String content) throws TTransportException {
        // The extracted HTML body is wrapped in the XML declaration, the ENML DOCTYPE and an
        // en-note root, which is the format an Evernote note body takes.
        Note note = new Note();
        note.setTitle(title);
        note.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\"><en-note>"
                + PageExporter.extractHtmlBody(content) + "</en-note>");
        // The note is created asynchronously, and UserCenterNoteCreateCallback receives the
        // result; TTransportException is passed on to the caller.
        evernoteSession.getClientFactory().createAsyncNoteStoreClient().createNote(note,
                new UserCenterNoteCreateCallback(this));
    }
    
    /**
     * Static and stateless: true shows the on drawable, false the off drawable.
     */
    private static void setToggleImage(ImageView image, boolean currentSwitchStatus) {
        if (currentSwitchStatus) {
            image.setImageResource(R.drawable.on);
        } else {
            image.setImageResource(R.drawable.off);
        }
    }
    
    /**
     * refresh the red dots
     */
    final void refreshRedDots() {
        // Each dot follows one stored flag, all defaulting to false; the notices dot uses GONE,
        // while the update and feedback dots use INVISIBLE and keep their space.
        if (PrefsStore.getBoolean("hasGongGao", false)) {
            findViewById(R.id.red_dot_user_notices).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.red_dot_user_notices).setVisibility(View.GONE);
        }
        if (PrefsStore.getBoolean("hasNerVersion", false)) {
            findViewById(R.id.red_dot_user_update).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.red_dot_user_update).setVisibility(View.INVISIBLE);
        }
        if (PrefsStore.getBoolean("hasNewFeedBack", false)) {
            findViewById(R.id.red_dot_user_feedback).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.red_dot_user_feedback).setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1014:
                // Only result code 13 refreshes the remind-days text and reschedules the login
                // alarm; any other result leaves both unchanged.
                if (resultCode == 13) {
                    remindDaysText.setText(String.format(getResources()
                    		.getString(R.string.remind_user_login_days),
                            LoginRemindDays.getInstance(this).getSavedDays()));
                    com.baidu.notes.util.ContinuousLoginManager.scheduleLoginAlarm(this);
                }
                break;
            // evernote authentication
            case 14390:
                // A successful authentication re-enters exportToEvernote, which then finds the
                // session logged in and continues with the export.
                if (Activity.RESULT_OK == resultCode) {
                    exportToEvernote();
                }
                break;
        }
    }
}
