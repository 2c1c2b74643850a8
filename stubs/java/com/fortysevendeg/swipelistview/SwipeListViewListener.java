/*
 * Stand-in for the swipe list's SwipeListViewListener (47deg SwipeListView, which no registry
 * serves).
 */
package com.fortysevendeg.swipelistview;

/**
 * The library's listener also has callbacks such as onOpened, onClosed, onStartOpen, onStartClose,
 * onMove, onClickBackView and onDismiss. This one has only the two methods the list calls, so no
 * listener ever hears that a row opened or closed.
 */
public interface SwipeListViewListener {
    /**
     * A tap on the row at a list position
     */
    void onClickFrontView(int position);

    /**
     * The swipe mode: 0 lets rows open only from code, any other value lets the finger swipe them
     */
    int onChangeSwipeMode();
}
