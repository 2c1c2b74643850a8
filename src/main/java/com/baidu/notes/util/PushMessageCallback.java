/*
 * Parses the push notice response for PushManager2. Only the first entry is taken, copied into a
 * PushNotice, and passed to PushManager2.saveNoticeState, which decides whether it counts. When it
 * does, the Handler gets message 1 and a broadcast announces that parsing is complete. An empty
 * list or a JSON error saves null, and network failures are ignored.
 */
package com.baidu.notes.util;

import android.content.Intent;
import android.os.Handler;

import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PushMessageCallback extends NetworkClient {
	private Handler handler = null;
	final PushManager2 owner;

	@Override
	public final void onSuccess(Object text) {
		String dataString = (String)text;
		// Every "null" substring becomes an empty JSON string, so the getString calls below never
		// meet a JSON null. This also rewrites "null" inside other text.
		dataString = dataString.replaceAll("null", "\"\"");
		LogUtils.log(dataString);

		boolean gotOne = false;
		try {
			JSONObject jsonObject = new JSONObject(dataString);
			// A missing errno throws JSONException, handled below by saving null.
			int errno = jsonObject.getInt("errno");

			// A nonzero errno leaves the stored notice state untouched.
			if (errno == 0) {
				JSONArray data = jsonObject.getJSONArray("data");
				ArrayList<PushNotice> notices = new ArrayList<PushNotice>();

				if (data.length() > 0) {
					JSONObject jsonNotice = data.getJSONObject(0);
					PushNotice notice = new PushNotice(PushMessageCallback.this.owner);
					// JSON keys map to PushNotice fields as written, and the names do not match
					// one to one: id goes to status, updateTime to expireTime, isTop to enabled.
					notice.status = jsonNotice.getInt("id");
					notice.title = jsonNotice.getString("title");
					notice.content = jsonNotice.getString("content");
					notice.time = jsonNotice.getLong("createTime");
					notice.expireTime = jsonNotice.getLong("updateTime");
					notice.enabled = jsonNotice.getBoolean("isTop");
					notice.url = jsonNotice.getString("url");
					gotOne = PushManager2.saveNoticeState(notice);
				} else {
					PushManager2.saveNoticeState(null);
				}

				if (gotOne) {
					// The handler passed in must be non-null whenever a notice is accepted.
					handler.sendEmptyMessage(1);
					Intent intent = new Intent();
					intent.setAction("push_message_parser_complated");
					PushMessageCallback.this.owner.context.sendBroadcast(intent);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			PushManager2.saveNoticeState(null);
		}
	}

	@Override
	public final void onFailure(Throwable arg0) {
	}

	public PushMessageCallback(PushManager2 manager, Handler handler) {
		super();
		owner = manager;
		this.handler = handler;
	}
}
