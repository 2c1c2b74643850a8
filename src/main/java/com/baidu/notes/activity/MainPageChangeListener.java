/*
 * Calls onResume on the fragment of each newly selected page so it can refresh as it comes into
 * view.
 */
package com.baidu.notes.activity;

import android.support.v4.view.ViewPager;

import com.baidu.rp.lib.base.BaseFragment;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int j) {
    }

    public final void onPageSelected(int i) {
        // A fragment not yet added is skipped; MainPagerAdapter adds it when its page is first
        // built.
        if (((BaseFragment) activity.fragments.get(i)).isAdded()) {
            ((BaseFragment) activity.fragments.get(i)).onResume();
        }
    }
}
