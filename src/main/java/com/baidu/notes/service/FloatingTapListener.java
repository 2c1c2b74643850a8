/*
 * Gesture listener that opens the floating tools overlay on a single tap. It inflates
 * FloatingToolsView once and keeps it in the service, adds it as a full-screen, non-focusable
 * system window, and switches the icon to its active image. It then registers a
 * FloatingToolsCloseListener that removes the overlay again.
 */
package com.baidu.notes.service;

import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.baidu.notes.R;
import com.baidu.notes.widget.FloatingToolsView;

/**
 * 手势相应类
 * 
 */
final class FloatingTapListener extends
		GestureDetector.SimpleOnGestureListener {

	final FloatingService service;

	FloatingTapListener(FloatingService floatingService) {
		service = floatingService;
	}

	/**
	 * 单击事件，添加显示浮动菜单
	 */
	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		if (service.toolsView == null) {
			LayoutInflater inflater = LayoutInflater.from(service
					.getApplication());
			service.toolsView = (FloatingToolsView) inflater.inflate(
					R.layout.activity_floating_tools, null);
		}

		WindowManager.LayoutParams windowparams = new WindowManager.LayoutParams();
		windowparams.type = LayoutParams.TYPE_PHONE; // 系统提示类型,重要
		windowparams.format = 1;
		windowparams.flags = LayoutParams.FLAG_NOT_FOCUSABLE; // 不能抢占聚焦点
		windowparams.width = LayoutParams.MATCH_PARENT;
		windowparams.height = LayoutParams.MATCH_PARENT;
		// A view can belong to only one window, so the overlay must be closed through
		// FloatingToolsCloseListener before another tap adds it again.
		service.windowManager.addView(service.toolsView, windowparams);

		service.floatIcon.setImageResource(R.drawable.icon108_quickbutton_active);

		service.toolsView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));

		// A fresh close listener is set on every open; it reaches the service through this tap
		// listener.
		service.toolsView.setOnToolsClickListener(new FloatingToolsCloseListener(this));
		return super.onSingleTapUp(e);

	}
}
