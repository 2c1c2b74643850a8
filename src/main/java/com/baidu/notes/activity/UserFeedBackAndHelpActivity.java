/*
 * Shows the help and feedback screen: a list of help categories is requested over HTTP while a
 * loading animation plays, and without a network the request is skipped and no-network images are
 * shown in its place. A button opens the separate feedback form.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.api.ApiHelper;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.util.NetworkUtils;

import java.util.List;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;

public class UserFeedBackAndHelpActivity extends BaseActivity {

	ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	/**
	 * Filled by the response handler side, if at all; left null here.
	 */
	ListView categoryListView = null;
	/**
	 * Set only when a network is present at creation, so it stays null offline.
	 */
	private ApiHttpClient httpClient =null;
	ArrayAdapter categoryAdapter = null;
	List<QaCategory> categories = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_help);

		loadingImage = (ImageView) findViewById(R.id.helpwaiting);
		// The animation frames are set as the background so getBackground returns an
		// AnimationDrawable to start later.
		loadingImage.setBackgroundResource(R.drawable.animation_waitingfor_loading);  
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		categoryListView = (ListView) findViewById(R.id.qacategory_listview);
		// The item click listener gets this activity, so it reads the category state held in these
		// fields.
		categoryListView.setOnItemClickListener(new UserFeedBackAndHelpItemClickListener(this)); 
		
		// Offline, the spinner background is swapped for the no-data image and no request is sent.
		if(!NetworkUtils.isNetworkConnected(getApplicationContext())){
			loadingImage.setBackgroundResource(R.drawable.remind_nodata_img);
			findViewById(R.id.helploading).setBackgroundResource(R.drawable.remind_nonetwork_text);
		}else{
			httpClient = ApiHelper.getClient();
			// Browser-compatible cookie handling is set on the shared client before the request so
			// its cookies are handled leniently.
			HttpClientParams.setCookiePolicy(httpClient.getHttpClient().getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
			String url = "http://app.example/inotes/api/qacategory";
			httpClient.get(url, new UserFeedBackAndHelpResponseHandler(this));
		}
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Started on focus because an AnimationDrawable started in onCreate, before the window is
		// attached, does not animate.
		if (hasFocus)
			loadingAnimation.start();
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the slide-out transition below is applied to this exit.
		finish();
		overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
	}
	
	public void onBackClick(View view){
		// Records an analytics event before leaving.
		StatService.onEvent(this, "settings_feedbackhelp_backbtn", "反馈&帮助-返回按钮点击");
		finish();
		overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
	}
	
	public void toFeedBack(View view){
		StatService.onEvent(this, "settings_issuefeedbackclick", "问题反馈按钮点击");
		Intent intent = new Intent(this,UserFeedBackActitvity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.page_right_in, R.anim.page_left_out);
	}

}
