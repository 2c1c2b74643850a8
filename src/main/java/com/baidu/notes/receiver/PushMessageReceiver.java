/*
 * Receives callbacks from the push library. After a successful bind it tags the device with the
 * app's distribution channel and records the binding through MetaDataHelper. Pass-through messages
 * and clicked notifications both hand their custom content string to PushMessageParser, so one
 * parser serves both delivery paths. The tag-management and unbind callbacks only log what they
 * receive.
 */
package com.baidu.notes.receiver;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.baidu.notes.parser.PushMessageParser;
import com.baidu.notes.util.MetaDataHelper;
import com.baidu.rp.lib.util.ComponentInit;
import com.baidu.rp.lib.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PushMessageReceiver extends FrontiaPushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// 绑定结果
		LogUtils.log("onBind errorCode=" + errorCode
				+ " appid=" + appid + " userId=" + userId + " channelId="
				+ channelId + " requestId=" + requestId);

		// errorCode 0 means the bind succeeded; any other code skips both the tagging and the call
		// to MetaDataHelper.setBound.
		if (errorCode == 0) {
			String channelTag = ComponentInit.getChannel();
			LogUtils.log(channelTag);

			// setTags takes a list, which here holds only the channel tag; the library reports the
			// outcome later through onSetTags below.
			List<String> tagList = new ArrayList<String>();
			tagList.add(channelTag);
			PushManager.setTags(context, tagList);

			MetaDataHelper.setBound(context);
		}
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		// 透传消息
		LogUtils.log("透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString);
		// Only the custom content string is parsed; the plain message body is only logged.
		PushMessageParser.handlePushMessage(context, customContentString);
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContent) {
		// 通知点击
		LogUtils.log("通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContent);
		// A tapped notification goes through the same handler as a pass-through message, so both
		// reach PushMessageParser with identical custom content.
		PushMessageParser.handlePushMessage(context, customContent);
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		// 设置Tags结果
		LogUtils.log("onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId);

	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		// 删除Tags结果
		LogUtils.log("onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId);

	}

	@Override
	public void onListTags(Context context, int errorCode,
			List<String> tags, String requestId) {
		// 列出tag
		LogUtils.log("onListTags errorCode=" + errorCode
				+ " tags=" + tags);

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		// 解绑
		LogUtils.log("onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId);
	}
}
