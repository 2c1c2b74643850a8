/*
 * Shares from the note list, with the in-process server serving the share pages. The first test
 * signs in a user, adds two notes with page contents to a new notebook and opens MainActivity on
 * its third tab. It then shares a note through the sync prompt into the preview, opens the
 * notebook's copied link and the quote's link over plain HTTP, and checks the pages. The second
 * test renders a share image with long names and checks that its attribution takes one line. Notes
 * are written straight into the DAO session, and idle() gives background work up to 10 s of looper
 * time.
 */
package com.baidu.notes.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.baidu.notes.InProcessServer;
import com.baidu.notes.R;
import com.baidu.notes.activity.MainActivity;
import com.baidu.notes.activity.SharePreviewActivity;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteContent;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.util.PrefsStore;
import com.baidu.sapi2.SapiAccountManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** Sharing from the note list against the in-process server: a note as a picture, a notebook and the quote as links. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    @Rule
    public final InProcessServer server = new InProcessServer();

    /**
     * JUnit makes a new instance for each test, so each test gets these fields afresh from the
     * current application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final DaoSession session = DaoMaster.getDefaultDaoSession(app);

    private static void idle() throws Exception {
        // 100 rounds of 100 ms looper time and 25 ms of real sleep, enough for the share uploads
        // to answer.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    private static String open(String link) throws Exception {
        // The link is resolved with ApiHttpClient and fetched directly. A status other than 200
        // fails with the link as the message, and the body is decoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiHttpClient.resolve(link)).openConnection();
        assertEquals(link, 200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private long addNote(long notebook, String text, String page) {
        // The id is left null so that the insert assigns one; note.getId() is read only after the
        // insert.
        Note note = new Note(null, null, System.currentTimeMillis(), System.currentTimeMillis(), notebook, 1, 0, null, 0);
        session.getNoteDao().insert(note);
        // Two content rows per note: type 1 holds the text and type 5 the page. The page "-1" is
        // the case the shared page must not print as "P-1".
        for (int type : new int[] {1, 5}) {
            NoteContent content = new NoteContent();
            content.setNoteId(note.getId());
            content.setContentType(type);
            content.setContent(type == 1 ? text : page);
            session.getNoteContentDao().insert(content);
        }
        return note.getId();
    }

    @Test
    public void syncedNoteReachesShareAndNotebookAndQuoteLinksOpen() throws Exception {
        // The uid is committed before init is called, and init runs before any screen is built.
        app.getSharedPreferences("sapi_session", Context.MODE_PRIVATE).edit().putString("uid", "ann").commit();
        SapiAccountManager.getInstance().init(app);
        long notebook = new NoteBookRepository(app).createNoteBookNamed("Orchard");
        addNote(notebook, "The river keeps its own time.", "-1");
        addNote(notebook, "Apples fall in autumn.", "12");
        // The notebook id is stored before MainActivity is built with fragment_tab 2.
        PrefsStore.putLong("noteBookId", notebook);
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("fragment_tab", 2)).setup().windowFocusChanged(true).get();
        idle();

        // never synced: the note asks to sync first, then opens the preview
        main.findViewById(R.id.item_share).performClick();
        // Confirming the dialog starts the sync that has to finish before the preview can open.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SharePreviewActivity.class.getName(), next.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(SharePreviewActivity.class, next).setup().get();
        idle();
        preview.findViewById(R.id.share_weibo).performClick();
        // The success dialog's text view exists once the share from the preview is done.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.note_share_success_txt));

        main.findViewById(R.id.book_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_copy_url).performClick();
        idle();
        // The copied link is read from the clipboard and fetched, so the page served for the
        // notebook can be checked.
        String page = open(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // The note with page 12 shows "P12", while the note with page "-1" shows no page mark.
        assertTrue(page, page.contains("The river keeps its own time.") && page.contains("P12"));
        assertFalse(page, page.contains("P-1"));

        ShareManager.getInstance().shareQuote(main, new JSONObject().put("content", "Read slowly."));
        // The quote's share link must open on the server and return a page containing "Notes".
        assertTrue(open(ShareManager.getInstance().getShareContent().getUrl()).contains("Notes"));
    }

    @Test
    public void aLongUserAndBookNameWithAPageStayOnOneAttributionLine() throws Exception {
        Book book = new Book();
        book.setName("红楼梦红楼梦红楼梦红楼梦");
        NoteInfo note = new NoteInfo(addNote(1, "Apples fall in autumn.", "123"), app);
        Resources r = app.getResources();
        // An 800-wide source with long user and book names, so that the attribution would wrap if
        // it could.
        Bitmap image = ShareImageRenderer.drawBookNoteImage(Bitmap.createBitmap(800, 10, Bitmap.Config.ARGB_8888), book, note,
                "读书人读书人读书人", r.getColor(R.color.gray_light_text_color), r.getColor(R.color.bule_link_normal_and_pressed_color),
                Typeface.createFromAsset(app.getAssets(), "fonts/bge.otf"),
                BitmapFactory.decodeResource(r, R.drawable.share_footer_bg), BitmapFactory.decodeResource(r, R.drawable.share_body_bg));
        // The attribution strip spans rows 10 to 110 and its one line of text ends above row 85.
        for (int y = 85; y < 110; y++) {
            for (int x = 0; x < 800; x++) {
                // Every pixel in a row must match that row's pixel at x = 0. Any text drawn in
                // rows 85 to 109, such as a wrapped second line, breaks this.
                assertEquals("pixel " + x + "," + y, image.getPixel(0, y), image.getPixel(x, y));
            }
        }
    }
}
