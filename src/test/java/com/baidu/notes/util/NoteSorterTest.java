/*
 * Builds NoteInfo rows through the default session and checks NoteSorter's page and time orders,
 * which sort the given list in place. Pinned notes come first in every order. In page order, notes
 * without a page number go last, and update times small enough to be seconds are compared as
 * milliseconds.
 */
package com.baidu.notes.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteContent;
import com.baidu.notes.data.model.NoteInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The note list's orders (SmearBookNoteListFragment sorts its NoteInfo list with NoteSorter).
 */
@RunWith(RobolectricTestRunner.class)
public class NoteSorterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Saves a note (page null = none) and loads it as the list does. */
    private NoteInfo note(String page, long updateTime, int isTop) {
        DaoSession session = DaoMaster.getDefaultDaoSession(context);
        // Only the update time and the pin flag vary between the notes built here; everything else
        // is fixed.
        long id = session.getNoteDao().insert(
                new Note(null, null, updateTime, updateTime, 1L, 1, isTop, null, 0));
        if (page != null) {
            NoteContent content = new NoteContent();
            content.setNoteId(id);
            // The page number is stored as a PAGE_NUM content row in text form, yet "5" must sort
            // before "12", so the comparison is numeric, not by string.
            content.setContentType(NoteInfo.PAGE_NUM);
            content.setContent(page);
            session.getNoteContentDao().insert(content);
        }
        return new NoteInfo(id, context);
    }

    private static List<String> pages(List<NoteInfo> notes) {
        List<String> pages = new ArrayList<String>();
        for (NoteInfo note : notes) {
            pages.add(note.getPageNum());
        }
        return pages;
    }

    @Test
    public void pageOrderPinsFirstAndPutsNotesWithoutPageLast() {
        List<NoteInfo> notes = new ArrayList<NoteInfo>(Arrays.asList(note("12", 1L, 0),
                note(null, 2L, 0), note("5", 3L, 0), note("30", 4L, 0), note("7", 5L, 1)));
        NoteSorter sorter = new NoteSorter();

        sorter.sortNotes(notes, "number_asce");
        // Ascending: the pinned "7" comes first, then 5, 12, 30, and the note with no page comes
        // last. Descending reverses only the numbered, unpinned notes.
        assertEquals(Arrays.asList("7", "5", "12", "30", null), pages(notes));
        sorter.sortNotes(notes, "number_desc");
        assertEquals(Arrays.asList("7", "30", "12", "5", null), pages(notes));
    }

    @Test
    public void timeOrderPinsFirstAndReadsSecondsAsMilliseconds() {
        // "2017" is stored in seconds, the others in milliseconds
        List<NoteInfo> notes = new ArrayList<NoteInfo>(Arrays.asList(note("2017", 1500000000L, 0),
                note("2020", 1600000000000L, 0), note("2014", 1400000000000L, 0),
                note("pinned", 1450000000L, 1)));
        NoteSorter sorter = new NoteSorter();

        // With seconds scaled up, 1500000000 becomes 1.5e12 ms, which falls between 1.4e12 and
        // 1.6e12; compared raw, it would sort as the oldest. The pinned note stays first in both
        // orders whatever its time.
        sorter.sortNotes(notes, "time_desc");
        assertEquals(Arrays.asList("pinned", "2020", "2017", "2014"), pages(notes));
        sorter.sortNotes(notes, "time_asce");
        assertEquals(Arrays.asList("pinned", "2014", "2017", "2020"), pages(notes));
    }
}
