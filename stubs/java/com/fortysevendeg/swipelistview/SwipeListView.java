/*
 * Stand-in for the 47deg SwipeListView (com.fortysevendeg.swipelistview), which no registry serves,
 * with the members the app calls: a ListView whose rows swipe left to open and right to close. A
 * row is a ViewGroup whose last child is its front view; the children under it are the back,
 * uncovered when the row opens. Headers and footers do not swipe.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SwipeListView extends ListView {
    /**
     * Which rows are open, by list position
     */
    public final Opened opened = new Opened();
    private SwipeListViewListener listener;
    private float offsetLeft;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private View swipingFront;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null && position < getCount() - getFooterViewsCount()) {
                    listener.onClickFrontView(position);
                }
            }
        });
    }

    public static class Opened {
        public final List<Boolean> rows = new ArrayList<Boolean>();
    }

    /**
     * Sets the listener
     */
    public void setSwipeListViewListener(SwipeListViewListener listener) {
        this.listener = listener;
    }

    /**
     * How much of an open row's front view stays in sight, in pixels
     */
    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    /**
     * Opens the row at a list position
     */
    public void openAnimate(int position) {
        move(position, true);
    }

    /**
     * Closes every open row
     */
    public void closeOpenedItems() {
        for (int i = 0; i < opened.rows.size(); i++) {
            if (opened.rows.get(i)) {
                move(i, false);
            }
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        while (opened.rows.size() < getCount()) {
            opened.rows.add(false);
        }
        while (opened.rows.size() > getCount()) {
            opened.rows.remove(opened.rows.size() - 1);
        }
        // recycled row views take the state of the row they now show
        for (int i = 0; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i;
            View front = front(getChildAt(i));
            if (front != null && front != swipingFront && swipeable(position)) {
                front.setTranslationX(opened.rows.get(position) ? openX(front) : 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
            // a closed row's front covers its back: a tap on it is the row's, not a back button's
            if (swipeable(downPosition) && !opened.rows.get(downPosition)) {
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(ev)) {
                    float start = opened.rows.get(downPosition) ? openX(swipingFront) : 0;
                    float x = Math.min(0, start + ev.getX() - downX);
                    swipingFront.setTranslationX(Math.max(openX(swipingFront), x));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swipingFront != null) {
                    // past half way it opens, otherwise it closes
                    boolean open = swipingFront.getTranslationX() < openX(swipingFront) / 2;
                    swipingFront = null;
                    move(downPosition, open);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downPosition = pointToPosition((int) downX, (int) downY);
    }

    /**
     * True while a row swipes; one starts when the finger moves sideways more than up or down
     */
    private boolean startSwipe(MotionEvent ev) {
        if (swipingFront != null) {
            return true;
        }
        float dx = Math.abs(ev.getX() - downX);
        // The library reads the mode per row as none (0), both directions (1), right only (2) or
        // left only (3), with -1 meaning the list's own setting. Here every mode but 0 swipes the
        // same way: left to open, right to close.
        if (!swipeable(downPosition) || (listener != null && listener.onChangeSwipeMode() == 0)
                || dx < touchSlop || dx < Math.abs(ev.getY() - downY)) {
            return false;
        }
        swipingFront = front(getChildAt(downPosition - getFirstVisiblePosition()));
        if (swipingFront == null) {
            return false;
        }
        // the list stops taking the gesture for a tap or a scroll
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        requestDisallowInterceptTouchEvent(true);
        return true;
    }

    private void move(int position, boolean open) {
        if (!swipeable(position)) {
            return;
        }
        opened.rows.set(position, open);
        View front = front(getChildAt(position - getFirstVisiblePosition()));
        if (front != null) {
            front.animate().translationX(open ? openX(front) : 0).setDuration(200);
        }
    }

    private boolean swipeable(int position) {
        return position >= getHeaderViewsCount() && position < getCount() - getFooterViewsCount()
                && position < opened.rows.size();
    }

    private float openX(View front) {
        return Math.min(0, offsetLeft - front.getWidth());
    }

    private static View front(View row) {
        return row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1
                ? ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1) : null;
    }
}
