/*
 * Closes the image viewer on a tap. A click finishes ImageShowerActivity only while the activity's
 * touchMode is still 3 (pressed but not moved); in any other mode it does nothing.
 */
package com.baidu.notes.activity;

import android.view.View;

import com.baidu.rp.lib.util.LogUtils;

final class ImageClickListener implements View.OnClickListener {
    final ImageShowerActivity activity;

    ImageClickListener(ImageShowerActivity activity){
        this.activity = activity;
    }

    @Override
	public final void onClick(View view) {
		LogUtils.debug((new StringBuilder("onClick")).append(activity.touchMode).toString());
		if (activity.touchMode == 3) {
			activity.finish();
			return;
		}
	}

}
