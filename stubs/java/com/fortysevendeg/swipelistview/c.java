/*
 * Stand-in for the swipe list's listener, short-named com.fortysevendeg.swipelistview.c (47deg
 * SwipeListView, which no registry serves).
 */
package com.fortysevendeg.swipelistview;

public interface c {
    /**
     * A tap on the row at a list position
     */
    void a(int position);

    /**
     * The swipe mode: 0 lets rows open only from code, any other value lets the finger swipe them
     */
    int a();
}
