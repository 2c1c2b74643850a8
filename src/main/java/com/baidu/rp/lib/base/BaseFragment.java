/*
 * Base fragment with defaults for BaseFragmentActivity: it declines back presses, reuses a stored
 * root view when one is set, and records that its view was created.
 */
package com.baidu.rp.lib.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基本fragment
 */
public class BaseFragment extends Fragment {
	private int containerId = -1;
	private boolean viewCreated = false;
	private boolean visibleToUser = true;
	private View rootView = null;

	public static void reset() {
	}

	/**
	 * Subclasses return true to stop BaseFragmentActivity from handling the back press itself.
	 */
	public boolean consumesBackPress() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Falls back to the framework's view creation when no root view is stored.
		return rootView != null ? rootView : super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewCreated = true;
		Bundle args = getArguments();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
