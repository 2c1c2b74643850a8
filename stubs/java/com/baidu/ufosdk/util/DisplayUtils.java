/*
 * Stand-in for the feedback SDK's DisplayUtils (com.baidu.ufosdk.util), which no registry serves.
 */
package com.baidu.ufosdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DisplayUtils {
    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A spinner with a line of text under it
     */
    public static View createLoadingView(Activity activity, String text) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(activity));
        TextView label = new TextView(activity);
        label.setText(text);
        layout.addView(label);
        return layout;
    }
}
