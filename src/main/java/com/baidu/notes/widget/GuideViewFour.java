/*
 * Fourth guide page with a text image, three photo images and a start button. Views are looked up
 * after inflation; showContent shows all five and animates them, hideContent removes all five from
 * layout, and playIntro shows only the four images without animation.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.notes.R;

public class GuideViewFour extends BaseGuideView {

	private View startButtonView;

	public GuideViewFour(Context context) {
		super(context);
	}
	
	private View photoImageView1;
    private View photoImageView2;
    private View photoImageView3;
    private View textImageView;

	public GuideViewFour(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Lookups happen after inflation, so the show and hide methods need the layout to contain all
	 * five ids.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        textImageView = findViewById(R.id.text_img_view);
		photoImageView1 = findViewById(R.id.photo_img_view1);
		photoImageView2 = findViewById(R.id.photo_img_view2);
		photoImageView3 = findViewById(R.id.photo_img_view3);
		startButtonView = findViewById(R.id.iv_start_SmearBook);
	}

	@Override
	public final void showContent() {
        textImageView.setVisibility(View.VISIBLE);
		photoImageView1.setVisibility(View.VISIBLE);
		photoImageView2.setVisibility(View.VISIBLE);
		photoImageView3.setVisibility(View.VISIBLE);
		startButtonView.setVisibility(View.VISIBLE);
        // Animation instances are shared between views: one duration change covers every view
        // started with that instance.
        alphaInAnimation.setDuration(500);
        textImageView.startAnimation(alphaInAnimation);
        rightInAnimation.setDuration(500);
		photoImageView1.startAnimation(rightInAnimation);
		photoImageView2.startAnimation(rightInAnimation);
		startButtonView.startAnimation(rightInAnimation);
		photoImageView3.startAnimation(alphaInAnimation);
	}

    /**
     * The start button is left as it was.
     */
    @Override
    public final void playIntro() {
        textImageView.setVisibility(View.VISIBLE);
        photoImageView1.setVisibility(View.VISIBLE);
        photoImageView2.setVisibility(View.VISIBLE);
        photoImageView3.setVisibility(View.VISIBLE);
    }

	@Override
	public final void hideContent() {
        textImageView.setVisibility(View.GONE);
		photoImageView1.setVisibility(View.GONE);
		photoImageView2.setVisibility(View.GONE);
		photoImageView3.setVisibility(View.GONE);
		startButtonView.setVisibility(View.GONE);
	}

}
