package com.baidu.notes.widget;

/**
 * Same two callbacks as DismissListener: dialog closed, or share failed.
 */
public interface PagerLoadListener {
	public void onDismiss();

	public void onShareFailed();
}
