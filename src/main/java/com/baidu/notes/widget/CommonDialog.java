/*
 * A dialog in the shared style built from a layout resource, with an optional window width given
 * in pixels.
 */
package com.baidu.notes.widget;

import android.content.Context;

/**
 * 用户中心的对话框，可指定窗口宽度（像素）
 */
public class CommonDialog extends CustomDialog {

	public CommonDialog(Context context, int layoutRes) {
		super(context, layoutRes);
	}

	public CommonDialog(Context context, int width, int layoutRes) {
		super(context, layoutRes);
		setWidth(width);
	}
}
