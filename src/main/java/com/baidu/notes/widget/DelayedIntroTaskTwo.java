/*
 * Runnable that makes GuideViewTwo's text image and photo image visible when it runs, reading both
 * views directly from the page's fields.
 */
package com.baidu.notes.widget;

import android.view.View;

/**
 * GuideViewTwo.playIntro's delayed part: shows the page's views.
 */
final class DelayedIntroTaskTwo implements Runnable {

	final GuideViewTwo guideView;

	DelayedIntroTaskTwo(GuideViewTwo guideView) {
		this.guideView = guideView;
	}

	@Override
	public final void run() {
		guideView.textImageView.setVisibility(View.VISIBLE);
		guideView.photoImageView.setVisibility(View.VISIBLE);
	}
}
