/*
 * Tests capture end to end under Robolectric with native graphics, checking the database through
 * DaoMaster's default session at the end. frame renders PAGE into an NV21 preview frame, and
 * recognise feeds it to the camera shadow. recognise then smears chosen lines on the ScrawlView
 * and waits for OcrResultActivity. The helpers next, handBack and saved move between screens by
 * hand: next opens a started activity, handBack returns a result, and saved waits out the delayed
 * close. InProcessServer gives each test its own server and a fresh sync manager.
 */
package com.baidu.notes.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.notes.R;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteContent;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.util.NoteBookRepository;
import com.baidu.rp.lib.widget.ScrawlView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import com.baidu.notes.InProcessServer;

/** Capturing a note: a camera picture of printed lines, some smeared, recognised on the stand-in server and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureNoteTest {
    private static final String[] PAGE = {"The first line", "Reading is to the mind",
            "what exercise is to the body", "Another line here", "The last line"};
    @Rule
    public final InProcessServer server = new InProcessServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Makes the camera shadow report camera 0, so the capture screen has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @Test
    public void twoSmearedLinesAreRecognisedAndSavedIntoTheChosenNotebook() throws Exception {
        NoteBookRepository notebooks = new NoteBookRepository(app);
        // The notebook id comes in the notebook_id extra; a second notebook exists so the test
        // shows the note lands in the one given.
        long walden = notebooks.createNoteBookNamed("Walden");
        notebooks.createNoteBookNamed("Ulysses");
        OcrActivity ocr = Robolectric.buildActivity(OcrActivity.class,
                new Intent(app, OcrActivity.class).putExtra("notebook_id", walden)).setup().windowFocusChanged(true).get();

        OcrResultActivity result = recognise(ocr, 1, 2);
        result.findViewById(R.id.make_sure_btn).performClick();
        PreviewNoteActivity preview = next(result, PreviewNoteActivity.class);
        // Opened before the page number field is filled.
        preview.findViewById(R.id.layout_page_number_display).performClick();
        preview.pageNumberEdit.setText("42");
        preview.commentEdit.setText("A fine line");
        preview.findViewById(R.id.done).performClick();
        // Waits for the delayed close, so the save has happened before the database is read.
        saved();

        DaoSession db = DaoMaster.getDefaultDaoSession(app);
        // The one note saved in this test.
        Note note = db.getNoteDao().loadAll().get(0);
        assertEquals(walden, note.getNotebookId());
        NoteInfo saved = new NoteInfo(note.getId(), app);
        // plain drops whitespace and case, so line breaks and letter case in the recognised text
        // do not matter.
        assertEquals("readingistothemindwhatexerciseistothebody", plain(saved.getExtractText()));
        assertEquals("42", saved.getPageNum());
        assertEquals("A fine line", saved.getCommentText());
    }

    @Test
    public void appendAddsTheRecognisedLineToTheNotesText() throws Exception {
        long notebook = new NoteBookRepository(app).createNoteBookNamed("Walden");
        DaoSession db = DaoMaster.getDefaultDaoSession(app);
        Note note = new Note();
        note.setNotebookId(notebook);
        note.setState(1);
        note.setCreateTime(System.currentTimeMillis());
        note.setUpdateTime(System.currentTimeMillis());
        db.getNoteDao().insert(note);
        NoteContent text = new NoteContent();
        text.setNoteId(note.getId());
        text.setContentType(1);
        text.setContent("Reading is to the mind");
        db.getNoteContentDao().insert(text);
        PreviewNoteActivity preview = Robolectric.buildActivity(PreviewNoteActivity.class,
                new Intent(app, PreviewNoteActivity.class).putExtra("note", new NoteInfo(note.getId(), app))).setup().get();

        preview.findViewById(R.id.append_note).performClick();
        OcrActivity ocr = next(preview, OcrActivity.class);
        OcrResultActivity result = recognise(ocr, 2);
        result.findViewById(R.id.make_sure_btn).performClick();
        // Results travel one level at a time, innermost first: from result to ocr, then from ocr
        // to preview.
        handBack(result, ocr);
        handBack(ocr, preview);
        preview.findViewById(R.id.done).performClick();
        saved();

        String both = new NoteInfo(note.getId(), app).getExtractText();
        // The original text is kept before the first line break, and the recognised text follows
        // it.
        assertEquals("Reading is to the mind", both.substring(0, both.indexOf('\n')));
        // The substring starts at the line break; plain removes it with the other whitespace.
        assertEquals("whatexerciseistothebody", plain(both.substring(both.indexOf('\n'))));
    }

    @Test
    public void recognisingAPictureNoteAgainSavesItToTheNotebookChosen() throws Exception {
        NoteBookRepository notebooks = new NoteBookRepository(app);
        long walden = notebooks.createNoteBookNamed("Walden");
        long ulysses = notebooks.createNoteBookNamed("Ulysses");
        OcrActivity ocr = Robolectric.buildActivity(OcrActivity.class,
                new Intent(app, OcrActivity.class).putExtra("notebook_id", walden)).setup().windowFocusChanged(true).get();
        OcrResultActivity result = recognise(ocr, 1, 2);
        result.findViewById(R.id.select_pic_btn).performClick();
        result.findViewById(R.id.make_sure_btn).performClick();
        PreviewNoteActivity preview = next(result, PreviewNoteActivity.class);
        preview.commentEdit.setText("A fine line");
        preview.findViewById(R.id.done).performClick();
        saved();
        // The note's id addresses it on the detail screen and in the final asserts.
        long id = DaoMaster.getDefaultDaoSession(app).getNoteDao().loadAll().get(0).getId();

        Activity detail = Robolectric.buildActivity(NoteDetatilActivity.class, new Intent(app, NoteDetatilActivity.class)
                .putExtra("noteBookId", walden).putExtra("selectedIndex", 0)
                .putExtra("noteList", new ArrayList<>(Arrays.asList(new NoteInfo(id, app))))).setup().get();
        detail.findViewById(R.id.note_image).performClick();
        ImageShowerActivity shower = next(detail, ImageShowerActivity.class);
        // Called directly with a null view in place of a tap.
        shower.reRecognition(null);
        ImageRecognitionActivity recognition = next(shower, ImageRecognitionActivity.class);
        ScrawlView scrawl = (ScrawlView) recognition.findViewById(R.id.local_scraw_view);
        // smears the whole picture, row by row
        touch(scrawl, MotionEvent.ACTION_DOWN, 0, 0);
        // The x coordinate alternates between width and 0 every 20 px row (y = 0 at width, 20 at
        // 0, 40 at width), zig-zagging over the whole picture.
        for (int y = 0; y < scrawl.getHeight(); y += 20) {
            touch(scrawl, MotionEvent.ACTION_MOVE, y % 40 == 0 ? scrawl.getWidth() : 0, y);
        }
        touch(scrawl, MotionEvent.ACTION_UP, 0, scrawl.getHeight());
        recognition.confirmBtn.performClick();
        // The recognition screen starts the result screen, so the wait begins from it.
        result = recognised(recognition);
        result.findViewById(R.id.make_sure_btn).performClick();
        preview = next(result, PreviewNoteActivity.class);
        preview.findViewById(R.id.save_to_btn).performClick();
        NoteBookListActivity chooser = next(preview, NoteBookListActivity.class);
        // Picks the first list row whose text contains "Ulysses".
        shadowOf((ListView) chooser.findViewById(R.id.select_notebook_lv)).clickFirstItemContainingText("Ulysses");
        handBack(chooser, preview);
        // The comment is emptied so the test can check that an empty comment replaces the earlier
        // one.
        preview.commentEdit.setText("");
        preview.findViewById(R.id.done).performClick();
        saved();

        // Loaded by the same id, so it is the original note that moved, not a new note.
        assertEquals(ulysses, (long) DaoMaster.getDefaultDaoSession(app).getNoteDao().load(id).getNotebookId());
        assertEquals("", new NoteInfo(id, app).getCommentText());
    }

    /** Takes the page with the camera, smears the given lines and waits for the recognised text. */
    private OcrResultActivity recognise(OcrActivity ocr, int... lines) throws Exception {
        // The camera is read from cameraView's private field by reflection.
        Camera camera = ReflectionHelpers.getField(ocr.cameraView, "camera");
        shadowOf(camera).invokePreviewCallback(frame(640, 480));
        ocr.findViewById(R.id.take_pic_btn).performClick();
        // Gives the capture 200 ms of looper time before the scrawl view is used.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ScrawlView scrawl = ocr.scrawlView;
        for (int line : lines) {
            float y = (58 + 90 * line) * scrawl.getHeight() / 480f;
            touch(scrawl, MotionEvent.ACTION_DOWN, 10, y);
            // Moves right in 20 px steps from x = 30, then lifts 10 px short of the right edge.
            for (int x = 30; x < scrawl.getWidth(); x += 20) {
                touch(scrawl, MotionEvent.ACTION_MOVE, x, y);
            }
            touch(scrawl, MotionEvent.ACTION_UP, scrawl.getWidth() - 10, y);
        }
        ocr.findViewById(R.id.confirm_btn).performClick();
        return recognised(ocr);
    }

    /** Opens the result screen the given screen started and waits for the recognised text. */
    private static OcrResultActivity recognised(Activity from) throws Exception {
        OcrResultActivity result = next(from, OcrResultActivity.class);
        // Waits at most 600 × 50 ms, 30 s in all, stopping as soon as the progress bar is no
        // longer visible; it returns either way.
        for (int i = 0; i < 600 && result.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return result;
    }

    /** The save notice stays up for two seconds, then a timer closes the screen. */
    private static void saved() throws Exception {
        // Sleeps in real time past the two seconds, then idles the looper so whatever the timer
        // posted runs.
        Thread.sleep(2200);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** A preview frame (NV21) of black printed lines on white, as the camera hands it over. */
    private static byte[] frame(int width, int height) {
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(36);
        for (int i = 0; i < PAGE.length; i++) {
            canvas.drawText(PAGE[i], 20, 70 + 90 * i, paint);
        }
        int[] pixels = new int[width * height];
        page.getPixels(pixels, 0, width, 0, 0, width, height);
        // NV21 is a full-size Y plane followed by half as many interleaved V/U bytes: 640 × 480
        // gives 307200 + 153600 = 460800 bytes.
        byte[] yuv = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so only the Y plane carries the picture.
        java.util.Arrays.fill(yuv, (byte) 128);
        for (int i = 0; i < pixels.length; i++) {
            // Takes the low (blue) byte, equal to the other channels for black, white and grey,
            // and maps 0..255 to 16..235: black gives 16, white gives 235.
            yuv[i] = (byte) (16 + (pixels[i] & 0xff) * 219 / 255);
        }
        return yuv;
    }

    private static void touch(View view, int action, float x, float y) {
        // Coordinates are local to the view, since the event goes to it directly; both times are
        // 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static String plain(String text) {
        return text.replaceAll("\\s", "").toLowerCase();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Idles first so the start the screen posted has run; getNextStartedActivity removes the
        // intent it returns.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    private static void handBack(Activity from, Activity to) {
        // The request was recorded when the screen `to` started `from` for a result; the result
        // code and data are read from `from`.
        ShadowActivity.IntentForResult request = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
