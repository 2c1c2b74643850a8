/*
 * Uploads the crash log that PageTracker writes. A single instance, bound to the application
 * context, reads fatal_error.log from the CrashUtils crash directory. It builds request parameters
 * from device, app and CrashUtils data and posts them with the shared ApiHttpClient.
 * CrashUploadCallback deletes the file after a successful response, so a log whose upload fails
 * stays on disk for the next call.
 */
package com.baidu.rp.lib.crash;

import android.content.Context;
import android.os.Build;

import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.ComponentInit;
import com.baidu.rp.lib.util.IoUtils;
import com.baidu.rp.lib.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

/**
 * 上报接口
 */
public final class CrashReporter {

	// 单例模式
	private static CrashReporter instance = null;
	private Context context = null;
	public static ApiHttpClient uploader = new ApiHttpClient();

	private CrashReporter(Context context) {
		// Keeps the application context rather than the caller's, because the instance lives on in
		// a static field.
		this.context = context.getApplicationContext();
	}

	/**
	 * 获取实例
	 * @param context 上下文
	 * @return CrashReporter 返回上报类实例
	 */
	public static CrashReporter getInstance(Context context) {
		// The instance is created on the first call; later calls return it and ignore their
		// context argument.
		if (instance == null) {
			instance = new CrashReporter(context);
		}
		return instance;
	}
	
	/**
	 * Set on each upload attempt and read later by CrashUploadCallback to delete the file; it is
	 * null until uploadFatalError first runs.
	 */
	File logFile;

	/**
	 * 上报致命错误
	 */
	public final void uploadFatalError() {
		FileInputStream input = null;
		ByteArrayOutputStream output = null;
		try {
			logFile =new File(CrashUtils.getCrashDirectory(context), "fatal_error.log");
			// 本地日志小于50字节时不上报
			if (logFile.length() < 50){
				return;
			}
			// 读入字节，用于上报
			input = new FileInputStream(logFile);
			output = new ByteArrayOutputStream(1024);
			// The whole log is copied into memory, so the request holds its own bytes and both
			// file streams can be closed in finally.
			StreamUtils.copy(input, output);
			// 获取字节数组
			byte[] bytes = output.toByteArray();
			if (bytes == null) {
				return;
			}

			// 获取参数
			String crashUrl = "http://crash.example/crashplatform/" + "crashUpload.php";
			RequestParams params = new RequestParams();
			params.add("net", CrashUtils.getNetworkType(context));
			params.put("module", "crash");
			params.put("version", String.valueOf(ComponentInit.getVersionName()));
			params.put("os", "android");
			params.put("os_version", Build.VERSION.RELEASE);
			params.put("from", ComponentInit.getChannel());
			params.put("phone", ComponentInit.getModel());
			params.put("cuid", ComponentInit.getCuid());
			params.put("imei", ComponentInit.getImei());

			// product and sub_sys come from the asset properties, or from the package-name
			// defaults that CrashUtils fills in.
			Map map = CrashUtils.getErrorLogInfo(context);
			params.put("product", (String) map.get("product"));
			params.put("sub_sys", (String) map.get("sub_sys"));

			// 字节流
			params.put("logfile", new ByteArrayInputStream(bytes));

			// The log is deleted only in CrashUploadCallback's success handler, so any other
			// outcome leaves it to be sent again.
			uploader.post(crashUrl, params, new CrashUploadCallback(this));
		} catch (Exception e) {
			// ignore
		} finally {
			// Any exception is swallowed and leaves the log on disk; both streams are closed
			// whether or not the post was made.
			IoUtils.close(output);
			IoUtils.close(input);
		}
	}
	
}
