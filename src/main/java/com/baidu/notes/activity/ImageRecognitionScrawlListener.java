/*
 * Hides the image recognition toolbars while the user smears over the image, and shows them again
 * when the stroke ends.
 */
package com.baidu.notes.activity;

import com.baidu.rp.lib.widget.ScrawlListener;
import com.baidu.rp.lib.widget.ScrawlView;

final class ImageRecognitionScrawlListener implements ScrawlListener{
    final ImageRecognitionActivity activity;

    ImageRecognitionScrawlListener(ImageRecognitionActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onScrawlEnd(ScrawlView view) {
        // The confirm and re-smear buttons are only ever enabled here, once the drawn area passes
        // validateBounds. A stroke that fails the check leaves both buttons as they were.
        if (view.validateBounds()) {
            activity.confirmBtn.setEnabled(true);
            activity.reSmearBtn.setEnabled(true);
        }
        activity.showToolbars();
	}

	@Override
    public final void onScrawlStart() {
        this.activity.hideToolbars();
	}
}
