/*
 * A ScrollView placed inside another ScrollView, held in the public parent field, that decides
 * during each drag whether the parent may take over the touch stream. On ACTION_DOWN it records
 * the finger's Y and stops the parent from intercepting, so the inner view scrolls first. In
 * onTouchEvent each move is compared with the previous Y: once the content is at its top while the
 * finger moves down, or at its bottom while it moves up, the parent may intercept again and the
 * event is declined. With parent left null both methods act as a plain ScrollView.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 嵌套在ScrollView中时，如果需要ScrollView对于touch事件的处理则继承这个类。
 */
public class InnerScrollView extends ScrollView {

    public ScrollView parent;
    /**
     * Finger Y from the previous ACTION_DOWN or handled ACTION_MOVE, used to tell the drag
     * direction.
     */
    int lastTouchY;
    int threshold = 10;

    private int touchOffset = 0;

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parent != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchY = (int) ev.getY();
                // Passing false makes the parent disallow interception, so a fresh gesture goes to
                // this view until it reaches an edge.
                setInterceptDisabled(false);
                return super.onInterceptTouchEvent(ev);
            }
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Lets the parent intercept again when the finger lifts, so the next gesture
                // starts from the default.
                setInterceptDisabled(true);
                return super.onInterceptTouchEvent(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // ScrollView的内容
        View child = getChildAt(0);
        if (parent != null) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // 内容的高度
                int inner = child.getMeasuredHeight();
                // 滚动条可滚动的距离
                int maxScrollY = inner - getMeasuredHeight();
                // 当前的滚动偏移
                int scrollY = getScrollY();
                // Finger Y now; a larger value than lastTouchY means the finger moved down, which
                // scrolls the content toward its top.
                int curScrollY = (int) ev.getY();
                // Example: content 1200 px tall in an 800 px view gives maxScrollY 400; dragging
                // down at scrollY 0, or up at scrollY 400, hands the gesture to the parent.
                if (lastTouchY < curScrollY) {
                    if (scrollY <= 0) {
                        setInterceptDisabled(true);
                        // Returning false without calling super leaves this view unscrolled and
                        // skips the lastTouchY update below.
                        return false;
                    } else {
                        setInterceptDisabled(false);
                    }
                } else if (lastTouchY > curScrollY) {
                    if (scrollY >= maxScrollY) {
                        setInterceptDisabled(true);
                        return false;
                    } else {
                        setInterceptDisabled(false);
                    }
                }
                // Reached only when the move stays with this view; equal Y values leave the
                // parent's permission as it was.
                lastTouchY = curScrollY;
            }
        }
        ret = super.onTouchEvent(ev);
        return ret;
    }

    /**
     * true lets the parent intercept; false forbids it, because the flag is inverted before the
     * call.
     */
    private void setInterceptDisabled(boolean isParent) {
        this.parent.requestDisallowInterceptTouchEvent(!isParent);
    }

}
