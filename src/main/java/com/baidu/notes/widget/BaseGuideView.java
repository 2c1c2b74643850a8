/*
 * Base for guide pages that share one set of slide and fade animations and a one-time screen-width
 * scaling step. Both constructors load all eight animations from resources, so they are ready
 * before any subclass callback runs. Subclasses implement showContent, playIntro and hideContent,
 * and use the public animation fields to start their own views' transitions.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.baidu.notes.R;
import com.baidu.rp.lib.util.DensityUtil;

public abstract class BaseGuideView extends FrameLayout {

    /**
     * Public so subclasses can start them directly; each subclass sets the duration on the shared
     * instance before use.
     */
    public Animation leftInAnimation;
    public Animation rightInAnimation;
    public Animation leftOutAnimation;
    public Animation rightOutAnimation;
    public Animation bottomInAnimation;
    public Animation bottomOutAnimation;
    public Animation alphaInAnimation;
    public Animation alphaOutAnimation;

    public BaseGuideView(Context context) {
        super(context);
        initAnimations();
    }

	public BaseGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
	}

    /**
     * Each field gets its own Animation loaded from an anim resource, using the context of the
     * view being built.
     */
    private void initAnimations() {
        leftInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_in);
        leftOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_out);
        rightInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
        rightOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
        bottomInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        bottomOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        alphaInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.login_alpha_in);
        alphaOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.login_alpha_out);
    }

	/**
	 * Guards applyScreenScale so that its task is posted once per view instance.
	 */
	private boolean scaleApplied = false;

	/**
	 * Called to reveal the page's views, usually with animations.
	 */
	public abstract void showContent();
    /**
     * Called to start the page's introduction; each subclass decides how.
     */
    public abstract void playIntro();
    /**
     * Called to take the page's views out of layout.
     */
    public abstract void hideContent();

	/**
	 * The scale is the screen width divided by 720, so a 1080-pixel-wide screen gives 1.5 and a
	 * 720-pixel one gives 1.0. The work is deferred as a ScreenScaleTask on a new Handler, which
	 * binds to the calling thread's Looper, so this must be called on a thread that has one,
	 * normally the UI thread.
	 */
	public final void applyScreenScale() {
		if (!scaleApplied) {
			// scale relative to a 720px wide layout
			float screenScale = DensityUtil.getScreenWidth() / 720.0f;
			new Handler().post(new ScreenScaleTask(this, screenScale));
			// Set straight after posting, so a second call before the task runs still posts
			// nothing.
			scaleApplied = true;
		}
	}

}
