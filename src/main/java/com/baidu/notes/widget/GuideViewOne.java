/*
 * First guide page: a text image that fades in and a photo image that slides up from the bottom.
 * playIntro defers to a DelayedIntroTaskOne posted 10 ms later on this view, and hideContent
 * removes both views from layout.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.notes.R;

public class GuideViewOne extends BaseGuideView {

	public GuideViewOne(Context context) {
		super(context);
	}
	
	View photoImageView;
	View textImageView;

	public GuideViewOne(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The view lookups rely on the inflated layout, so the show and hide methods must not run
	 * before inflation.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		textImageView = findViewById(R.id.text_img_view);
		photoImageView = findViewById(R.id.photo_img_view);
	}

	@Override
	public final void showContent() {
        textImageView.setVisibility(View.VISIBLE);
		photoImageView.setVisibility(View.VISIBLE);
        alphaInAnimation.setDuration(500);
        textImageView.startAnimation(alphaInAnimation);
        bottomInAnimation.setDuration(500);
		photoImageView.startAnimation(bottomInAnimation);
	}

    /**
     * postDelayed on the view queues the task on the UI thread rather than running it now.
     */
    @Override
    public final void playIntro() {
        postDelayed(new DelayedIntroTaskOne(this), 10);
    }

	@Override
	public final void hideContent() {
        textImageView.setVisibility(View.GONE);
		photoImageView.setVisibility(View.GONE);
	}

}
