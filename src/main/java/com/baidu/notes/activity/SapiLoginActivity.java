/*
 * Fullscreen login screen hosted in a SapiWebView. onCreate sets up the web view: a progress bar,
 * a finish callback, a view for when there is no network, a timeout view with a retry button, an
 * authorization listener and a social login handler. loadLogin is called last so all of these are
 * in place before the page starts loading. Activity results are passed back to the web view, and
 * every exit plays the same bottom slide-out animation.
 */
package com.baidu.notes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.baidu.notes.R;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

public class SapiLoginActivity extends BaseActivity {
	
	SapiWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_sapi_webview_login);

		webView = (SapiWebView) findViewById(R.id.sapi_webview);

		ProgressBar pb = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		// Full width, 4 pixels tall, pinned to the top-left corner of the web view.
		pb.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 4, 0, 0));
		webView.setProgressBar(pb);

		webView.setOnFinishCallback(new SapiLoginFinishCallback(this));

		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View noNetworkView = inflater.inflate(R.layout.layout_sapi_network_unavailable, null);
		SapiLoginSettingsClickListener networkSettingsListener = new SapiLoginSettingsClickListener(this);
		noNetworkView.findViewById(R.id.btn_network_settings).setOnClickListener(networkSettingsListener);
		// 无网络时的打底View
		webView.setNoNetworkView(noNetworkView);
		
		LayoutInflater inflator2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View timeoutView = inflator2.inflate(R.layout.layout_sapi_loading_timeout, null);
		// The retry listener is given timeoutView itself along with the activity.
		timeoutView.findViewById(R.id.btn_retry).setOnClickListener(new SapiLoginReloadClickListener(this, timeoutView));
		webView.setTimeoutView(timeoutView);

		webView.setAuthorizationListener(authorizationListener);

		webView.setSocialLoginHandler(new SapiLoginSocialHandler(this));

		webView.loadLogin();

	}

	/**
	 * Built at construction, so it is ready when onCreate hands it to the web view.
	 */
	private AuthorizationListener authorizationListener = new SapiLoginAuthListener(this);

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent
	 data) {
	 super.onActivityResult(requestCode, resultCode, data);
	
	 // Forwarded so a login step that went through another activity can complete inside the web
	 // view.
	 webView.onAuthorizedResult(requestCode, resultCode, data);
	
	 LogUtils.log("" + data);
	
	 }

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.keep, R.anim.bottom_out);
	}

}
