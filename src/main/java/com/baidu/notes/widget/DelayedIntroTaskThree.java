/*
 * Runnable that makes GuideViewThree's text image and both photo images visible when it runs,
 * reading the views directly from the page's fields.
 */
package com.baidu.notes.widget;

import android.view.View;

/**
 * GuideViewThree.playIntro's delayed part: shows the page's views.
 */
final class DelayedIntroTaskThree implements Runnable {

	final GuideViewThree guideView;

	DelayedIntroTaskThree(GuideViewThree guideView) {
		this.guideView = guideView;
	}

	@Override
	public final void run() {
		guideView.textImageView.setVisibility(View.VISIBLE);
		guideView.photoImageView1.setVisibility(View.VISIBLE);
		guideView.photoImageView2.setVisibility(View.VISIBLE);
	}
}
