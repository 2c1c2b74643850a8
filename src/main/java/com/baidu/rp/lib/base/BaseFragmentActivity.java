/*
 * Fragment-hosting base activity that registers with BaseApplication the same way BaseActivity
 * does and reports resume and pause to StatService and PageTracker. Back presses, new intents and
 * activity results go through the fragment returned by getCurrentFragment. Back handling asks that
 * fragment first, then the support back stack, and only then lets the activity close. Subclasses
 * such as BaseTabFragmentActivity change which fragment counts as current by overriding
 * getCurrentFragment.
 */
package com.baidu.rp.lib.base;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.baidu.mobstat.StatService;
import com.baidu.rp.lib.crash.PageTracker;
import com.baidu.rp.lib.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本FragmentActivity
 */
public class BaseFragmentActivity extends FragmentActivity {

	private List fragmentStack = new ArrayList();
	protected FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a protected field so subclasses can use the support fragment manager without
		// looking it up again.
		fragmentManager = this.getSupportFragmentManager();
		Application application = this.getApplication();
		// 通过继承BaseApplication类来判断是否加入列表
		if (application instanceof BaseApplication) {
			// 通过调用BaseApplication类的addActivity方法向列表中加入Activity对象
			((BaseApplication) application).addActivity(this);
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
		PageTracker.setActivityName(getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		PageTracker.setActivityName("");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BaseFragment fragment = this.getCurrentFragment();
		if (fragment != null) {
			BaseFragment.reset();
		}
	}

	@Override
	public void onBackPressed() {
		BaseFragment fragment = getCurrentFragment();
		// A fragment returning true from consumesBackPress ends handling here, so neither the back
		// stack nor the activity reacts.
		if (fragment != null && fragment.consumesBackPress()) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else {
			// With no back-stack entries left, the activity removes itself from the application's
			// list before the superclass handles the back press.
			Application application = this.getApplication();
			if (application instanceof BaseApplication) {
				((BaseApplication) application).removeActivity(this);
			}
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.debug("requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
		// After the superclass call and logging, the result is also passed to the current
		// fragment, if there is one.
		BaseFragment fragment = getCurrentFragment();
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Treats the last element of fragmentStack as the current fragment and returns null when the
	 * stack is empty.
	 */
	public BaseFragment getCurrentFragment() {
		return this.fragmentStack.isEmpty() ? null : (BaseFragment) this.fragmentStack
				.get(this.fragmentStack.size() - 1);
	}
}
