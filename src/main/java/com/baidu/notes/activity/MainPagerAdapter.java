/*
 * Serves the activity's fragments list to a ViewPager, adding each fragment through
 * fragmentManager2 when it is first needed and using the fragment's view itself as the page
 * object.
 */
package com.baidu.notes.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.rp.lib.base.BaseFragment;

final class MainPagerAdapter extends PagerAdapter {
    final MainActivity activity;

    MainPagerAdapter(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    public final void destroyItem(View view, int i, Object obj) {
        // Only the view is detached; the fragment stays added, so a later instantiateItem skips
        // the transaction and reuses it.
        View v2 = ((BaseFragment) activity.fragments.get(i)).getView();
        ((ViewPager) view).removeView(v2);
    }

    public final Object instantiateItem(ViewGroup viewgroup, int i) {
        Fragment fragment = (Fragment) activity.fragments.get(i);
        if (!(fragment.isAdded())) {
            FragmentTransaction transaction = this.activity.fragmentManager2.beginTransaction();

            transaction.add(fragment, fragment.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
            // Runs the add at once so the fragment's view exists before getView() is read below.
            this.activity.fragmentManager2.executePendingTransactions();
        }
        // A view that already has a parent cannot be added again, so a page still attached is
        // returned as it is.
        if (fragment.getView().getParent() == null)
            viewgroup.addView(fragment.getView());
        return fragment.getView();
    }

    public final boolean isViewFromObject(View view, Object obj) {
        // Works because instantiateItem returns the fragment's view as the page key.
        return view == obj;
    }

    public final int getCount() {
        return activity.fragments.size();
    }
}
