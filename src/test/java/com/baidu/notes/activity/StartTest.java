package com.baidu.notes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.baidu.notes.R;
import com.baidu.notes.widget.NoteGridView;
import com.baidu.sapi2.SapiAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.NotesServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Activity next(Class<? extends Activity> expected) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void firstRunGoesThroughGuideAndSignInToTheShelf() {
        NotesServer server = NotesServer.start(0);
        System.setProperty("notes.api.base", "http://127.0.0.1:" + server.port());
        try {
            startToShelf();
        } finally {
            System.clearProperty("notes.api.base");
            server.stop();
        }
    }

    private static void startToShelf() {
        Robolectric.buildActivity(SmearBookLeadActivity.class).setup();
        Activity guide = next(SmearBookNewGuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.iv_start_SmearBook).performClick();

        Activity login = next(SwitchLoginActivity.class);
        login.findViewById(R.id.landing_btn_baidu).performClick();
        next(SapiLoginActivity.class);
        assertTrue(SapiAccountManager.getInstance().isLogin());

        Activity main = next(MainActivity.class);
        NoteGridView shelf = (NoteGridView) main.findViewById(R.id.note_book_grid_view);
        assertTrue(shelf.isShown());
    }
}
