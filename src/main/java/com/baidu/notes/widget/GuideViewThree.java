/*
 * Third guide page: a text image fades in while one photo slides in from the right and another
 * rises from the bottom. playIntro posts a DelayedIntroTaskThree on this view 10 ms later, and
 * hideContent removes all three views from layout.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.notes.R;

public class GuideViewThree extends BaseGuideView {
	
	public GuideViewThree(Context context) {
		super(context);
	}
	
	View textImageView;
	View photoImageView1;
	View photoImageView2;

	public GuideViewThree(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Fields stay null until inflation finishes, so the show and hide methods need a fully
	 * inflated layout.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		textImageView = findViewById(R.id.text_img_view);
		photoImageView1 = findViewById(R.id.photo_img_view1);
		photoImageView2 = findViewById(R.id.photo_img_view2);
	}

	/**
	 * Visibility is set before the animations start so the views are drawn while the animations
	 * play.
	 */
	@Override
	public final void showContent() {
        textImageView.setVisibility(View.VISIBLE);
		photoImageView1.setVisibility(View.VISIBLE);
		photoImageView2.setVisibility(View.VISIBLE);
        alphaInAnimation.setDuration(500);
		textImageView.startAnimation(alphaInAnimation);
        rightInAnimation.setDuration(500);
		photoImageView1.startAnimation(rightInAnimation);
        bottomInAnimation.setDuration(500);
		photoImageView2.startAnimation(bottomInAnimation);
	}

    /**
     * The 10 ms delay puts the task after the current UI-thread work.
     */
    @Override
    public final void playIntro() {
        postDelayed(new DelayedIntroTaskThree(this), 10);
    }

	@Override
	public final void hideContent() {
        textImageView.setVisibility(View.GONE);
		photoImageView1.setVisibility(View.GONE);
		photoImageView2.setVisibility(View.GONE);
	}

}
