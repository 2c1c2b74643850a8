/*
 * Screen size, dp conversion and orientation-lock helpers, reading the context's display metrics
 * and the activity's default display.
 */
package com.baidu.notes.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;

public final class UiUtils {
	private static Handler mainHandler = new Handler();

	public static int getScreenWidth(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return displayMetrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return displayMetrics.heightPixels;
	}

	public static int dpToPx(Context context, int value) {
		float density = context.getResources().getDisplayMetrics().density;

		// Rounds half away from zero. At density 1.5, 3 dp gives 4.5 + 0.5 = 5, and -3 dp gives
		// -4.5 - 0.5 = -5.
		return (int) (value * density + (value >= 0 ? 1 : -1) * 0.5F);
	}

	/**
	 * Locks the activity to the fixed orientation that matches its current rotation, so the screen
	 * stays as it is now.
	 */
	public static void lockScreenOrientation(Activity activity) {
		int rotation = 0;
		Display display = activity.getWindowManager().getDefaultDisplay();
		switch (display.getRotation()) {
		case 0: // Surface.ROTATION_0
			rotation = 0;
			break;
		case 1: // Surface.ROTATION_90
			rotation = 90;
			break;
		case 2: // Surface.ROTATION_180
			rotation = 180;
			break;
		case 3: // Surface.ROTATION_270
			rotation = 270;
			break;
		}

		// These are ActivityInfo orientation values: 0 landscape, 1 portrait, 8 reverse landscape,
		// 9 reverse portrait.
		int orientation = 0;
		switch (rotation) {
		case 90:
			orientation = 0;
			break;
		case 180:
			orientation = 9;
			break;
		case 270:
			orientation = 8;
			break;
		default:
			orientation = 1;
		}
		activity.setRequestedOrientation(orientation);
	}
}
