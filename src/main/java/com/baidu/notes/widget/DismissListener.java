package com.baidu.notes.widget;

/**
 * Share view callbacks: dialog closed, or share failed.
 */
public interface DismissListener {
	public void onDismiss();

	public void onShareFailed();
}
