package com.baidu.notes.widget;

/**
 * Same two callbacks as PagerLoadListener: dialog closed, or share failed.
 */
public interface DismissListener {
	public void onDismiss();

	public void onShareFailed();
}
