/*
 * Keeps a draggable floating icon on screen as a system window above other apps. onCreate
 * registers the screenshot receiver, builds window parameters anchored at the top-left, adds the
 * inflated float layout and measures it so the icon size is known, then attaches the touch and
 * click listeners. FloatingTouchListener moves the window through the shared layoutParams.
 * FloatingTapListener opens the tools overlay through the shared windowManager and toolsView.
 * After a drag or rotation the icon snaps to the nearer side edge. onDestroy removes the window
 * and unregisters the receiver.
 */
package com.baidu.notes.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.notes.R;
import com.baidu.notes.widget.FloatingToolsView;

public class FloatingService extends Service {

	LinearLayout floatLayout;
	ImageView floatIcon;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	int screenWidth;
	int screenHeight;
	GestureDetector gestureDetector;
	/**
	 * Stays null until the first single tap inflates it; later taps reuse the same view.
	 */
	FloatingToolsView toolsView = null;

	private GestureDetector.SimpleOnGestureListener gestureListener = new FloatingTapListener(this);

	/**
	 * 截图成功后的广播
	 */
	private BroadcastReceiver screenShotReceiver = new ScreenShotReceiver(this);

	@Override
	public void onCreate() {

		super.onCreate();
		Log.i("FxService", "oncreat");

		// 注册截屏广播
		IntentFilter shootFilter = new IntentFilter();
		shootFilter.addAction("com.baidu.notes.shoot_screen");
		// The receiver stays registered for the life of the service and is unregistered in
		// onDestroy.
		registerReceiver(screenShotReceiver, shootFilter);

		// 获取WindowManager
		layoutParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) getApplication().getSystemService(
				getApplication().WINDOW_SERVICE);
		Log.i("FxService", "mWindowManager--->" + windowManager);

		// 设置LayoutParams(全局变量）相关参数
		layoutParams.type = LayoutParams.TYPE_PHONE; // 系统提示类型,重要
		layoutParams.format = 1;
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE; // 不能抢占聚焦点

		layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
		// 以屏幕左上角为原点，设置x、y初始值
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		// The icon starts at the right edge: x is the full width and y is half the width, not half
		// the height. For example, a width of 720 puts y at 360.
		layoutParams.x = screenWidth;
		layoutParams.y = screenWidth / 2;
		Log.i("FxService", "width:" + screenWidth);
		Log.i("FxService", "height:" + screenHeight);

		// 设置悬浮窗口长宽数据
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(getApplication());
		// 获取浮动窗口视图所在布局
		floatLayout = (LinearLayout) inflater.inflate(R.layout.float_layout,
				null);

		// The window is added before findViewById and measure run, so its first layout uses
		// WRAP_CONTENT sizes.
		windowManager.addView(floatLayout, layoutParams);

		floatIcon = (ImageView) floatLayout.findViewById(R.id.float_id);
		// Measuring with UNSPECIFIED specs fills in the measured sizes before any layout pass, and
		// FloatingTouchListener needs those sizes to centre the icon under the finger.
		floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		Log.i("FxService", "Width/2--->" + floatIcon.getMeasuredWidth() / 2);
		Log.i("FxService", "Height/2--->" + floatIcon.getMeasuredHeight() / 2);

		// The detector is not attached to any view; FloatingTouchListener passes every touch event
		// to it, which is how single taps are recognised.
		gestureDetector = new GestureDetector(this, gestureListener);

		// 设置监听浮动窗口的触摸移动
		floatIcon.setOnTouchListener(new FloatingTouchListener(this));

		// 浮动窗口按钮点击事件
		floatIcon.setOnClickListener(new FloatingClickListener(this));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		// After rotation the icon snaps to the side it was nearer. On a new width of 1280, an x of
		// 700 exceeds 640 and moves to 1280, while an x of 300 moves to 0.
		if (layoutParams.x > screenWidth / 2) {
			layoutParams.x = screenWidth;
		} else {
			layoutParams.x = 0;
		}

		windowManager.updateViewLayout(floatLayout, layoutParams);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (floatLayout != null) {
			windowManager.removeView(floatLayout);
		}
		if (screenShotReceiver != null) {
			unregisterReceiver(screenShotReceiver);
		}
	}

}
