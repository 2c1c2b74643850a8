/*
 * Inherits the share SDK's WeixinShareActivity and passes intent handling straight to it.
 */
package com.baidu.notes.wxapi;

import com.baidu.cloudsdk.social.share.handler.WeixinShareActivity;

public class WXEntryActivity extends WeixinShareActivity {

	@Override
	protected boolean handleIntent() {
		return super.handleIntent();
	}
}
