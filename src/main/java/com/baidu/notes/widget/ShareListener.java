/*
 * Receives a share SDK's results for a ShareView, and each outcome first calls
 * SocialShare.clean(). An error shows a toast, notifies the DismissListener and may drop the saved
 * session for the failed media type. A success shows the ShareView's success dialog. Stat events
 * are recorded only for the SINAWEIBO, WEIXIN and WEIXIN_TIMELINE media types, and only on paths
 * that read a media type.
 */
package com.baidu.notes.widget;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.core.SessionManager;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.mobstat.StatService;
import com.baidu.rp.lib.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShareListener implements IBaiduListener {

	final ShareView shareView;

	ShareListener(ShareView shareView) {
		this.shareView = shareView;
	}

	@Override
	public final void onError(BaiduException e) {
		SocialShare.clean();
		shareView.showToast("分享失败");
		if (shareView.callback != null) {
			shareView.callback.onShareFailed();
		}
		// Only error code 111 is followed up. Its message is parsed as JSON with a mediatype
		// field, and that type's session is removed from SessionManager. Any other code ends after
		// the toast and callback.
		if (e.getErrorCode() == 111) {
			try {
				JSONObject json = new JSONObject(e.getMessage());
				String media = json.getString("mediatype");
				if (media != null) {
					SessionManager.getInstance(shareView.context).remove(media);
					LogUtils.debug(MediaType.SINAWEIBO.toString());
					if (MediaType.SINAWEIBO.toString().equals(media)) {
						StatService.onEvent(shareView.context,
								"api_share_sina_fail", "微博分享失败次数");
					} else if (MediaType.WEIXIN.toString().equals(media)) {
						StatService.onEvent(shareView.context,
								"api_share_wechat_fail", "微信好友分享失败次数");
					} else if (MediaType.WEIXIN_TIMELINE.toString().equals(
							media)) {
						StatService.onEvent(shareView.context,
								"api_share_friends_fail", "朋友圈分享失败次数");
					}
				}
			} catch (JSONException e1) {
				// A message that is not JSON, or has no mediatype, lands here after the toast and
				// callback have already run.
				e1.printStackTrace();
			}
		}
	}

	@Override
	public final void onComplete(JSONArray array) {
		// An array result carries no media type, so it gets the success dialog but no stat event.
		onComplete();
	}

	@Override
	public final void onComplete(JSONObject response) {
		// The success dialog is shown before mediatype is read, so a response without that field
		// still counts as a success and only loses its stat event.
		onComplete();
		try {
			String media = response.getString("mediatype");
			LogUtils.debug(MediaType.SINAWEIBO.toString());
			if (MediaType.SINAWEIBO.toString().equals(media)) {
				StatService.onEvent(shareView.context, "api_share_sina", "微博分享接口调用次数");
			} else if (MediaType.WEIXIN.toString().equals(media)) {
				StatService.onEvent(shareView.context, "api_share_wechat", "微信好友分享接口调用次数");
			} else if (MediaType.WEIXIN_TIMELINE.toString().equals(media)) {
				StatService.onEvent(shareView.context, "api_share_friends", "朋友圈分享接口调用次数");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onComplete() {
		SocialShare.clean();
		shareView.showShareSuccessDialog();
	}

	@Override
	public final void onCancel() {
		// A cancel only clears the share state; no toast, dialog or callback runs.
		SocialShare.clean();
	}
}
