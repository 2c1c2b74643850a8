/*
 * Runnable that gives every current child of a guide page the same scale on both axes.
 */
package com.baidu.notes.widget;

/**
 * Scales each child of a guide page, drawn for a 720px wide screen, to the real screen width.
 */
final class ScreenScaleTask implements Runnable {

	final BaseGuideView guideView;
	private final float scale;

	ScreenScaleTask(BaseGuideView guideView, float scale) {
		this.guideView = guideView;
		this.scale = scale;
	}

	@Override
	public final void run() {
		for (int i = 0; i < guideView.getChildCount(); i++) {
			// Scaling is visual, about each child's pivot. With a scale of 1.5, a 100-pixel child
			// draws 150 pixels wide.
			guideView.getChildAt(i).setScaleX(scale);
			guideView.getChildAt(i).setScaleY(scale);
		}
	}
}
