/*
 * Click listener for the floating icon; onClick has an empty body, so taps take effect through the
 * gesture detector that FloatingTouchListener feeds.
 */
package com.baidu.notes.service;

import android.view.View;

final class FloatingClickListener implements View.OnClickListener {
	
	final FloatingService service;

	FloatingClickListener(FloatingService floatingService) {
		service =floatingService;
	}

	@Override
	public final void onClick(View view) {
	}
}
