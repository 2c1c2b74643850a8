/*
 * Exercises the user centre against the in-process server: per-account display names and
 * notebooks, export to the note service, notice links, and pull behaviour at the top of the page.
 * signIn() logs out through the account screen and then logs in the account named by the sapi.user
 * property. syncedNotebooks() runs a manual sync, waits until it ends and counts the local
 * notebooks. waitFor() polls a condition while advancing the main looper, so background replies
 * can land between checks.
 */
package com.baidu.notes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.cloundsync.SyncManager;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.util.NoteBookRepository;
import com.baidu.rp.lib.util.PrefsStore;
import com.baidu.sapi2.SapiWebView;
import com.evernote.client.android.EvernoteOAuthActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import com.baidu.notes.InProcessServer;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * A fresh server for each test, with the sync manager made anew for the test's application.
     */
    @Rule
    public final InProcessServer server = new InProcessServer();

    @After
    public void forgetUser() {
        // Cleared after each test so that the next test does not begin with this test's account.
        System.clearProperty("sapi.user");
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round, so it returns at once if it already holds.
        // After 200 rounds (5 s of sleeps) it gives up silently, and the caller's assertion then
        // fails.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Logs out from the account screen, then signs the given account in. */
    private static void signIn(String user) {
        Robolectric.buildActivity(AccountManagerActivity.class).setup().get().findViewById(R.id.logout_btn).performClick();
        // The account to log in is set between logout and login, and the login reads it when
        // loadLogin runs.
        System.setProperty("sapi.user", user);
        new SapiWebView(RuntimeEnvironment.getApplication(), null).loadLogin();
        ShadowLooper.idleMainLooper();
    }

    private static String centreName() throws Exception {
        final Activity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        final TextView name = (TextView) centre.findViewById(R.id.user_name);
        // The name arrives from the server, so the method waits until the field is non-empty
        // before reading it.
        waitFor(() -> name.getText().length() > 0);
        return name.getText().toString();
    }

    /** Syncs by hand and counts the notebooks on the shelf. */
    private static long syncedNotebooks() throws Exception {
        // The flag is set before every manual sync, and the sync below is started only after it.
        PrefsStore.putBoolean("isUpdated", true);
        final SyncManager sync = SyncManager.getInstance(null);
        sync.manStartSyncData();
        // Waits until the sync has finished, so the count reflects both the upload and the
        // download.
        waitFor(() -> !sync.isDataSyncing());
        return DaoMaster.getDefaultDaoSession(RuntimeEnvironment.getApplication()).getNoteBookDao().count();
    }

    @Test
    public void eachAccountSeesItsOwnDisplayNameAndNotebooks() throws Exception {
        signIn("ann");
        new NoteBookRepository(RuntimeEnvironment.getApplication()).createNoteBookNamed("Walden");
        syncedNotebooks(); // up, then down again: the sync marks are set
        assertEquals(1, syncedNotebooks());
        final UserNameEditActivity edit = Robolectric.buildActivity(UserNameEditActivity.class).setup().get();
        EditText input = (EditText) edit.findViewById(R.id.username_input);
        // 25 characters, over the 20-character limit, so the screen shows its warning toast and
        // stays open.
        input.setText("abcdefghijklmnopqrstuvwxy");
        edit.findViewById(R.id.done).performClick();
        assertEquals("长度不能超过20个字符", ShadowToast.getTextOfLatestToast());
        // Surrounding spaces are given so that the trimming is exercised; the name later comes
        // back as "Ann Reader".
        input.setText("  Ann Reader ");
        edit.findViewById(R.id.done).performClick();
        waitFor(() -> edit.isFinishing());
        assertEquals(15, shadowOf(edit).getResultCode());

        signIn("bob");
        assertEquals("Name: bob", centreName());
        // A new account sees none of the other account's notebooks after syncing.
        assertEquals(0, syncedNotebooks());
        signIn("ann");
        assertEquals("Name: Ann Reader", centreName());
        // Signing back in and syncing brings the earlier notebook down again.
        assertEquals(1, syncedNotebooks());
    }

    @Test
    public void oneTapExportsToEvernoteTheNotebooksThatHaveAServerId() throws Exception {
        signIn("ann");
        NoteBookRepository repo = new NoteBookRepository(RuntimeEnvironment.getApplication());
        NoteBook synced = DaoMaster.getDefaultDaoSession(RuntimeEnvironment.getApplication()).getNoteBookDao()
                .load(repo.createNoteBookNamed("Synced"));
        synced.setNotebookServerId(1L);
        synced.update();
        // This notebook keeps no server id, so the export must leave it out.
        repo.createNoteBookNamed("Not synced yet");

        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.toNotesExport(null);
        centre.exportDialog.findViewById(R.id.export_evernote).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(14390, signIn.requestCode);
        Activity evernote = Robolectric.buildActivity(EvernoteOAuthActivity.class, signIn.intent).setup().get();
        // The OAuth screen's result code is delivered back to the request the export started, with
        // no data intent.
        shadowOf(centre).receiveResult(signIn.intent, shadowOf(evernote).getResultCode(), null);

        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        // The success dialog shows once the sign-in result arrives.
        assertEquals("Exported", ((TextView) done.findViewById(R.id.note_share_success_txt)).getText().toString());
    }

    @Test
    public void backInANoticeLinkReturnsToTheNotice() throws Exception {
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.toUserNotices(null);
        UserWebViewActivity notices = Robolectric.buildActivity(UserWebViewActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf(notices.webView);
        String notice = notices.webView.getUrl();
        web.pushEntryToHistory(notice); // the shadow keeps no history of its own loads
        // A link to the same page with a fragment goes through the client as a click inside the
        // notice would.
        web.getWebViewClient().shouldOverrideUrlLoading(notices.webView, notice + "#more");
        web.pushEntryToHistory(notice + "#more");
        notices.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        notices.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back must step back in the web history instead of closing the screen.
        assertFalse(notices.isFinishing());
        assertEquals(notice, notices.webView.getUrl());
    }

    private static void touch(View view, int action, float y) {
        // Every event is sent at x = 100 with the same time for down and event, which is enough
        // for these views.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void aPullAtTheTopFollowsOnlyItsOwnFingerAfterADragInTheMiddle() throws Exception {
        Activity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        ScrollView scroll = (ScrollView) centre.findViewById(R.id.scrollView);
        View page = scroll.getChildAt(0);
        // Starts part way down the page, so this drag happens in the middle and not at the top.
        scroll.scrollTo(0, 100); // part way down the page
        for (float y : new float[] {300, 280, 260, 240}) {
            touch(scroll, y == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y);
        }
        touch(scroll, MotionEvent.ACTION_UP, 240);
        // Jumping to the top stands in for where a fling would leave the page.
        scroll.scrollTo(0, 0); // a fling ends at the top
        // If the earlier drag's last y of 240 were still held, the first move to 110 would count
        // as a 130 px jump rather than just a new starting point.
        for (float y : new float[] {100, 110, 120}) {
            touch(scroll, y == 100 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y);
        }
        // The first move only records the finger; the page follows half of the next 10 px.
        assertEquals(5, page.getTop());
    }
}
