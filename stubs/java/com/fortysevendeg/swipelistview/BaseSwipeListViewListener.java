/*
 * Stand-in for the swipe list's BaseSwipeListViewListener (47deg SwipeListView, which no registry
 * serves): taps do nothing, and rows swipe.
 */
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener implements SwipeListViewListener {
    @Override
    public void onClickFrontView(int position) {
    }

    @Override
    public int onChangeSwipeMode() {
        return -1;
    }
}
