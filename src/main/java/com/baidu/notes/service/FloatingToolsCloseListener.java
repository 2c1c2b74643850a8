/*
 * When FloatingToolsView reports a tools click, removes the overlay from the window manager and
 * restores the icon's normal image, undoing what FloatingTapListener set up.
 */
package com.baidu.notes.service;

import android.view.View;

import com.baidu.notes.R;

final class FloatingToolsCloseListener implements View.OnClickListener {

	final FloatingTapListener tapListener;

	FloatingToolsCloseListener(FloatingTapListener floatingTapListener) {
		tapListener = floatingTapListener;
	}

	@Override
	public final void onClick(View view) {
		tapListener.service.windowManager.removeView(tapListener.service.toolsView);
        tapListener.service.floatIcon.setImageResource(R.drawable.icon108_quickbutton_normal);
	}
}
