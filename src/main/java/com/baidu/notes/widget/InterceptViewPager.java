/*
 * A ViewPager that never handles touches itself: both touch handlers return false, so pages change
 * only from code, and scrollTo is forwarded only while swipeEnabled is true.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InterceptViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public InterceptViewPager(Context context) {
        super(context);
    }

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (swipeEnabled) {
            super.scrollTo(x, y);
        }
    }

    /**
     * Returning false keeps child views receiving every event and prevents swipe paging.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
