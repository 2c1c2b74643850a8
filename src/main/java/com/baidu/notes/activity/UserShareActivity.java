/*
 * Shows and toggles the Sina Weibo binding: the switch icon is recomputed from the stored session
 * on create, resume and configuration change. Tapping it while unbound starts the social OAuth
 * screen with a shared result listener; tapping it while bound removes the stored session and
 * refreshes the icon.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.core.SessionManager;
import com.baidu.cloudsdk.social.core.SocialConfig;
import com.baidu.cloudsdk.social.oauth.SocialOAuthActivity;
import com.baidu.notes.R;
import com.baidu.rp.lib.base.BaseActivity;

public class UserShareActivity extends BaseActivity implements View.OnClickListener {

	// 微博是否绑定的标志位
	private boolean weiboBound;
	private ImageView weiboButton;
	private String clientId;
	private ShareAuthListener oauthListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_share);
		// The client id is read for the Baidu media type and then passed to the Weibo OAuth
		// request.
		clientId = SocialConfig.getInstance(this).getClientId(
				MediaType.BAIDU);
		oauthListener = new ShareAuthListener(this);

		weiboButton = (ImageView) findViewById(R.id.sina_weibo_button);
		findViewById(R.id.share_back_btn).setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		refreshWeiboState();
	}

	@Override
	protected void onResume() {
		// Refreshed on resume so that, after the OAuth screen closes, the icon matches whatever
		// session was stored.
		refreshWeiboState();
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		refreshWeiboState();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_back_btn:
			finish();
			overridePendingTransition(R.anim.page_left_in,
					R.anim.page_right_out);
			break;
		case R.id.sina_weibo_button:
			if (!weiboBound) {
				// The icon turns on before auth finishes; onResume turns it back off if no session
				// results.
				weiboButton.setImageResource(R.drawable.on);
				Bundle bundle = new Bundle();
				bundle.putString("client_id", clientId);
				bundle.putString("media_type", MediaType.SINAWEIBO.toString());
				Intent intent = new Intent(UserShareActivity.this,
						SocialOAuthActivity.class);
				intent.putExtras(bundle);
				// Needed because the activity is started from the application context, not from
				// this activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				oauthListener.setAccessToken(MediaType.SINAWEIBO.toString());
				// The listener is handed to the OAuth activity through a static setter before it
				// starts, so it is in place when results arrive.
				SocialOAuthActivity.setListener(oauthListener);
				getApplicationContext().startActivity(intent);
			} else {
				Boolean success = SessionManager
						.getInstance(UserShareActivity.this).remove(
								MediaType.SINAWEIBO.toString());
				// The icon is refreshed only when removal reports success; otherwise it stays on.
				if (success) {
					refreshWeiboState();
				}
			}
			break;
		default:
			break;
		}

	}

	final void refreshWeiboState() {
		SessionManager.Session ses = SessionManager.getInstance(
				UserShareActivity.this).get(MediaType.SINAWEIBO.toString());
		weiboBound = ses != null && !ses.isExpired();
		if (weiboBound) {
			weiboButton.setImageResource(R.drawable.on);
		} else {
			weiboButton.setImageResource(R.drawable.off);
		}
	}

}
