/*
 * Shows a web page in a WebView, by default the announcement page or a URL passed as loadURL, with
 * the title taken from a string resource when contentType is 0 and from the title extra otherwise.
 * Offline, no page loads and no-network images are shown. Back first steps back through web
 * history, and the share button sends shareUrl and shareTitle once both are set.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.api.ApiHelper;
import com.baidu.notes.util.ShareManager;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.NetworkUtils;

public class UserWebViewActivity extends BaseActivity {

	WebView webView = null;// 现在内容的webView
	String url = "";// 通知url
	TextView shareButton;
	String shareUrl; // 分享链接
	String shareTitle; // 分享标题
	/**
	 * 0 selects the fixed announcement title; any other value uses the title extra.
	 */
	private int contentType = 0;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_notices);
		webView = (WebView) findViewById(R.id.notices_webview);
		// The page and share button start hidden; UserWebViewClient receives this activity and can
		// reveal them.
		webView.setVisibility(View.GONE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new UserWebViewClient(UserWebViewActivity.this));
		titleView = (TextView) findViewById(R.id.title_textview);
		shareButton = (TextView) findViewById(R.id.btn_share);
		shareButton.setVisibility(View.GONE);
		loadingImage = (ImageView) findViewById(R.id.noticewaiting);
		loadingImage
				.setBackgroundResource(R.drawable.animation_waitingfor_loading);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		Intent intent = getIntent();
		contentType = intent.getIntExtra("contentType", 0);

		String loadUrl = intent.getStringExtra("loadURL");
		// A missing or empty loadURL falls back to the announcement page.
		if (TextUtils.isEmpty(loadUrl)) {
			// default url
			url = "http://app.example/inotes/api/announce";
		} else {
			url = loadUrl;
		}
		if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {// 判断网络
			loadingImage.setBackgroundResource(R.drawable.remind_nodata_img);
			findViewById(R.id.noticeloading).setBackgroundResource(
					R.drawable.remind_nonetwork_text);
		} else {
			// Prepares the API layer with this context before the first request.
			ApiHelper.prepare(this);
			webView.loadUrl(url);// 加载页面
		}

		String title = intent.getStringExtra("title");
		if (contentType == 0) {
			titleView.setText(R.string.user_settings_to_gonggao);
		} else {
			titleView.setText(title);
		}
	}

	@Override
	public void onBackPressed() {
		// Walks back through pages visited in the WebView before leaving the activity.
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		}
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
	}

	public void onBackClick(View view) {
		finish();
		overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
	}

	ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	/**
	 * Built at field initialization with this activity, so it exists before onCreate runs.
	 */
	Handler timeoutHandler = new UserWebViewErrorHandler(UserWebViewActivity.this);
	/**
	 * 10 * 1000 ms, that is ten seconds.
	 */
	long timeoutMillis = 10 * 1000;

	@SuppressWarnings("deprecation")
	public void onShareClick(View view) {

		if (!NetworkUtils.isNetworkConnected(UserWebViewActivity.this)) {
			Toast.makeText(UserWebViewActivity.this, "无法连接网络", Toast.LENGTH_LONG)
					.show();
		} else {
			// Both a link and a title are needed; a missing or empty one shows a failure toast and
			// nothing is shared.
			if (shareUrl == null || shareUrl.equals("") || shareTitle == null
					|| shareTitle.equals("")) {
				Toast.makeText(UserWebViewActivity.this, "分享失败",
						Toast.LENGTH_LONG).show();
			} else {
				StatService.onEvent(UserWebViewActivity.this, " settings_notice_share",
						"设置-小涂公告-分享");
				ShareManager.getInstance().shareText(UserWebViewActivity.this,
						shareUrl, shareTitle);
			}
		}

	}
}
