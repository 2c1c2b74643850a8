/*
 * Activity that keeps a fragment stack per tab and treats the top of the selected tab's stack as
 * the current fragment.
 */
package com.baidu.rp.lib.base;

import android.util.SparseArray;

import java.util.List;

public class BaseTabFragmentActivity extends BaseFragmentActivity {

	private SparseArray tabStacks = new SparseArray();
	private int currentTab = 0;

	@Override
	public final BaseFragment getCurrentFragment() {
		List stack = (List) this.tabStacks.get(currentTab);
		return ((stack != null) && !stack.isEmpty()) ? (BaseFragment) stack.get(stack.size() - 1) : null;
	}

}
