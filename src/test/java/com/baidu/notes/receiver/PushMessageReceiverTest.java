/*
 * Checks the push path: startWork must bind the app, and a push broadcast whose custom content has
 * the action "notice" must set the hasGongGao preference. The broadcast is limited to the app's
 * own package and is delivered only once the main looper is idled.
 */
package com.baidu.notes.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushManager;
import com.baidu.notes.util.MetaDataHelper;
import com.baidu.rp.lib.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    @Test
    public void bindsAndMarksANoticePushed() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts push work with the arguments 0 and "local" before any message is sent.
        PushManager.startWork(app, 0, "local");
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
                .putExtra("custom_content", "{\"action\":\"notice\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MetaDataHelper.isBound(app));
        assertTrue(PrefsStore.getBoolean("hasGongGao", false));
    }
}
