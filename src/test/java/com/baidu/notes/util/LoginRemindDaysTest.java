/*
 * Reads the reminder labels from LoginRemindDays, maps each one to its day count, and saves
 * choices through the same instance backed by PrefsStore. An unknown label maps to -1 and is not
 * saved.
 */
package com.baidu.notes.util;

import static org.junit.Assert.assertEquals;

import com.baidu.rp.lib.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reading reminder choices: each label of remind_user_login_days_selection stands for a number
 * of days (0 = never), and the saved choice drives the reminder alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRemindDaysTest {

    @Test
    public void labelsStandForOneThreeSevenThirtyAndNever() {
        LoginRemindDays days = LoginRemindDays.getInstance(RuntimeEnvironment.getApplication());
        String[] labels = days.getLabels();
        // The expected counts follow the label array's order, with "never" (0) last.
        int[] expected = { 1, 3, 7, 30, 0 };

        assertEquals(expected.length, labels.length);
        for (int i = 0; i < labels.length; i++) {
            assertEquals(expected[i], days.valueForLabel(labels[i]));
        }
        // An unknown label yields -1, which is not a valid count.
        assertEquals(-1, days.valueForLabel("no such label"));
    }

    @Test
    public void savedChoiceDefaultsToSevenDaysAndIgnoresUnknownLabels() {
        LoginRemindDays days = LoginRemindDays.getInstance(RuntimeEnvironment.getApplication());
        String[] labels = days.getLabels();
        // With nothing saved yet, the count is 7 and the label is the third one.
        assertEquals(7, days.getSavedDays());
        assertEquals(labels[2], days.getSavedLabel());

        days.saveDays(labels[3]);
        // The unknown label is ignored, so the 30-day choice saved just before it stays.
        days.saveDays("no such label");
        assertEquals(30, days.getSavedDays());
        assertEquals(labels[3], days.getSavedLabel());

        days.saveDays(labels[4]);
        assertEquals(0, days.getSavedDays());

        // a stored value that is no option falls back to seven days
        PrefsStore.putInt("remind_user_login_day", 5);
        assertEquals(7, days.getSavedDays());
    }
}
