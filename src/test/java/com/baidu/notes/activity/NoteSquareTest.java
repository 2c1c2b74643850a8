/*
 * Checks the note square list against a NotesServer started on a free port and seeded with 50
 * notes. The list loads a first page, and a clicked row opens the detail screen with its intent
 * round-tripped through a Parcel. The detail screen's like, report and paging are carried back to
 * the list through its result. The test then loads the rest, asserts that no note appears twice,
 * and checks that a second report is refused.
 */
package com.baidu.notes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.baidu.notes.R;
import com.baidu.notes.data.model.SquareNoteInfo;
import com.baidu.sapi2.SapiWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.NotesServer;

@RunWith(RobolectricTestRunner.class)
public class NoteSquareTest {

    /**
     * Forty rounds of a 25 ms sleep and a looper drain, about one second, so server replies can
     * post back.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Extras cross between activities as a parcel, as on a device. */
    private static Intent parcel(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Rewinds the parcel before reading; without it createFromParcel would start past the
        // written data.
        p.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(p);
    }

    private static NoteSquareDetailActivity open(NoteSquareActivity square, int row) {
        ((ListView) square.findViewById(R.id.pull_to_refresh_list)).performItemClick(null, row + 1, 0);
        Intent intent = shadowOf(square).getNextStartedActivity();
        return Robolectric.buildActivity(NoteSquareDetailActivity.class, parcel(intent)).setup().get();
    }

    /**
     * Both the list size and the count of distinct ids must equal count, so either a duplicate or
     * a missing note fails the check.
     */
    private static void assertEachOnce(List<SquareNoteInfo> notes, int count) {
        Set<Long> ids = new HashSet<Long>();
        for (SquareNoteInfo n : notes) {
            ids.add(n.getId());
        }
        assertEquals(count, notes.size());
        assertEquals(count, ids.size());
    }

    @Test
    public void likeReportAndPageInDetailThenBackToTheListOnce() throws Exception {
        Path data = Files.createTempDirectory("square");
        StringBuilder tsv = new StringBuilder();
        for (int i = 1; i <= 50; i++) {
            // All 50 rows share one title and two zero fields; authors alternate by parity, and
            // each row ends with a numbered passage.
            tsv.append(i % 2 == 0 ? "Lena" : "Tom").append("\tRivers of Paper\t0\t0\tPassage ").append(i).append('\n');
        }
        Files.write(data.resolve("square.tsv"), tsv.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("notes.server.data", data.toString());
        // Port 0 lets the server take a free port, which the base-URL property then points the
        // client at.
        NotesServer server = NotesServer.start(0);
        System.setProperty("notes.api.base", "http://127.0.0.1:" + server.port());
        try {
            new SapiWebView(RuntimeEnvironment.getApplication(), null).loadLogin();
            NoteSquareActivity square = Robolectric.buildActivity(NoteSquareActivity.class).setup().get();
            settle();
            // The first page holds 20 distinct notes.
            assertEachOnce(square.pagerAdapter.getPageItems(0), 20);

            NoteSquareDetailActivity detail = open(square, 2);
            long liked = detail.currentNote.getId();
            detail.findViewById(R.id.publish_note_praise).performClick();
            detail.findViewById(R.id.publish_note_report).performClick();
            detail.reportDialog.findViewById(R.id.warn_confirm).performClick();
            settle();
            ((ViewPager) detail.findViewById(R.id.publish_note_pager)).setCurrentItem(19);
            settle();
            detail.onBackPressed();
            // The detail's result is handed to the list by hand, with its intent parcelled the
            // same way the start intent was.
            square.onActivityResult(1015, shadowOf(detail).getResultCode(), parcel(shadowOf(detail).getResultIntent()));

            List<SquareNoteInfo> notes = square.pagerAdapter.getPageItems(0);
            assertEachOnce(notes, 40);
            // The liked note keeps its place at index 2 and comes back with the praised flag set
            // and a count of 1.
            assertEquals(liked, notes.get(2).getId());
            assertTrue(notes.get(2).hasPraised());
            assertEquals(1, notes.get(2).getPraisedCount());

            // Loads the last 10 of the 50, with none repeated.
            square.loadMore(0);
            settle();
            assertEachOnce(square.pagerAdapter.getPageItems(0), 50);

            // Reopening the same row and reporting again shows the "Already reported" toast, so
            // the report state survived the trip back to the list.
            open(square, 2).findViewById(R.id.publish_note_report).performClick();
            assertEquals("Already reported", ShadowToast.getTextOfLatestToast());
        } finally {
            // The finally block clears both properties and stops the server even when an assertion
            // fails.
            System.clearProperty("notes.server.data");
            System.clearProperty("notes.api.base");
            server.stop();
        }
    }
}
