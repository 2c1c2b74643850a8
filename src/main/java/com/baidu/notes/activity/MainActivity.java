/*
 * Hosts the two-page home screen: a pager with the main page and the note list, a slide-out panel,
 * a long-press bottom toolbar for other ways to start a note, a first-run guide overlay and an
 * export result panel. onCreate wires the views, fills the fragment list in page order and picks
 * the starting tab from the intent. It also starts push registration, the update check, sync and
 * the login-streak bookkeeping. currentTab (1 = main page, 2 = note list) is shared by the back
 * key, the statistics events and the notebook preselection in the note-entry methods. Back peels
 * overlays in a fixed order before it switches tabs, and exiting takes two presses.
 */
package com.baidu.notes.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.data.cloundsync.SyncManager;
import com.baidu.notes.data.cloundsync.SyncUserLoginManager;
import com.baidu.notes.fragment.SmearBookMainFragment;
import com.baidu.notes.fragment.SmearBookNoteListFragment;
import com.baidu.notes.service.FloatingService;
import com.baidu.notes.util.ContinuousLoginManager;
import com.baidu.notes.util.MetaDataHelper;
import com.baidu.notes.util.PushManager2;
import com.baidu.notes.util.VersionChecker;
import com.baidu.notes.widget.DigestOneDayView;
import com.baidu.notes.widget.InterceptViewPager;
import com.baidu.notes.widget.SlideHolder;
import com.baidu.rp.lib.base.BaseApplication;
import com.baidu.rp.lib.base.BaseFragment;
import com.baidu.rp.lib.base.BaseFragmentActivity;
import com.baidu.rp.lib.util.ComponentInit;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.PrefsStore;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnLongClickListener {
    private SlideHolder slideHolder;
    private TextView makeNoteButton;
    private View bottomActionBar;
    PopupWindow popupWindow;
    private View shadowView;
    private View slideLeftShadow;
    private DigestOneDayView digestView;
    /**
     * Holds a tab number, not a pager index: tab 1 shows page 0 and tab 2 shows page 1. It stays
     * -1 until setCurrentTab runs in onCreate.
     */
    private int currentTab = -1;
    /**
     * Read from preferences in onCreate; it decides, together with a version code increase,
     * whether the guide overlay is shown.
     */
    boolean isFirstIn = false;
    // contentPager，用于滚动切换fragment。
    InterceptViewPager contentPager;
    FragmentManager fragmentManager2;
    PagerAdapter pagerAdapter;
    // export ok pop dialog.
    private View exportOkDialog;
    private ImageView exportOkImage;
    private View exportOkButton;

    private SyncManager syncManager;              // 同步管理器
    /**
     * Passed to the sync manager in onCreate and passed again in every onResume.
     */
    private Handler syncHandler = new MainHandler(this);
    // 连续登录弹窗.
    Handler popupHandler = new PopupTipHandler(this);
    BaseFragment currentFragment;
    BaseFragment listFragment;
    /**
     * Set by the first back press on tab 1; a second back press while it is still set exits the
     * whole application.
     */
    boolean exitPrompted = false;
    Toast exitToast;
    /**
     * Receives the delayed message 0 posted by the first back press on tab 1.
     */
    private Handler exitHandler = new RefreshHandler(this);
    /**
     * Index 0 holds the main fragment and index 1 the note list; onActivityResult and the back key
     * index this list by page, so the order must match the pager.
     */
    List fragments = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("");
        setContentView(R.layout.activity_main);
        // 初始化push
        if (!MetaDataHelper.isBound(getApplicationContext())) {
            SapiAccount session = SapiAccountManager.getInstance().getSession();
            PushManager.startWork(getApplicationContext(), 0,
                MetaDataHelper.readMetaData(this, "api_key"));
            PushManager.setBduss(this, session.bduss);
        }
        contentPager = (InterceptViewPager) findViewById(R.id.main_content);
        fragmentManager2 = getSupportFragmentManager();

        contentPager.setOnPageChangeListener(new MainPageChangeListener(this));

        makeNoteButton = (TextView) findViewById(R.id.make_note);
        makeNoteButton.setOnClickListener(this);
        makeNoteButton.setOnLongClickListener(this);

        isFirstIn = PrefsStore.getBoolean("isFirstIn", true);
        // True when the installed version code is higher than the one dismissShadow stored. A
        // missing value reads as 0, so an install with no stored version also counts as an update.
        boolean isVersionUpdate = ComponentInit.getVersionCode() > PrefsStore.getInt("version", 0);
        shadowView = findViewById(R.id.main_shadow);
        // The guide overlay appears on first launch or after an upgrade, and it stays until
        // dismissShadow stores both flags. Its buttons are only wired up when it is shown.
        if (!isFirstIn && !isVersionUpdate) {
            shadowView.setVisibility(View.GONE);
        } else {
            shadowView.setVisibility(View.VISIBLE);
            shadowView.setOnClickListener(this);

            TextView bottomAddNoteBtn = (TextView) findViewById(R.id.shadow_bottom_img_btn);
            bottomAddNoteBtn.setOnClickListener(this);
            bottomAddNoteBtn.setOnLongClickListener(this);

            TextView topDigestBtn = (TextView) findViewById(R.id.shadow_top_img_btn);
            topDigestBtn.setOnClickListener(this);
        }

        slideLeftShadow = findViewById(R.id.note_slideLeft_shadow);
        slideLeftShadow.setVisibility(View.GONE);
        slideLeftShadow.setOnClickListener(this);

        bottomActionBar = findViewById(R.id.main_bottom_action_bar);
        bottomActionBar.setVisibility(View.GONE);
        slideHolder = (SlideHolder) findViewById(R.id.mainSlideView);
        digestView = (DigestOneDayView) findViewById(R.id.digest_oneday_view);
        digestView.setSlideHolder(this.slideHolder);

        // export ok pop dialog.
        exportOkDialog = findViewById(R.id.export_ok_dialog);
        exportOkImage = (ImageView) findViewById(R.id.export_ok_img);
        exportOkButton = findViewById(R.id.export_ok_btn);
        exportOkDialog.setOnClickListener(this);
        exportOkButton.setOnClickListener(this);

        // Defaults to 1, so a plain launch opens the main page; this local value is the one passed
        // to setCurrentTab.
        int currentTab = getIntent().getIntExtra("fragment_tab", 1);

        pagerAdapter = new MainPagerAdapter(this);
        // Cleared first so the list holds exactly two fragments in page order; afterwards
        // currentFragment refers to the note list fragment.
        fragments.clear();
        currentFragment = new SmearBookMainFragment();
        fragments.add(currentFragment);
        currentFragment = new SmearBookNoteListFragment();
        fragments.add(currentFragment);
        // The adapter has to be set before setCurrentTab, because setCurrentItem needs pages to
        // select.
        contentPager.setAdapter(pagerAdapter);

        setCurrentTab(currentTab);

        exitToast = Toast.makeText(getApplicationContext(), R.string.app_exit, Toast.LENGTH_LONG);

        // 检查版本更新.
        VersionChecker.getInstance(this).checkUpdateOncePerDay();

        PushManager2 v2PushManager = PushManager2.getInstance(this);
        v2PushManager.requestPush(new Handler());

        this.syncManager = SyncManager.getInstance(this.syncHandler);

        new StartupThread(this).start();

        // 进行笔记同步
        SyncUserLoginManager.getInstance().startSyncData();
        
        ContinuousLoginManager.scheduleLoginAlarm(this);

        // 显示连续登录天数弹窗.
        int continuousDays = PrefsStore.getInt("continuous_login_days", 1);
        // The streak popup is prepared at most once per calendar day. Today's yyyyMMdd string is
        // compared with the stored one and saved before anything is shown, so a second launch on
        // the same day finds equal strings and skips it. Streaks under 3 days never get the popup.
        if (continuousDays >= 3) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String strNow = sdf.format(new Date());
            String lastPopupDate = PrefsStore.getString("continuous_login_popup_show_date");
            if (lastPopupDate == null
                    || "".equals(lastPopupDate)
                    || !lastPopupDate.equals(strNow)) {
                PrefsStore.putString("continuous_login_popup_show_date", strNow);
                View view = LayoutInflater.from(this).inflate(R.layout.popup_continuous_login, null);
                TextView continuousReadingDays = (TextView) view.findViewById(R.id.continuous_reading_days);
                continuousReadingDays.setText(new StringBuilder(continuousDays + "").toString());
                // Measuring with UNSPECIFIED lets the inflated layout report its natural size, and
                // that size is then used for the popup window.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int viewHeight = view.getMeasuredHeight();
                int viewWidth = view.getMeasuredWidth();
                popupWindow = new PopupWindow(view, viewWidth, viewHeight);
                // The background drawable is transparent, so only the inflated layout itself is
                // visible.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setAnimationStyle(R.style.animationFade);
                // The popup is not shown here. Message 1 goes to popupHandler after 2000 ms, and
                // that handler works with the popupWindow field built above.
                popupHandler.sendEmptyMessageDelayed(1, 2000);
            }
        }
        //显示悬浮层
        if ( PrefsStore.getBoolean("isShowFloatingTools",false) ) {
            startService(new Intent(this,FloatingService.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; any other result code is ignored for every request
        // code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 257) {
                digestView.handleCalendarResult(resultCode, data);
            } else if (requestCode == 14390) {
                // 转给当前页面的fragment处理.
                ((BaseFragment) fragments.get(contentPager.getCurrentItem())).onActivityResult(requestCode, resultCode, data);
            } else {
                // 其它结果，刷新已显示的fragment
                for (int i = fragments.size() - 1; i >= 0; --i) {
                    // A fragment counts as displayed when it is added and its view is attached to
                    // a parent. Only those fragments get onResume called again, so their resume
                    // logic reruns after the result.
                    if (((BaseFragment) fragments.get(i)).isAdded()
                            && ((BaseFragment) fragments.get(i)).getView() != null
                            && ((BaseFragment) fragments.get(i)).getView().getParent() != null) {
                        ((BaseFragment) fragments.get(i)).onResume();
                    }
                }
            }
        }
    }

    /**
     * Maps tab 1 to page 0 and tab 2 to page 1. Any other value is still stored in currentTab but
     * leaves the pager where it is; if that value is above 1, the back key treats it as a
     * second-level page.
     */
    public final void setCurrentTab(int tab) {
        this.currentTab = tab;
        switch (tab) {
            case 1:
                this.contentPager.setCurrentItem(0);
                break;
            case 2:
                this.contentPager.setCurrentItem(1);
                break;
            default:
                break;
        }
        this.currentTab = tab;
    }

    // 笔记列表阴影显示
    public final void setShadowVisibility(int visibility) {
        // Showing the shadow is always allowed, but hiding it only works while the note list page
        // is current. For example, GONE on page 0 is ignored and the shadow stays as it was.
        if (contentPager.getCurrentItem() == 1 || visibility == View.VISIBLE) {
            this.slideLeftShadow.setVisibility(visibility);
        }
    }

    // 显示导出的图片.
    public final void showExportImage(Drawable drawable) {
        exportOkImage.setImageDrawable(drawable);
        exportOkDialog.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        exportOkDialog.startAnimation(anim);
    }

    /**
     * Storing both the flag and the current version code keeps the overlay hidden until a higher
     * version code is installed.
     */
    private void dismissShadow() {
        PrefsStore.putBoolean("isFirstIn", false);
        PrefsStore.putInt("version", ComponentInit.getVersionCode());
        shadowView.setVisibility(View.GONE);
    }

    void resetExitPrompted() {
        exitPrompted = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 工具栏显示时先关闭工具栏
                if (bottomActionBar.getVisibility() == View.VISIBLE) {
                    mainViewClick(null);
                    result = true;
                } else if (slideHolder.isOpened()) {
                    // 侧滑界面打开时，按back，先关闭
                    slideHolder.close();
                    result = true;
                } else if (exportOkDialog.getVisibility() == View.VISIBLE) {
                    // 导出结果界面.
                    exportOkDialog.setVisibility(View.GONE);
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
                    exportOkDialog.startAnimation(anim);
                    result = true;
                } else {
                    // 2级列表页面按 back键 退回到1级列表.
                    if (currentTab > 1) {
                        // 从搜索进入时直接结束Activity.
                        if (currentTab == 2 && getIntent().getBooleanExtra("fromSearch", false)) {
                            finish();
                        } else {
                            listFragment = (BaseFragment) fragments.get(1);
                            ((SmearBookNoteListFragment) listFragment).resetSortState();
                            setCurrentTab(1);
                        }
                    } else {
                        // 一不小心按到back键不应该退出程序.
                        if (exitPrompted) {
                            // 退出应用程序
                            List activities = ((BaseApplication) getApplication()).getActivities();
                            // Every tracked activity is finished, newest first, and then the
                            // process ends with System.exit(0).
                            for (int i = activities.size() - 1; i >= 0; --i) {
                                ((Activity) activities.get(i)).finish();
                            }
                            System.exit(0);
                        } else {
                            // 没确认过退出，延迟2秒以确认是否真的要退出.
                            exitPrompted = true;
                            // The delayed message 0 gives a two-second window for the confirming
                            // second press, and the toast shows the prompt.
                            exitHandler.sendEmptyMessageDelayed(0, 2000);
                            exitToast.show();
                        }
                    }
                    result = true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // While the slide panel is open the menu key is consumed and does nothing.
                // Otherwise it toggles the bottom toolbar, with a slide animation in each
                // direction.
                if (slideHolder.isOpened()) {
                    result = true;
                } else {
                    if (bottomActionBar.getVisibility() == View.VISIBLE) {
                        bottomActionBar.setVisibility(View.GONE);
                        bottomActionBar.startAnimation(
                                AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom));
                    } else {
                        bottomActionBar.setVisibility(View.VISIBLE);
                        bottomActionBar.startAnimation(
                                AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
                    }
                    result = true;
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_note:
                startNewNote();
                break;
            // A tap anywhere on the overlay dismisses it. Its two buttons also dismiss it and then
            // start a note or open the slide panel.
            case R.id.main_shadow:
                dismissShadow();
                break;
            case R.id.shadow_bottom_img_btn:
                dismissShadow();
                startNewNote();
                break;
            case R.id.shadow_top_img_btn:
                dismissShadow();
                slideHolder.open();
                break;
            case R.id.note_slideLeft_shadow:
                slideLeftShadow.setVisibility(View.GONE);
                // Tapping the hint hides it and records in preferences that it has been seen.
                PrefsStore.putBoolean("noteSlideLeftShadowShowed", true);
                break;
            case R.id.export_ok_btn:
                exportOkDialog.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
                exportOkDialog.startAnimation(anim);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.syncManager == null) {
            this.syncManager = SyncManager.getInstance(syncHandler);
        }
        // The handler is reattached on every resume before sync starts, so sync messages reach
        // this activity's handler even if setSyncHandler was called with another handler in the
        // meantime.
        this.syncManager.setSyncHandler(this.syncHandler);
        this.syncManager.startSyncData();
    }

    @Override
    public boolean onLongClick(View v) {
        // Only tabs 1 and 2 log a statistics event. On every tab, the long press hides the guide
        // overlay if it is showing and slides the toolbar in.
        if (currentTab == 1) {
            StatService.onEvent(this, "home_newnote_longclick", "首页-长按记笔记按钮");
        } else if (currentTab == 2) {
            StatService.onEvent(this, "notelist_newnote_longclick", "笔记列表-长按记笔记按钮");
        }
        // 隐藏阴影，显示底端工具栏
        if (shadowView.getVisibility() == View.VISIBLE) {
            dismissShadow();
        }
        bottomActionBar.setVisibility(View.VISIBLE);
        bottomActionBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    private void startNewNote() {
        // 统计点击新建笔记按钮的次数
        if (currentTab == 1) {
            // 1为首页
            StatService.onEvent(this, "home_newnote", "首页-记笔记");
        } else if (currentTab == 2) {
            // 2为笔记列表页
            StatService.onEvent(this, "notelist_newnote", "笔记列表-记笔记");
        }
        // 点击"+"号进入相机OCR状态
        Intent intent = new Intent(getApplicationContext(), OcrActivity.class);
        // The stored notebook id is passed on only from the note list (tab above 1). A value of -1
        // means no id is stored, and then the extra is left out.
        if (currentTab > 1) {
            long noteBookID = PrefsStore.getLong("noteBookId", -1L);
            if (noteBookID != -1) {
                intent.putExtra("notebook_id", noteBookID);
            }
        }
        // Closes the toolbar, if it is open, before leaving the screen.
        mainViewClick(null);
        startActivity(intent);
        overridePendingTransition(R.anim.bottom_in, R.anim.keep);
    }

    /**
     * 直接跳转到编辑器.
     */
    public void toNoteText(View view) {
        // 统计点击直接记录按钮的次数
        if (currentTab == 1) {
            // 1为首页
            StatService.onEvent(this, "home_type", "首页-直接记录");
        } else if (currentTab == 2) {
            // 2为笔记列表页
            StatService.onEvent(this, "notelist_type", "笔记列表-直接记录");
        }
        // Opens the editor directly, using the same notebook preselection rule as startNewNote.
        Intent preview = new Intent(this, PreviewNoteActivity.class);
        if (currentTab > 1) {
            long noteBookID = PrefsStore.getLong("noteBookId", -1L);
            if (noteBookID != -1) {
                preview.putExtra("notebook_id", noteBookID);
            }
        }
        preview.putExtra("abstract_mode", 1);
        preview.putExtra("long_pressed_takepicture_btn", true);
        mainViewClick(null);
        startActivityForResult(preview, Activity.RESULT_OK);
        overridePendingTransition(R.anim.bottom_in, R.anim.keep);
    }

    /**
     * 上传已有照片.
     */
    public void toSelectPhoto(View view) {
        // 统计点击上传(已有照片)按钮的次数
        if (currentTab == 1) {
            // 1为首页
            StatService.onEvent(this, "home_uploadpic", "首页-上传图片");
        } else if (currentTab == 2) {
            // 2为笔记列表页
            StatService.onEvent(this, "notelist_uploadpic", "笔记列表-上传照片");
        }
        // Unlike the other entry methods, this one passes no notebook id to the photo picker.
        Intent cropIntent = new Intent(this, CropImageActivity.class);
        mainViewClick(null);
        startActivity(cropIntent);
        overridePendingTransition(R.anim.bottom_in, R.anim.keep);
    }

    public void mainViewClick(View v) {
        // A null view marks a call from code. A real view is acted on only when it is the toolbar
        // itself, and in both cases a visible toolbar is closed with the slide-out animation.
        if (v == null
                || v.getId() == R.id.main_bottom_action_bar) {
            if (bottomActionBar.getVisibility() == View.VISIBLE) {
                bottomActionBar.setVisibility(View.GONE);
                bottomActionBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom));
            }
        }
    }

    /**
     * These are accumulated over the ACTION_MOVE events since the last ACTION_DOWN, and are used
     * only to tell a tap from a drag.
     */
    private float moveDistanceX;
    private float moveDistanceY;
    private float downX;
    private float downY;

    // record touch event.
    public final boolean handleTouchEvent(MotionEvent event) {
        boolean ret = false;
        // Without a slide holder, nothing is tracked and the event is not consumed.
        if (slideHolder == null) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            moveDistanceX = 0.0f;
            moveDistanceY = 0.0f;
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A release with both sums under 15 px counts as a tap: it logs an event and opens the
            // panel.
            if (moveDistanceX < 15.0f && moveDistanceY < 15.0f) {
                StatService.onEvent(this, "home_dailynote", "首页-每日书摘按钮");
                // The finger-up that opens the panel is not handed on, or it would settle it shut.
                return slideHolder.open();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            // Each move adds its distance from the down point, not from the previous move, so the
            // totals grow quickly. For example, two moves each 8 px right of the down point sum to
            // 16, and the release no longer counts as a tap.
            moveDistanceX += Math.abs(x - downX);
            moveDistanceY += Math.abs(y - downY);
        }
        // All other events, drags included, go to the slide holder, which is redrawn after each
        // one.
        ret = slideHolder.handleTouch(event);
        slideHolder.invalidate();
        return ret;
    }
}
