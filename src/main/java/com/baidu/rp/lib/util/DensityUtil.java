/*
 * Static helpers that read screen size and density from the metrics saved by init, and return 0
 * before init. The soft-keyboard methods use the EditText's own context instead.
 */
package com.baidu.rp.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 屏幕尺寸、密度换算和软键盘工具，init 之后不再需要 Context
 */
public final class DensityUtil {
    private static DisplayMetrics metrics = new DisplayMetrics();

    private DensityUtil() {
    }

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        return metrics.heightPixels;
    }

    public static float getDensity() {
        return metrics.density;
    }

    public static int dip2px(int dip) {
        // Adds 0.5 before truncating, which rounds the result: 3 dip at density 1.5 is 4.5, and
        // adding 0.5 gives 5.
        return (int) (dip * metrics.density + 0.5f);
    }

    public static void showSoftInput(EditText editText) {
        // Focusing first gives the keyboard request a focused view to serve.
        focusEditText(editText);
        inputManager(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(EditText editText) {
        inputManager(editText).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Puts the cursor after the last character.
        editText.setSelection(editText.getText().length());
    }

    private static InputMethodManager inputManager(EditText editText) {
        return (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
