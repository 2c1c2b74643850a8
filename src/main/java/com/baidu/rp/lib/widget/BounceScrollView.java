/*
 * Gives a scroll view an elastic overscroll. While the content sits at its top or bottom scroll
 * limit, finger moves drag the single child by half the finger distance, and on release the child
 * is laid back at its saved bounds with a 300 ms slide. onFinishInflate captures the child, and
 * onTouchEvent keeps state between events in lastY, isPulling and originalRect. Every event is
 * still handed on to ScrollView, so ordinary scrolling continues.
 */
package com.baidu.rp.lib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {

    private View      childView;
    private Rect      originalRect = new Rect();
    private float     lastY;
    private boolean   isPulling    = false;

    public BounceScrollView(Context context){
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Runs only for XML inflation; a view built in code keeps childView null and gets plain
        // ScrollView behaviour.
        if (getChildCount() > 0) {
            childView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (childView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    float nowY = ev.getY();
                    // Positive when the finger moves up; e.g. lastY 300 and nowY 340 give -40.
                    int deltaY = (int) (this.lastY - nowY);
                    if (!isPulling) {
                        deltaY = 0;
                    }
                    this.lastY = nowY;
                    boolean isScrollToTopOrBtm = false;
                    if (childView != null) {
                        // offset is the largest scroll position, so the test below matches at
                        // either end; content shorter than the view gives a negative offset, and
                        // then only the top check can match.
                        int offset = childView.getMeasuredHeight() - getHeight();
                        int scrollY = getScrollY();
                        if ((scrollY == 0) || (scrollY == offset)) {
                            isScrollToTopOrBtm = true;
                        }
                    }
                    if (isScrollToTopOrBtm) {
                        // Saved once per gesture, so later moves keep the resting bounds rather
                        // than the dragged ones.
                        if (originalRect.isEmpty()) {
                            originalRect.set(childView.getLeft(),
                                    childView.getTop(),
                                    childView.getRight(),
                                    childView.getBottom());
                        }
                        // Halving the delta gives resistance: the -40 delta above moves the child
                        // down 20 px.
                        childView.layout(childView.getLeft(),
                                childView.getTop() - (deltaY / 2),
                                childView.getRight(),
                                childView.getBottom() - (deltaY / 2));
                    }
                    isPulling = true;
                    break;
                case MotionEvent.ACTION_UP:
                    boolean isMoved = !originalRect.isEmpty();
                    if (isMoved) {
                        // Started before the bounds are restored. With an original top of 0 and a
                        // dragged top of 20, the offset runs from 20 to 0, so the child slides
                        // back while its layout is already final.
                        TranslateAnimation anim = new TranslateAnimation(0, 0,
                                childView.getTop(), originalRect.top);
                        anim.setDuration(300);
                        childView.startAnimation(anim);
                        childView.layout(originalRect.left,
                                originalRect.top,
                                originalRect.right,
                                originalRect.bottom);
                        // Clearing the rect lets the next gesture capture a fresh position.
                        originalRect.setEmpty();
                    }
                    // Cleared on every release, so the next gesture ignores its first delta.
                    isPulling = false;
                    break;
            }
        }
        // Not consuming the event here keeps ScrollView's own scrolling and fling handling.
        return super.onTouchEvent(ev);
    }
}
