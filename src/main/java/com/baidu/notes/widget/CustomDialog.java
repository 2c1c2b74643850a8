/*
 * Creates dialogs in the BeautyDialog theme with a layout as their content, and sets the width
 * afterwards through the window's layout parameters.
 */
package com.baidu.notes.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.baidu.notes.R;
import com.baidu.rp.lib.util.DensityUtil;

/**
 * 应用统一样式的对话框：内容取自布局；widthRatio <= 0 时占满屏宽，否则按屏宽比例
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int layoutRes) {
		super(context, R.style.BeautyDialog);
		setContentView(layoutRes);
	}

	public CustomDialog(Context context, double widthRatio, int layoutRes) {
		this(context, layoutRes);
		// A ratio of 0.8 on a 1080-pixel screen gives 864 pixels. Before DensityUtil.init the
		// screen width reads as 0.
		setWidth(widthRatio > 0 ? (int) (DensityUtil.getScreenWidth() * widthRatio)
				: WindowManager.LayoutParams.MATCH_PARENT);
	}

	void setWidth(int width) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		getWindow().setAttributes(params);
	}
}
