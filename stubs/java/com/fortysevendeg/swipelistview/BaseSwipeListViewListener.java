/*
 * Stand-in for the swipe list's BaseSwipeListViewListener (47deg SwipeListView, which no registry
 * serves): taps do nothing, and rows swipe.
 */
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener implements c {
    @Override
    public void a(int position) {
    }

    @Override
    public int a() {
        return -1;
    }
}
