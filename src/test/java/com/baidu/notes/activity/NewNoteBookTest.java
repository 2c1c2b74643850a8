/*
 * Drives the new-notebook screens under Robolectric against the in-process server, and checks what
 * lands in the local notebook table. Each test builds NoteBookAddActivity, types, picks or scans,
 * and then follows the chain of started activities with next(). next() takes the next intent the
 * shadow application recorded and builds that activity from it. Work on other threads is waited
 * out with real sleeps plus idle(), which advances the main looper. shelf() then reads the outcome
 * back from the default DAO session. The server's catalogue is widened once per class so that
 * paging can be exercised, and it is restored afterwards.
 */
package com.baidu.notes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.rp.lib.widget.CameraView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.baidu.notes.InProcessServer;

/** Job 3: a notebook for a book, by title search, barcode or a custom name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewNoteBookTest {
    /**
     * Each test gets its own server on a free port, and the app's API base is pointed at it; the
     * server stops when the test ends.
     */
    @Rule
    public final InProcessServer server = new InProcessServer();

    /** The server's catalogue, and 31 "Atlas" books: more than its 30 a page. */
    @BeforeClass
    public static void catalogue() throws Exception {
        // Starts from the shipped catalogue and appends rows of six tab-separated fields, the last
        // two empty; for i = 1 the row is "101\tAtlas 1\tAnon\tPress\t\t", and ids run 101 to 131.
        StringBuilder books = new StringBuilder(Files.readString(Paths.get("stubs/server/books.tsv")));
        for (int i = 1; i <= 31; i++) {
            books.append(100 + i).append("\tAtlas ").append(i).append("\tAnon\tPress\t\t\n");
        }
        // The widened catalogue goes to a temp directory so the file under stubs is left
        // untouched. Its path is published before any test's rule starts the server.
        Path dir = Files.createTempDirectory("books");
        Files.writeString(dir.resolve("books.tsv"), books);
        System.setProperty("notes.server.data", dir.toString());
    }

    @AfterClass
    public static void plainCatalogue() {
        // Cleared after the class so that later test classes see the catalogue without the Atlas
        // rows.
        System.clearProperty("notes.server.data");
    }

    /**
     * Twenty rounds, each advancing the main looper by 100 ms and then sleeping 20 ms of real
     * time. That is 2 s of looper time, and server replies made on other threads can post back
     * between rounds.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue. If nothing was started it
     * returns null, and the getComponent call fails the test. setup() takes the new activity
     * through create, start and resume.
     */
    private static <T extends Activity> ActivityController<T> next(Class<T> expected) throws InterruptedException {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Types as a keyboard does, one character at a time, then presses Enter once. */
    private static void search(NoteBookAddActivity add, String title) throws InterruptedException {
        // Each character is appended on its own, with the looper idled in between, so anything
        // that reacts per keystroke settles before the next one arrives.
        for (char c : title.toCharArray()) {
            add.searchInput.append(String.valueOf(c));
            idle();
        }
        enter(add);
    }

    private static void enter(NoteBookAddActivity add) throws InterruptedException {
        // Both key-down and key-up are sent, as a real key press does; idle() then lets the search
        // reply arrive.
        add.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        add.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    private static NoteBook shelf(String name) {
        // Takes the first notebook whose name matches exactly. When there is none, it throws
        // AssertionError, so a missing notebook fails the test rather than returning null.
        List<NoteBook> books = DaoMaster.getDefaultDaoSession(RuntimeEnvironment.getApplication()).getNoteBookDao().loadAll();
        for (NoteBook book : books) {
            if (book.getName().equals(name)) {
                return book;
            }
        }
        throw new AssertionError(name + " is not on the shelf");
    }

    @Test
    public void titleSearchMakesTheNotebookOrOffersACustomOne() throws Exception {
        NoteBookAddActivity add = Robolectric.buildActivity(NoteBookAddActivity.class).setup().get();
        search(add, "Orchard");
        assertEquals("1 books found", add.searchResultTitle.getText().toString());
        assertEquals(1, add.searchResults.size());
        // Tapping the one result adds that book. The real sleep lets background work finish, and
        // idle() then runs what it posted to the main looper.
        add.searchResultList.performItemClick(null, 0, 0);
        Thread.sleep(1800);
        idle();
        assertEquals(0, shadowOf(add).getResultCode());
        // The stored cover is an absolute URL built on the server's own port, not a bare path.
        assertEquals("http://127.0.0.1:" + server.port() + "/inotes/img/book/1.png", shelf("The Quiet Orchard").getCover());

        add = Robolectric.buildActivity(NoteBookAddActivity.class).setup().get();
        search(add, "Zqxv Nowhere");
        assertEquals("No books found", add.searchResultTitle.getText().toString());
        // With no results, row 0 is the offer of a custom notebook. It opens
        // CustomNoteBookActivity with the typed title already in the name field.
        add.searchResultList.performItemClick(null, 0, 0);
        CustomNoteBookActivity custom = next(CustomNoteBookActivity.class).get();
        assertEquals("Zqxv Nowhere", ((EditText) custom.findViewById(R.id.custom_notebook_name)).getText().toString());
        custom.findViewById(R.id.custom_notebook_finish).performClick();
        Thread.sleep(1800);
        idle();
        assertNull(shelf("Zqxv Nowhere").getCover());

        // Offline, typing warns and the search offers the custom notebook at once.
        add = Robolectric.buildActivity(NoteBookAddActivity.class).setup().get();
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. A null active network makes
        // the device look offline to the activity.
        shadowOf((ConnectivityManager) add.getSystemService("connectivity")).setActiveNetworkInfo(null);
        search(add, "Garden Diary");
        assertEquals("No books found", add.searchResultTitle.getText().toString());
        add.searchResultList.performItemClick(null, 0, 0);
        assertEquals("Garden Diary", next(CustomNoteBookActivity.class).getIntent().getStringExtra("notebookName"));
    }

    @Test
    public void eachNewSearchStartsAtItsFirstPage() throws Exception {
        NoteBookAddActivity add = Robolectric.buildActivity(NoteBookAddActivity.class).setup().get();
        // A picked suggestion searches, and Enter searches it again: the book is listed once.
        add.searchInput.append("winter");
        idle();
        add.autoCompleteList.performItemClick(null, 0, 0);
        idle();
        enter(add);
        // An exact one-element list, so a second copy of the book from the Enter press would fail
        // here.
        assertEquals(Arrays.asList("Winter Light"), names(add));

        // After "load more" a second title is asked for from its first page.
        add.cleanButton.performClick();
        search(add, "Atlas");
        add.addMoreButton.performClick();
        idle();
        // 31 rows after one "load more" means the second page was appended to the first.
        assertEquals(31, names(add).size());
        add.cleanButton.performClick();
        search(add, "Orchard");
        // One row only: had the Orchard search kept the Atlas page number, the result list would
        // not be exactly this title.
        assertEquals(Arrays.asList("The Quiet Orchard"), names(add));

        // Enter on a blank title searches nothing, so no custom notebook is offered.
        add.cleanButton.performClick();
        search(add, "   ");
        add.searchResultList.performItemClick(null, 0, 0);
        idle();
        // Null means that no activity at all was started by tapping the first row.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWideGalleryPictureIsShrunkToTheScreenWidthForCropping() throws Exception {
        // 360x470 is wider than the 320x470 screen, so it must shrink to 320 wide.
        File picture = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Quality 100 is passed, though PNG is lossless either way; only the 360x470 size
            // matters here.
            Bitmap.createBitmap(360, 470, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CustomNoteBookActivity custom = Robolectric.buildActivity(CustomNoteBookActivity.class,
                new Intent().putExtra("notebookName", "Garden Diary")).setup().get();
        custom.findViewById(R.id.custom_notebook_cover).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.custom_notebook_cover_album).performClick();
        // Delivers the gallery pick as RESULT_OK with a file URI, as a gallery app would, for the
        // request the cover popup started.
        shadowOf(custom).receiveResult(shadowOf(custom).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ImageView crop = (ImageView) next(CoverPhotoActivity.class).get().findViewById(R.id.crop_image);
        // Drawing once into a bitmap the size of the view runs its drawing pass before the image
        // matrix is read.
        crop.draw(new Canvas(Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888)));
        float[] matrix = new float[9];
        crop.getImageMatrix().getValues(matrix);
        assertEquals(320, crop.getWidth());
        // The horizontal scale times the source width must come within half a pixel of 320, a
        // scale of about 0.889.
        assertEquals(320, 360 * matrix[Matrix.MSCALE_X], 0.5);
    }

    /** The rows the result list shows. */
    private static List<String> names(NoteBookAddActivity add) {
        List<String> names = new ArrayList<String>();
        // Reads the adapter rather than the ListView's child views, so every row counts even if it
        // is not laid out on screen.
        for (int i = 0; i < add.searchResultAdapter.getCount(); i++) {
            names.add(((Book) add.searchResultAdapter.getItem(i)).getName());
        }
        return names;
    }

    /** A preview frame (NV21) of an EAN-13 code that stands upright once ScanActivity turns the frame. */
    private static byte[] barcodeFrame(String code, int width, int height) {
        // The bars are laid out along the frame's height, because the scan turns the frame. For a
        // 640x480 frame the request is 384 wide and 106 high. encode may return a wider matrix if
        // the code needs more room, which is why width and height are read back below.
        BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, height * 8 / 10, width / 6);
        // Centres the bars in the turned frame; with 384x106 bars in 640x480 this gives left = 48
        // and top = 267.
        int left = (height - bars.getWidth()) / 2;
        int top = (width - bars.getHeight()) / 2;
        // An NV21 frame is a full-size luma plane followed by interleaved chroma at a quarter of
        // the size, giving width*height*3/2 bytes. The fill value 128 leaves the chroma neutral,
        // and the loop below overwrites every luma byte.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // A quarter turn: frame pixel (x, y) reads bar column height-1-y-left and bar row
                // x-top. After a 90 degree rotation of the frame, the code therefore stands
                // upright.
                int col = height - 1 - y - left;
                int row = x - top;
                // Pixels outside the bar matrix come out white, and only set cells of the matrix
                // are black.
                boolean black = col >= 0 && row >= 0 && col < bars.getWidth() && row < bars.getHeight() && bars.get(col, row);
                frame[x + y * width] = black ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    @Test
    public void barcodeFrameReachesTheBook() throws Exception {
        // A back camera mounted at 90 degrees is registered as camera 0 before the scan screen
        // opens the camera.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        NoteBookAddActivity add = Robolectric.buildActivity(NoteBookAddActivity.class).setup().get();
        add.findViewById(R.id.add_note_scan).performClick();
        ActivityController<ScanActivity> scanning = next(ScanActivity.class);
        ScanActivity scan = scanning.get();
        // The device's part: the preview surface is created and sized, and the screen is drawn.
        CameraView preview = (CameraView) scan.findViewById(R.id.camera_view);
        // The shadow's holder has no real surface. The proxy hands out a real Surface from
        // getSurface and passes every other call on to the fake holder.
        final SurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        final Surface surface = new Surface(new SurfaceTexture(false));
        SurfaceHolder live = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(holder, args));
        preview.surfaceCreated(live);
        preview.surfaceChanged(live, 0, preview.getWidth(), preview.getHeight());
        // The scan line's endless sweep would keep Robolectric's looper from ever going idle.
        scan.handler = new Handler();
        View root = scan.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        Thread.sleep(1000);
        idle();
        // The camera the view opened is read from its private field, so that its shadow can fire
        // the callbacks a device would fire.
        Camera camera = (Camera) readField(preview, "camera");
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // The frame is built at the preview size the camera was configured with, so its byte count
        // matches what the decoder expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(barcodeFrame("9780000000378", size.width, size.height));
        Thread.sleep(500);
        ActivityController<BookScanResultActivity> found = next(BookScanResultActivity.class);
        // Pausing the scanner once the result screen exists stops any further frames from being
        // handled.
        scanning.pause();
        idle();
        assertEquals("1 books found", ((TextView) found.get().findViewById(R.id.searchresult_title)).getText().toString());
        ListView list = (ListView) found.get().findViewById(R.id.searchresult_lv);
        list.performItemClick(null, 0, 0);
        Thread.sleep(1800);
        idle();
        // The result screen hands back the id of the notebook that was just created for the
        // scanned book.
        assertEquals(shelf("The Quiet Orchard").getId(), shadowOf(found.get()).getResultIntent().getSerializableExtra("noteBookId"));
    }

    private static Object readField(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's runtime class, not its superclasses, so the
        // field must be declared on that class itself.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
