/*
 * Lazily created singleton that pairs the labels from remind_user_login_days_selection with the
 * day counts 1, 3, 7, 30 and 0 by position. It stores the chosen count in PrefsStore under
 * "remind_user_login_day". If the array does not have five entries, both maps stay null:
 * valueForLabel then returns -1, saveDays stores nothing and getSavedLabel returns null.
 * getSavedDays falls back to 7 for an unset value or one that has no label.
 */
package com.baidu.notes.util;

import android.content.Context;

import com.baidu.notes.R;
import com.baidu.rp.lib.util.PrefsStore;

import java.util.HashMap;
import java.util.Map;

public final class LoginRemindDays {

    /**
     * Entry i is the day count for label i of the string array.
     */
    private static final int DAY_OPTIONS[] = { 1, 3, 7, 30, 0 };

    private String[] labels;

    private static LoginRemindDays instance;

    private Map labelToValue;

    private Map valueToLabel;

    /**
     * Built from the first caller's Context; later calls ignore ctx.
     */
    public static LoginRemindDays getInstance(Context ctx) {
        if (instance == null) {
            instance = new LoginRemindDays(ctx);
        }
        return instance;
    }

    private LoginRemindDays(Context ctx) {
        labels = ctx.getResources().getStringArray(R.array.remind_user_login_days_selection);
        // A length mismatch leaves labelToValue and valueToLabel null, which every lookup checks.
        if (labels.length != DAY_OPTIONS.length) {
            return;
        }
        labelToValue = new HashMap();
        valueToLabel = new HashMap();
        for (int i = 0; i < labels.length; i++) {
            labelToValue.put(labels[i], DAY_OPTIONS[i]);
            valueToLabel.put(DAY_OPTIONS[i], labels[i]);
        }
    }

    public final String[] getLabels() {
        return labels;
    }

    private String labelForValue(int days) {
        if (valueToLabel != null && valueToLabel.containsKey(days)) {
            return (String) valueToLabel.get(days);
        }
        return null;
    }

    /**
     * Returns -1 for an unknown label or when the maps were never built.
     */
    public final int valueForLabel(String label) {
        if ((labelToValue != null) && labelToValue.containsKey(label)) {
            return ((Integer) labelToValue.get(label)).intValue();
        } else {
            return -1;
        }
    }
    
    public final int getSavedDays() {
        int days = PrefsStore.getInt("remind_user_login_day", -1);
        // -1 is the unset marker; a stored count missing from the maps is also replaced by 7.
        if (days == -1 || labelForValue(days) == null) {
            days = 7;
        }
        return days;
    }
    
    public final String getSavedLabel() {
        return labelForValue(getSavedDays());
    }
    
    /**
     * Labels that do not map to a count are ignored, leaving the stored value unchanged.
     */
    public final void saveDays(String val) {
        int days = valueForLabel(val);
        if (days != -1) {
            PrefsStore.putInt("remind_user_login_day", days);
        }
    }
}
