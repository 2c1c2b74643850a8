/*
 * Drags the floating icon by rewriting service.layoutParams from raw screen coordinates, and
 * passes every event to the service's gesture detector first so taps are still detected. DOWN
 * records a vertical offset, MOVE centres the icon under the finger, and UP snaps it to the left
 * or right edge.
 */
package com.baidu.notes.service;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 悬浮窗触摸移动类
 * 
 */
final class FloatingTouchListener implements View.OnTouchListener {

	final FloatingService service;

	int barHeight;
	MotionEvent lastEvent;

	FloatingTouchListener(FloatingService floatingService) {
		service = floatingService;
		// The value -1 is only a placeholder; every drag starts with DOWN, which computes the real
		// offset before any MOVE uses it.
		barHeight = -1;
	}

	/**
	 * 触摸监听器，更新悬浮图标位置
	 */
	@SuppressLint("NewApi")
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		service.gestureDetector.onTouchEvent(event);// 手势检测

		lastEvent = event;
		Log.i("FxService", "RawY" + event.getRawY());
		Log.i("FxService", "Y" + event.getY());
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:// 触摸移动时
			// Subtracting half the measured size centres the icon on the finger, and subtracting
			// barHeight converts the screen y into window y.
			service.layoutParams.x = (int) lastEvent.getRawX()
					- service.floatIcon.getMeasuredWidth() / 2;
			service.layoutParams.y = rawY
					- service.floatIcon.getMeasuredHeight() / 2 - barHeight;
			break;
		case MotionEvent.ACTION_DOWN:// 触摸按下时
			// 获取相对屏幕的坐标，即以屏幕左上角为原点
			float y = lastEvent.getY();
			// The offset is what the window's y and the touch's y inside the icon do not explain.
			// For example, rawY 400, local y 20 and window y 300 give 80.
			barHeight = rawY - (int) y - service.layoutParams.y;
			Log.i("FxService", "bar height: " + barHeight);
			return false;
		case MotionEvent.ACTION_UP:// 触摸结束
			// A release past the middle snaps right: on a width of 720, a release at x 500 sets x
			// to 720, and a release at 200 sets x to 0.
			if (rawX > (service.screenWidth / 2))
				service.layoutParams.x = service.screenWidth;
			else {
				service.layoutParams.x = 0;
			}
			break;
		default:
			return false;
		}
		// 手指移动的时候更新小悬浮窗的位置
		service.windowManager.updateViewLayout(service.floatLayout, service.layoutParams);
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
