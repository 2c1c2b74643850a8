/*
 * Builds the help-and-feedback screen entirely in code. It has a title bar with back and "my
 * feedback" buttons and a hidden badge dot, a "submit feedback" bar, a WebView for help pages, a
 * centred no-network panel with a reload button, and a loading indicator. onCreate chooses between
 * the WebView and the no-network panel from the network type string and a persisted CHECK_WEBVIEW
 * flag, then wires the click listeners and the WebView client. The shared static
 * UfoSession.sessionId steers the flow: while it is empty, openFeedback, openMyFeedback and
 * onResume start background tasks, and once it is set, requestData posts message 2 to the handler.
 * The handler, the tasks and the listeners are all built with this activity, and the
 * package-private fields such as webView, contentLayout, badgeView and loadingView can be reached
 * from the same package.
 */
package com.baidu.ufosdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.notes.R;
import com.baidu.ufosdk.UfoConfig;
import com.baidu.ufosdk.UfoSession;
import com.baidu.ufosdk.network.NetworkUtils;
import com.baidu.ufosdk.util.DisplayUtils;
import com.baidu.ufosdk.util.DrawableUtils;
import com.baidu.ufosdk.util.ResourceUtils;
import com.baidu.ufosdk.util.UfoCallbacks;

import java.io.File;
import java.util.Timer;

/**
 * Activity for the help-and-feedback screen; the suppressed lint checks cover the API-level
 * branches, the enabled JavaScript and the JavaScript interface that onCreate adds.
 */
@SuppressLint({ "InlinedApi", "SetJavaScriptEnabled", "JavascriptInterface" })
public class FeedbackFaqActivity extends Activity {

    /**
     * 新建反馈时传递的空消息id
     */
    private static final String NULL_MESSAGE_ID = "";

    // Shows the help pages below the feedback bar and stretches to the bottom, with JavaScript
    // enabled and the "ufo" interface attached.
    WebView webView;
    // No-network panel holding an image, a message and the reload button; it is centred in the
    // root and starts GONE.
    LinearLayout contentLayout;

    private Button backButton;
    private TextView titleView;
    private Button myFeedbackButton;
    private LinearLayout feedbackButtonLayout;
    private Button reloadButton;
    private RelativeLayout rootLayout;

    // Small round red dot at the top right of the title bar; onCreate creates it GONE and never
    // shows it.
    TextView badgeView;
    // Style resource values reused as view ids for the back button, title, navigation bar, root,
    // feedback bar and my-feedback button, so RelativeLayout rules such as BELOW have distinct ids
    // to point at.
    final private int fullHeightDialogId = R.style.FullHeightDialog;
    final private int beautyDialogId = R.style.BeautyDialog;
    final private int animBottomId = R.style.AnimBottom;
    final private int sapiImagePickerId = R.style.SapiImagePicker;
    final private int appBaseThemeId = R.style.AppBaseTheme;
    final private int appThemeId = R.style.AppTheme;
    final private String cacheDirName = "UfoCacheFile";

    // Editor over the private "UfoSharePreference" file; onCreate uses it to store CHECK_WEBVIEW
    // as false.
    private SharedPreferences.Editor preferencesEditor;
    private SharedPreferences preferences;
    // Spinner labelled "Loading..." centred over the root; onCreate hides it when offline and
    // otherwise leaves it visible.
    View loadingView;
    Timer timer;

    // Target of message 2 from requestData; it is constructed with this activity.
    @SuppressLint({"NewApi", "HandlerLeak"})
    Handler handler = new FaqHandler(this);

    /**
     * 已有会话数据时通知handler刷新界面
     */
    final void requestData() {
		// An empty session id means no session data has been fetched yet, so no refresh is posted.
		if (UfoSession.sessionId.length() == 0) {
			return;
		}
		// sendToTarget queues message 2 with a null obj to the handler instead of doing the
		// refresh inline.
		handler.obtainMessage(2, null)
				.sendToTarget();
	}

