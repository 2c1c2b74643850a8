/*
 * Hides the capture screen's controls while the user draws on the scrawl view. When a stroke ends,
 * it brings them back with reSmearBtn and confirmBtn enabled.
 */
package com.baidu.notes.activity;

import com.baidu.rp.lib.widget.ScrawlListener;
import com.baidu.rp.lib.widget.ScrawlView;

final class OcrScrawlListener implements ScrawlListener {
	OcrScrawlListener(OcrActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrawlEnd(final ScrawlView scrawlView) {
		activity.reSmearBtn.setEnabled(true);
		activity.confirmBtn.setEnabled(true);
		activity.showControls();
	}

	@Override
	public final void onScrawlStart() {
		activity.hideControls();
	}

	final OcrActivity activity;
}
