/*
 * Base activity that adds itself to the application's open-activity list when created and removes
 * itself on back press, finish and destroy, but only when the application is a BaseApplication. It
 * also reports each resume and pause to StatService and PageTracker.
 */
package com.baidu.rp.lib.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.baidu.rp.lib.crash.PageTracker;

/**
 * 基本Activity
 */
public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Application application = this.getApplication();
		// 通过继承BaseApplication类来判断是否加入列表
		if (application instanceof BaseApplication) {
			// 通过调用BaseApplication类的addActivity方法向列表中加入Activity对象
			((BaseApplication) application).addActivity(this);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removal runs from onBackPressed, finish and onDestroy, so one activity is often removed
		// more than once. Repeats do nothing because removeActivity checks membership first.
		Application application = this.getApplication();
		if (application instanceof BaseApplication) {
			((BaseApplication) application).removeActivity(this);
		}
	}

	@Override
	public void finish() {
		super.finish();
		Application application = this.getApplication();
		if (application instanceof BaseApplication) {
			((BaseApplication) application).removeActivity(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Application application = this.getApplication();
		if (application instanceof BaseApplication) {
			((BaseApplication) application).removeActivity(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// The class name is recorded while the activity is resumed and replaced by an empty name
		// in onPause.
		PageTracker.setActivityName(getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		PageTracker.setActivityName("");
	}
}
