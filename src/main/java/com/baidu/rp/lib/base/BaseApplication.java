/*
 * Application base that sets logging from the debuggable flag and initialises the library helpers
 * at startup. It keeps a list of open activities that BaseActivity and BaseFragmentActivity add to
 * when created and remove from when closed. Adds and removes lock on the application instance.
 */
package com.baidu.rp.lib.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.baidu.rp.lib.crash.PageTracker;
import com.baidu.rp.lib.util.ComponentInit;
import com.baidu.rp.lib.util.DensityUtil;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.PrefsStore;
import com.baidu.rp.lib.widget.WidgetInit;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本application 管理已打开的Activity列表
 */
public class BaseApplication extends Application {
	private boolean debuggable = false;
	// 定义一个保存Activity的列表
	private List activities = new ArrayList();

	@Override
	public void onCreate() {
		super.onCreate();
		// True when the installed app carries the debuggable flag; this alone decides whether
		// LogUtils is enabled.
		debuggable = 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
		if (debuggable) {
			LogUtils.enable();
		}else {
			LogUtils.disable();
		}
		PrefsStore.initPrefs(this);
		WidgetInit.init(this);
		ComponentInit.init(this);
		DensityUtil.init(this);
		PageTracker.init(this);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		activities.clear();
		activities = null;
	}

	/**
	 * 添加Activity
	 */
	public final void addActivity(Activity act) {
		synchronized (this) {
			// A duplicate add is ignored, so each activity appears in the list at most once.
			if (!activities.contains(act)) {
				activities.add(act);
			}
		}
	}

	/**
	 * 获取已加入列表的Activity 返回的是一个Activity的列表
	 */
	public final List getActivities() {
		// Returns the list object itself, not a copy.
		return activities;
	}

	/**
	 * 删除Activity
	 */
	public final void removeActivity(Activity act) {
		synchronized (this) {
			if (activities.contains(act)) {
				activities.remove(act);
			}
		}
	}
}
