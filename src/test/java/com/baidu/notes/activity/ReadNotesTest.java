/*
 * Covers reading notes: the main screen's note list sorted, pinned and deleted, the recycle bin's
 * restore, note search, and a picture note's display. Notes are written straight into the local
 * database through the default DaoSession with fixed update times, so their order is predictable,
 * and the screens read them back. The second test writes a PNG into the cache directory and polls
 * the looper with waitFor until both the detail screen and the full-size viewer hold a drawable.
 */
package com.baidu.notes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.notes.R;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteContent;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.data.model.NoteRecycle;
import com.baidu.notes.util.NoteBookRepository;
import com.baidu.rp.lib.util.PrefsStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.baidu.notes.InProcessServer;

/** Job 5: read and manage the notes of a notebook. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadNotesTest {
    /**
     * JUnit creates a new instance for each test, so these fields bind to that test's Robolectric
     * application and its database.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final DaoSession session = DaoMaster.getDefaultDaoSession(app);
    @Rule
    public final InProcessServer server = new InProcessServer();

    /** A synced note (state 0) with a content row per type. */
    private long note(long notebookId, long updateTime, Object... typeAndContent) {
        // updateTime is passed twice. The list's default order follows it, newest first: times 3,
        // 2 and 1 give p30, p5, p12.
        Note note = new Note(null, null, updateTime, updateTime, notebookId, 0, 0, null, 0);
        session.getNoteDao().insert(note);
        // Arguments are read in (type, content) pairs. Each type must be an Integer and each
        // content a String, or the casts throw, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < typeAndContent.length; i += 2) {
            NoteContent c = new NoteContent();
            // note.getId() is set by the insert above.
            c.setNoteId(note.getId());
            c.setContentType((Integer) typeAndContent[i]);
            c.setContent((String) typeAndContent[i + 1]);
            session.getNoteContentDao().insert(c);
        }
        return note.getId();
    }

    /**
     * Runs up to 100 rounds of 100 ms of looper time plus a 20 ms sleep, stopping as soon as the
     * condition holds. The final assert fails if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<Long> ids(ListView list) {
        List<Long> ids = new ArrayList<Long>();
        // Header and footer views are skipped, so only NoteInfo rows are read, in order.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((NoteInfo) list.getItemAtPosition(i)).getNoteId());
        }
        return ids;
    }

    private static View row(ListView list, int index) {
        // Builds a fresh row view (convertView null) at the header-offset position, so its buttons
        // can be clicked even if the row is not laid out on screen.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /** Types the word and presses the keyboard's Enter. */
    private static void search(EditText field, String word) {
        field.setText(word);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void sortByPagePinDeleteToTheBinRestoreAndSearch() {
        // "Pond life" has no notes, but its name matches the later search for "pond".
        long nb = new NoteBookRepository(app).createNoteBookNamed("Walden");
        new NoteBookRepository(app).createNoteBookNamed("Pond life");
        // Page numbers 12, 5 and 30 sort numerically to 5, 12, 30; sorting as text would give 12,
        // 30, 5.
        long p12 = note(nb, 1L, NoteInfo.PAGE_NUM, "12", NoteInfo.EXREACT_TEXT, "I went to the woods");
        long p5 = note(nb, 2L, NoteInfo.PAGE_NUM, "5", NoteInfo.EXREACT_TEXT, "the pond was clear");
        long p30 = note(nb, 3L, NoteInfo.PAGE_NUM, "30", NoteInfo.COMMENT_TEXT, "a thought");
        // Makes Walden the current notebook before the main screen opens.
        PrefsStore.putLong("noteBookId", nb);
        Robolectric.buildActivity(SapiLoginActivity.class).setup();
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("fragment_tab", 2)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = (ListView) main.findViewById(R.id.note_list);
        assertEquals(Arrays.asList(p30, p5, p12), ids(list));

        // The sort button is found through the list, so it is part of the list's own views.
        list.findViewById(R.id.sort_by_number).performClick();
        assertEquals(Arrays.asList(p5, p12, p30), ids(list));
        // Row 2 is p30 after the page sort, and pinning it moves it to the top.
        row(list, 2).findViewById(R.id.item_top).performClick();
        assertEquals(Arrays.asList(p30, p5, p12), ids(list));
        // Row 1 is p5. The confirm button in the dialog is network_open_text.
        row(list, 1).findViewById(R.id.item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.network_open_text).performClick();
        assertEquals(Arrays.asList(p30, p12), ids(list));
        // A deleted note stays in the database, and its state becomes 4.
        assertEquals(4, (int) session.getNoteDao().load(p5).getState());

        Activity bin = Robolectric.buildActivity(UserNoteRecycleActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView binList = (ListView) bin.findViewById(R.id.note_recycle_list);
        assertEquals(p5, (long) ((NoteRecycle) binList.getItemAtPosition(0)).noteInfo.getNoteId());
        binList.getAdapter().getView(0, null, binList).findViewById(R.id.item_note_restore).performClick();
        // Restoring sets the state to 3, not back to the synced 0.
        assertEquals(3, (int) session.getNoteDao().load(p5).getState());

        Activity search = Robolectric.buildActivity(NoteSearchActivity.class).setup().get();
        EditText field = (EditText) search.findViewById(R.id.search_edit);
        search(field, "pond");
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchresult_layout).getVisibility());
        // a notebook title, the notebook, a note title, the note
        assertEquals(4, ((ListView) search.findViewById(R.id.searchresult_lv)).getAdapter().getCount());
        search(field, "thoreau");
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_result_layout).getVisibility());
    }

    @Test
    public void syncedPictureNoteShowsItsPicture() throws Exception {
        // A 200x100 solid blue PNG, written to the cache directory.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "note.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        long nb = new NoteBookRepository(app).createNoteBookNamed("Walden");
        // after sync the picture is only a URL (DownloadDataTask keeps type 3)
        long id = note(nb, 1L, NoteInfo.EXTRACT_WEB_IMG, "file://" + file.getPath());
        ArrayList<NoteInfo> notes = new ArrayList<NoteInfo>(Arrays.asList(new NoteInfo(id, app)));
        // The detail screen gets the notebook id, the index of the note to show, and the list it
        // pages through.
        Activity detail = Robolectric.buildActivity(NoteDetatilActivity.class, new Intent(app, NoteDetatilActivity.class)
                .putExtra("noteBookId", nb).putExtra("selectedIndex", 0).putExtra("noteList", notes)).setup().get();
        ImageView image = (ImageView) detail.findViewById(R.id.note_image);
        waitFor(() -> image.getDrawable() != null);

        image.performClick();
        // Clicking the picture starts the full-size viewer, which is built from that intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity shower = Robolectric.buildActivity(ImageShowerActivity.class, next).setup().get();
        ImageView big = (ImageView) shower.findViewById(R.id.image_big);
        waitFor(() -> big.getDrawable() != null);
    }
}
