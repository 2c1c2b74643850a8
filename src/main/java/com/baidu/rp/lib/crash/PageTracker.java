/*
 * Records uncaught exceptions in a local log and starts the upload of earlier ones. init installs
 * the single instance as the default uncaught-exception handler and asks CrashReporter to send any
 * saved fatal_error.log. uncaughtException appends a block for the new crash through
 * saveCrashInfo, and the process is killed. setActivityName sets the screen name written into each
 * block. All state is static, and appContext is set only by init.
 */
package com.baidu.rp.lib.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.rp.lib.util.ComponentInit;
import com.baidu.rp.lib.util.IoUtils;
import com.baidu.rp.lib.util.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 错误日志记录类
 */
public final class PageTracker implements Thread.UncaughtExceptionHandler {

	// 默认单例模式
	private static PageTracker instance = null;
	// 上次调用Activity
	private static String activityName;
	// 系统默认处理（系统退出）
	private static Thread.UncaughtExceptionHandler defaultHandler;
	// 应用Context
	private static Context appContext;

	/**
	 * Only the first call creates the instance and stores the previous default handler. Later
	 * calls just reinstall the handler and retry the upload, so defaultHandler never refers back
	 * to this instance.
	 */
	public static void init(Context context) {
		if (null == instance) {
			instance = new PageTracker();
			appContext = context.getApplicationContext();
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		// 设置默认捕获异常处理类为自己
		Thread.setDefaultUncaughtExceptionHandler(instance);

		// 上报所有异常
		CrashReporter.getInstance(context).uploadFatalError();
	}

	/**
	 * Stored statically and written as the activity line of the next crash block; a null or empty
	 * name is left out.
	 */
	public static void setActivityName(String name){
		activityName = name;
	}
	
	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
        // 处理异常
		boolean handled = false;
        // A null throwable writes nothing and counts as unhandled.
        if (throwable != null) {
            throwable.printStackTrace();
            handled = saveCrashInfo(throwable)!=null;
        }
        // The stored default handler is called only when nothing was saved and a handler existed
        // at init; otherwise the process is killed here.
        if (!handled && defaultHandler != null) {
        	// 由默认Handler继续处理
        	// 这里是由系统的DefaultUncaughtExceptionHandler处理
        	defaultHandler.uncaughtException(thread, throwable);
        } else {
        	// Kill主线程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
	}
	
    /**
     * 保存错误信息到本地文件
     * @param throwable 异常
     * @return String 返回文件路径
     */
    private static String saveCrashInfo(Throwable throwable) {
    	// The throwable's stack trace and each nested cause are printed into one string, which
    	// becomes the error entry.
    	StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        FileWriter fileWriter = null;
        try {
    	    File file = new File(CrashUtils.getCrashDirectory(appContext), "fatal_error.log");
       	    Map errorInfo = CrashUtils.getErrorLogInfo(appContext);
   		    String product = (String) errorInfo.get("product");
   		    LogUtils.debug("product:" + product);
   		    // Blocks are appended only while the log is under 512 KiB (524288 bytes). Beyond that
   		    // nothing is written, but the path is still returned and counts as saved.
   		    if (file.length() < 512 * 1024) {
   	            fileWriter = new FileWriter(file, true);
   	    	    // Each block opens with a timestamp line and a product_crash_info marker. It holds
   	    	    // name=value lines and closes with product_crash_info_end and an empty line.
   	    	    writeLine(fileWriter, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()), null);
   	    	    writeLine(fileWriter, product + "_crash_info", null);
    	        writeLine(fileWriter, "version", ComponentInit.getVersionName());
    	        writeLine(fileWriter, "model", ComponentInit.getModel());
    	        writeLine(fileWriter, "net", CrashUtils.getNetworkType(appContext));
    	        writeLine(fileWriter, "android_version", Build.VERSION.RELEASE);
    	        writeLine(fileWriter, "android_sdk", String.valueOf(
    	        		Build.VERSION.SDK_INT));
    	        writeLine(fileWriter, "from", ComponentInit.getChannel());
    	        // from and current_from both take the same getChannel value.
    	        writeLine(fileWriter, "current_from", ComponentInit.getChannel());
    	        writeLine(fileWriter, "client_id", ComponentInit.getCuid());
    	        writeLine(fileWriter, "imei", ComponentInit.getImei());
    			if( !TextUtils.isEmpty(activityName)){
    	        	writeLine(fileWriter, "activity", activityName);
    	        }
    			
    			long maxMemory = Runtime.getRuntime().maxMemory();
    	        writeLine(fileWriter, "maxMemory", String.valueOf(maxMemory));
    	        // 异常类型
    	        writeLine(fileWriter, "crash_type", throwable.getClass().getName());

    	        // Looks up this process's name among the running processes; nothing is written
    	        // when the list is null or holds no match.
    	        ActivityManager am = (ActivityManager) appContext.getSystemService(
    	        		Context.ACTIVITY_SERVICE);
    	        List<ActivityManager.RunningAppProcessInfo> procs = 
    	        		am.getRunningAppProcesses();
    	        int myPid = android.os.Process.myPid();
    	        int size = (procs == null ? 0 : procs.size());
    	        for (int i = 0; i < size; i++) {
    	        	if (procs.get(i).pid == myPid) {
    	        		writeLine(fileWriter, "process_name", procs.get(i).processName);
    	        		break;
    	        	}
    	        }

    	        writeLine(fileWriter, "error", writer.toString());
    	        writeLine(fileWriter, product + "_crash_info_end", null);
    	        fileWriter.append("\n");
    	        fileWriter.flush();
   		    }
	        return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(printWriter);
            IoUtils.close(fileWriter);
            // killProcess runs in finally on both the success and the exception path, after both
            // writers are closed.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return null;
    }

	/**
	 * Writes name=value and a newline, or only name when value is null. A failed write is dropped,
	 * so the rest of the block is still attempted.
	 */
	private static void writeLine(FileWriter writer, String name, String value) {
		try {
			writer.append(name);
	        if (value != null) {
	        	writer.append("=");
	        	writer.append(value);
	        }
	        writer.append("\n");
		} catch (Exception e) {
			// 写入失败时忽略
		}
    }
}