    /**
     * 打开反馈消息互动界面，联网且尚无会话数据时在后台去获取
     */
    public final void openFeedback() {
    	if (UfoSession.sessionId.length() == 0) {
            // The network is treated as absent when the type string contains "UNKNOWN" or "NONE";
            // openMyFeedback and onCreate use the same test. When offline, no fetch starts, but
            // the new-feedback screen still opens below.
            if (NetworkUtils.getNetworkType(getApplicationContext()).contains("UNKNOWN")
                    || NetworkUtils.getNetworkType(getApplicationContext()).contains("NONE")) {

            } else {
            // The fetch runs on a plain background thread and is started before the screen switch,
            // so it may finish after the new activity is already showing.
            Thread thread = new Thread(new FaqLoadTask(FeedbackFaqActivity.this));
            thread.start();
            }
        }
        // The new-feedback screen opens in every case, with or without a session, and carries
        // NULL_MESSAGE_ID in the "msgid" extra.
        Intent intent=new Intent();
    	intent.setClass(FeedbackFaqActivity.this, FeedbackNewActivity.class);
    	intent.putExtra("msgid", NULL_MESSAGE_ID);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
    }

    /**
     * 打开我的反馈列表界面
     * 尚无会话数据时提示用户，并在联网时后台重新获取
     */
    public final void openMyFeedback() {
        //尚未获取到数据
        if (UfoSession.sessionId.length() == 0) {
            // The toast ("Poor network, please check your network") appears whenever there is no
            // session, whether or not a retry is started below.
            Toast.makeText(getApplicationContext(), "网络不给力，请检查网络", Toast.LENGTH_LONG).show();

            //当存在网络时去后台拉取数据
            if (NetworkUtils.getNetworkType(getApplicationContext()).contains("UNKNOWN")
                    || NetworkUtils.getNetworkType(getApplicationContext()).contains("NONE")) {
            } else {
                // This branch uses a different task from openFeedback and does not open the list
                // itself.
                Thread thread = new Thread(new FaqRetryTask(FeedbackFaqActivity.this));
                thread.start();
            }
        } else {
            // The feedback list opens only once a session id exists.
            Intent intent=new Intent();
        	intent.setClass(FeedbackFaqActivity.this, FeedbackListActivity.class);
    		startActivity(intent);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the setContentView call later in this method; the title bar is built by
        // hand below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        preferences = getSharedPreferences("UfoSharePreference", MODE_PRIVATE);
        preferencesEditor = this.preferences.edit();

        // Read from the launching intent, with 0 when the extra is absent, and stored in the
        // static UfoConfig field rather than on this instance.
        UfoConfig.feedbackChannel = getIntent().getIntExtra("feedback_channel", 0);
        
        // 界面 框架
        rootLayout = new RelativeLayout(this);
        rootLayout.setId(sapiImagePickerId);
        
        // 界面导航条
        RelativeLayout layout = new RelativeLayout(this);
        layout.setId(animBottomId);
        rootLayout.setBackgroundColor(UfoConfig.backgroundColor);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contenParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ImageView imageview = new ImageView(this);
        // Fixed 115×101 dp box for the no-network picture; the picture is set as the background,
        // so it is stretched to fill the box.
        int imageviewWidth = DisplayUtils.dipToPx(getApplicationContext(), 115);
        int imageviewHeight = DisplayUtils.dipToPx(getApplicationContext(), 101);
        LinearLayout.LayoutParams imageviewParams = new LinearLayout.LayoutParams(
                imageviewWidth, imageviewHeight);
        // If the asset fails to load, the error is only logged and the view stays blank. The same
        // guard wraps each image load below except the back button's selector.
        try {
            imageview.setBackgroundDrawable(ResourceUtils.loadDrawable(getApplicationContext(), "ufo_no_netwrok.png"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentLayout.addView(imageview, imageviewParams);

        TextView textView = new TextView(this);
        textView.setPadding(0, DisplayUtils.dipToPx(getApplicationContext(), 18), 0, DisplayUtils.dipToPx(getApplicationContext(), 11));
        textView.setTextSize(19);
        textView.setTextColor(0xff666666);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setText("网络不给力，请稍后再试");
        contentLayout.addView(textView, textParams);

        reloadButton = new Button (this);
        reloadButton.setText("重新加载");
        reloadButton.setTextSize(16);
        reloadButton.setTextColor(0xff333333);
        try {
            // Selector that swaps between the default and pressed nine-patch images by button
            // state.
            reloadButton.setBackgroundDrawable(DrawableUtils.createNinePatchSelector(getApplicationContext(), "ufo_reload_btn_defult.9.png", "ufo_reload_btn_press.9.png"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int reloadWidth = DisplayUtils.dipToPx(getApplicationContext(), 122);
        int reloadHeight =  DisplayUtils.dipToPx(getApplicationContext(), 40);
        
        LinearLayout.LayoutParams reloadParams = new LinearLayout.LayoutParams(reloadWidth, reloadHeight);
        contentLayout.addView(reloadButton, reloadParams);
        
        RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        cParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(contentLayout, cParams);
        contentLayout.setGravity(Gravity.CENTER);
        // Stays hidden unless the offline branch near the end of onCreate makes it visible.
        contentLayout.setVisibility(View.GONE);

        backButton = new Button(this);
        backButton.setId(fullHeightDialogId);
        backButton.setBackgroundDrawable(DrawableUtils.createSelector(getApplicationContext(), "ufo_back_defult_bg.png", "ufo_back_press_bg.png"));
        int backWidth = DisplayUtils.dipToPx(getApplicationContext(), 50);
        int backHeight = DisplayUtils.dipToPx(getApplicationContext(), 50);
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(backWidth, backHeight);
        // The back button is pinned to the left edge, vertically centred in the 50 dp bar, and is
        // 50×50 dp itself.
        backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(backButton, backButtonParams);

        titleView = new TextView(this);
        titleView.setId(beautyDialogId);
        titleView.setText("帮助与反馈");
        titleView.setTextColor(UfoConfig.titleTextColor);
        titleView.setTextSize(19);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(titleView, titleViewParams);

        myFeedbackButton = new Button(this);
        myFeedbackButton.setText("我的反馈");
        myFeedbackButton.setId(appThemeId);
        myFeedbackButton.setTextColor(UfoConfig.titleTextColor);
        myFeedbackButton.setTextSize(16);
        myFeedbackButton.setGravity(Gravity.CENTER);
        try {
            myFeedbackButton.setBackgroundDrawable(
                    DrawableUtils.createNinePatchSelector(getApplicationContext(), "ufo_myfeedback_btn_defult.9.png", "ufo_myfeedback_btn_press.9.png"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the background is set, because a nine-patch background can apply its own
        // padding; this clears it inside the fixed 84×32 dp box.
        myFeedbackButton.setPadding(0,0,0,0);
        int mywidth = DisplayUtils.dipToPx(getApplicationContext(), 84);
        int myHeight = DisplayUtils.dipToPx(getApplicationContext(), 32);
        RelativeLayout.LayoutParams buttonParams2 = new RelativeLayout.LayoutParams(mywidth, myHeight);
        buttonParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams2.setMargins(0, 0, DisplayUtils.dipToPx(getApplicationContext(), 10), 0);
        layout.addView(myFeedbackButton, buttonParams2);

        badgeView = new TextView(this);
        int badgeViewWidth = DisplayUtils.dipToPx(getApplicationContext(), 6);
        int badgeViewHeight = DisplayUtils.dipToPx(getApplicationContext(), 6);
        RelativeLayout.LayoutParams badgeViewParams = new RelativeLayout.LayoutParams(
                badgeViewWidth, badgeViewHeight);
        badgeView.setTextColor(0xffffffff);
        // The circle bitmap is 20 dp wide and is scaled down into the 6×6 dp view as its
        // background.
        badgeView.setBackgroundDrawable(createCircleDrawable(0xffe8534f,
                DisplayUtils.dipToPx(getApplicationContext(), 20)));
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setVisibility(View.GONE);
        badgeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Top and right margins of 12 dp place the dot in the upper-right area of the bar, near
        // the my-feedback button.
        badgeViewParams.setMargins(0,
                DisplayUtils.dipToPx(getApplicationContext(), 12),
                DisplayUtils.dipToPx(getApplicationContext(), 12),
                0);
        layout.addView(badgeView, badgeViewParams);

        Bitmap bgBitmap;
        try {
            // If the bitmap fails to load, the bar gets no background and the root's
            // UfoConfig.backgroundColor shows through.
            bgBitmap = DrawableUtils.loadBitmap(getApplicationContext(), "ufo_nav_bg.png");
            layout.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bar is 50 dp tall, the same height as the back button, and is pinned to the top of
        // the root.
        int height = DisplayUtils.dipToPx(getApplicationContext(), 50);
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootLayout.addView(layout, titleBarParams);

        // 反馈 按钮
        feedbackButtonLayout = new LinearLayout(this);
        ImageView feedbackButtonImageView = new ImageView(this);
        feedbackButtonImageView.setMinimumHeight(DisplayUtils.dipToPx(getApplicationContext(), 25));
        feedbackButtonImageView.setMinimumWidth(DisplayUtils.dipToPx(getApplicationContext(), 25));
        // FIT_XY stretches the icon to the view, which is at least 25×25 dp.
        feedbackButtonImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams feedbackButtonImageViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        try {
            feedbackButtonImageView.setImageBitmap(DrawableUtils.getFeedbackIcon(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        feedbackButtonLayout.addView(feedbackButtonImageView, feedbackButtonImageViewParams);

        TextView feedbackButtonTextView = new TextView(this);

        RelativeLayout.LayoutParams feedbackButtonTextViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        feedbackButtonTextView.setTextColor(UfoConfig.feedbackTextColor);
        feedbackButtonTextView.setText("我要反馈");
        feedbackButtonTextView.setTextSize(19);
        feedbackButtonTextView.setPadding(DisplayUtils.dipToPx(getApplicationContext(), 10), 0, 0, 0);
        feedbackButtonTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        feedbackButtonLayout.addView(feedbackButtonTextView, feedbackButtonTextViewParams);

        // This id lets the WebView below be placed under the feedback bar.
        feedbackButtonLayout.setId(appBaseThemeId);
        try {
            feedbackButtonLayout.setBackgroundDrawable(DrawableUtils.createNinePatchSelector(getApplicationContext(), "ufo_feedback_btn_defult.9.png", "ufo_feedback_btn_press.9.png"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int feedbackButtonHeight = DisplayUtils.dipToPx(getApplicationContext(), 50);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, feedbackButtonHeight);
        layoutParams1.addRule(RelativeLayout.BELOW, layout.getId());
        int margin = DisplayUtils.dipToPx(getApplicationContext(), 20);
        // The 20 dp value gives 20 dp above and below the bar and 10 dp on the left and right,
        // since margin / 2 is used for the sides.
        layoutParams1.setMargins(margin / 2, margin, margin / 2, margin);
        feedbackButtonLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(feedbackButtonLayout, layoutParams1);

        webView = new WebView(this);
        // Build.VERSION.SDK is the API level as a string; from level 11, where setLayerType
        // exists, the WebView is drawn in software.
        if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Placed below the feedback bar and pinned to the bottom, so the WebView fills whatever
        // height is left.
        layoutParams2.addRule(RelativeLayout.BELOW, feedbackButtonLayout.getId());
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(webView, layoutParams2);

        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(reloadParams);
        setContentView(rootLayout);

        
		// Added after setContentView as the root's last child, so it draws above the WebView and
		// the no-network panel.
		loadingView = DisplayUtils.createLoadingView(this,
				"正在加载...");
		int loadingViewWidth = DisplayUtils.dipToPx(getApplicationContext(), 116);
		RelativeLayout.LayoutParams loadingViewParams = new RelativeLayout.LayoutParams(
				loadingViewWidth, LayoutParams.WRAP_CONTENT);
		loadingViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(loadingView, loadingViewParams);

        //添加本地客服页面内的js交互接口
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        // Exposes UfoJavaScriptInterface to page scripts under the name "ufo".
        webView.addJavascriptInterface(new UfoJavaScriptInterface(FeedbackFaqActivity.this), "ufo");

    //判断网络状况，判断是否检查过webveiw后，来确定contentview的显示
    if (NetworkUtils.getNetworkType(getApplicationContext()).contains("UNKNOWN")
            || NetworkUtils.getNetworkType(getApplicationContext()).contains("NONE")) {
        // When offline, the WebView reads cached content first and uses the network only on a
        // cache miss.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // CHECK_WEBVIEW defaults to true, and this method sets it false on every online start.
        // Offline, the error panel replaces the WebView only while the flag is still true; after
        // that, the WebView stays visible and relies on its cache.
        if(preferences.getBoolean("CHECK_WEBVIEW", true)){
            contentLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        // When offline, the loading indicator is hidden in both cases.
        loadingView.setVisibility(View.GONE);
    }else{
        // commit writes synchronously, and its boolean result is ignored.
        preferencesEditor.putBoolean("CHECK_WEBVIEW", false);
        preferencesEditor.commit();
        contentLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // When online, the panel is hidden, the WebView is shown with normal cache rules, and the
        // loading view stays visible.
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
       
        // 1024*1024*8 is 8,388,608 bytes, an 8 MiB app-cache limit.
        setting.setAppCacheMaxSize(1024*1024*8);
		// 缓存目录名直接拼接在files目录路径之后
		String appCachePath=getApplicationContext().getFilesDir().getAbsolutePath()+cacheDirName;
		// Both paths come from the same files directory, one through the application context, so
		// they hold the same string. For a files directory ending in "files", the name becomes
		// "filesUfoCacheFile".
		String appFilesPath=getFilesDir().getAbsolutePath()+cacheDirName;
		    
		// mkdir creates only the last path level, and its boolean result is ignored.
		File dir=new File(appFilesPath); 
		if(!dir.exists()){
			dir.mkdir();
		}
		// The WebView database and the app cache share the one directory built above.
		setting.setDatabaseEnabled(true);
		setting.setDatabasePath(appCachePath);
		setting.setAppCachePath(appCachePath);
		setting.setAppCacheEnabled(true);
		webView.setWebViewClient(new FaqWebViewClient(this, (byte) 0));
		
		// Each click listener is handed this activity to act on.
		backButton.setOnClickListener(new BackClickListener(FeedbackFaqActivity.this));

		myFeedbackButton.setOnClickListener(new MyFeedbackClickListener(FeedbackFaqActivity.this));

		feedbackButtonLayout.setOnClickListener(new FeedbackClickListener(FeedbackFaqActivity.this));
        
	      reloadButton.setOnClickListener(new ReloadClickListener(this));

        // With a session already present, the refresh is requested immediately; requestData checks
        // the same condition again.
        if (UfoSession.sessionId.length() != 0) {
            requestData();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static UfoConfig.currentContext and, if a close listener is registered, calls
        // its onClose once for each destroy.
        super.onDestroy();
        //页面关闭时清理状态并通知回调
        UfoConfig.currentContext = null;
        if (UfoCallbacks.closeListener != null) {
            UfoCallbacks.closeListener.onClose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity on key-down. Every key, back included, is still passed to the
        // superclass, and its result is returned.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate. It picks a task
        // by session state and starts it on a new thread without checking the network first.
        if (UfoSession.sessionId.length() == 0) {
            new Thread(new FaqResumeNetworkTask(FeedbackFaqActivity.this))
                    .start();
        } else {
            new Thread(new FaqResumeTask(FeedbackFaqActivity.this)).start();
        }
    }

    // Fills a square ARGB_4444 bitmap whose side equals the radius argument, so the drawn circle's
    // radius is half of it. For example, an argument of 40 gives a 40×40 bitmap with a circle of
    // radius 20 centred at (20, 20).
    private Drawable createCircleDrawable(int color, int radius){
        Bitmap bitmap = Bitmap.createBitmap(radius, radius, Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // A colour with zero alpha leaves the corners outside the circle transparent.
        canvas.drawColor(0x00ffffff);
        Paint circlePaint = new Paint();
        circlePaint.setColor(color);
        // Integer division rounds down, so an argument of 41 gives a centre and radius of 20.
        canvas.drawCircle(radius / 2, radius / 2, radius / 2, circlePaint);
        return new BitmapDrawable(bitmap);
    }

}
