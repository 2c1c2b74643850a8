/*
 * Response handler for the crash upload. After the base handler's success step, it deletes the log
 * file recorded on the CrashReporter.
 */
package com.baidu.rp.lib.crash;

import com.baidu.rp.lib.net.JsonResponseHandler;

import org.json.JSONObject;

final class CrashUploadCallback extends JsonResponseHandler {

	final CrashReporter reporter;

	CrashUploadCallback(CrashReporter reporter) {
		this.reporter = reporter;
	}

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
    	super.onSuccess(statusCode, response);
        // 上报成功的话，删除本地
    	reporter.logFile.delete();
    }
}
