/*
 * Passes the reply to PageExporter's export request on to an ExportCallback, as success text with
 * line feeds removed or as a failure call. With a null callback, results are only logged.
 */
package com.baidu.notes.util;

import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;

final class ExportResponseHandler extends NetworkClient {
	private final ExportCallback callback;
    final PageExporter owner;

	ExportResponseHandler(PageExporter pageExporter, ExportCallback callback) {
		super();
		owner = pageExporter;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(int statusCode, Object dataObj) {
		// The cast requires the response body to arrive as a String.
		String dataString = (String) dataObj;
		super.onSuccess(statusCode, dataString);
		// Only \n is removed, so any \r characters stay in the text.
		dataString = dataString.replaceAll("\n", "");
		LogUtils.log(statusCode + ", " + dataString);
		if (null != this.callback) {
		    this.callback.onExportSucceeded(dataString);
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		LogUtils.log(content);
        if (null != this.callback) {
            this.callback.onExportFailed();
        }
	}
}
