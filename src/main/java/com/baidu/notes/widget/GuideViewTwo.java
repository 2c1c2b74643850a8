/*
 * Second guide page: a text image fades in and a photo image slides in from the left. playIntro
 * posts a DelayedIntroTaskTwo on this view 10 ms later, and hideContent removes both views from
 * layout.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.notes.R;

public class GuideViewTwo extends BaseGuideView {
	
	public GuideViewTwo(Context context) {
		super(context);
	}
	
	View textImageView;
	View photoImageView;

	public GuideViewTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The lookups need the inflated layout, so the show and hide methods must run after inflation.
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
        leftInAnimation.setDuration(500);
		photoImageView.startAnimation(leftInAnimation);
	}

    /**
     * Queued on the view's UI-thread message queue with a 10 ms delay.
     */
    @Override
    public final void playIntro() {
        postDelayed(new DelayedIntroTaskTwo(this), 10);
    }

	@Override
	public final void hideContent() {
        textImageView.setVisibility(View.GONE);
		photoImageView.setVisibility(View.GONE);
	}

}
