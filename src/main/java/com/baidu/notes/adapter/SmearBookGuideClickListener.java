/*
 * On click, marks the guide as shown and then finishes it for the SmearBookGuideAdapter passed to
 * the constructor.
 */
package com.baidu.notes.adapter;

import android.view.View;

final class SmearBookGuideClickListener implements View.OnClickListener {
    final SmearBookGuideAdapter adapter;

    SmearBookGuideClickListener(SmearBookGuideAdapter adp) {
        adapter = adp;
    }

    public final void onClick(View v) {
        SmearBookGuideAdapter.markGuideShown();
        SmearBookGuideAdapter.finishGuide(adapter);
    }
}
