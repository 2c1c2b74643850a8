/*
 * Exercises the local database layer through one shared DaoSession. Notebooks are made through
 * NoteBookRepository, as the screens make them, while notes and their typed content rows are
 * inserted straight through the DAOs. Each test then reads them back through the model helpers:
 * NoteInfo, NoteRecycle, the search infos and NoteBookExpand. The test comments mark state 2 as
 * deleted for good, and the tests put states 4 and 5 in the recycle bin.
 */
package com.baidu.notes.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.data.model.NoteBookExpand;
import com.baidu.notes.data.model.NoteBookSearchInfo;
import com.baidu.notes.data.model.NoteContent;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.data.model.NoteRecycle;
import com.baidu.notes.data.model.NoteSearchInfo;
import com.baidu.notes.util.NoteBookRepository;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private Application app;
    private DaoSession session;
    private NoteBookRepository repo;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The default session is shared, so rows loaded here and rows loaded by the model helpers
        // are the same entity instances, which the assertSame checks rely on.
        session = DaoMaster.getDefaultDaoSession(app);
        repo = new NoteBookRepository(app);
    }

    /** A notebook in the given state, made the way the "new notebook" screen does. */
    private long notebook(String name, int state, long updateTime) {
        NoteBook nb = session.getNoteBookDao().load(repo.createNoteBookNamed(name));
        nb.setState(state);
        nb.setUpdateTime(updateTime);
        nb.update();
        return nb.getId();
    }

    /** A note with a content row per type, saved the way PreviewNoteActivity.saveNewNote does. */
    private long note(long notebookId, int state, long updateTime, Object... typeAndContent) {
        Note note = new Note();
        note.setNotebookId(notebookId);
        note.setState(state);
        note.setUpdateTime(updateTime);
        session.getNoteDao().insert(note);
        for (int i = 0; i < typeAndContent.length; i += 2) {
            NoteContent c = new NoteContent();
            c.setNoteId(note.getId());
            c.setContentType((Integer) typeAndContent[i]);
            c.setContent((String) typeAndContent[i + 1]);
            session.getNoteContentDao().insert(c);
        }
        return note.getId();
    }

    @Test
    public void notebookForBookThenNote() {
        // createNoteBookFromBook is expected to copy the book's title and cover, link the book's
        // row id, and start in state 1.
        Long bookId = repo.insertBook(new Book(null, 7L, "Walden", "http://c/w.jpg", "Ticknor", "Thoreau"));
        Long nbId = repo.createNoteBookFromBook(bookId);
        NoteBook nb = session.getNoteBookDao().load(nbId);
        assertEquals("Walden", nb.getName());
        assertEquals("http://c/w.jpg", nb.getCover());
        assertEquals(bookId, nb.getBookId());
        assertEquals(1, (int) nb.getState());

        long noteId = note(nbId, 1, 1000L, NoteInfo.EXREACT_TEXT, "Simplify", NoteInfo.COMMENT_TEXT, "so true");
        // Drops any cached note list, so the next getNoteList queries again and sees the note just
        // inserted.
        nb.resetNoteList();
        assertEquals(1, nb.getNoteList().size());
        NoteInfo info = new NoteInfo(noteId, app);
        assertEquals("Simplify", info.getExtractText());
        assertEquals("so true", info.getCommentText());
        // one shared session: loads of a key give the same instance
        assertSame(nb, info.getNote().getNoteBook());
        assertSame(session, DaoMaster.getDefaultDaoSession(app.getBaseContext()));
    }

    @Test
    public void recycleBinAndNoteListsByState() {
        // The update times fix the expected bin order, newest first: 400 (state-5 note), 300
        // (binned notebook), 200 (state-4 note). The state-2 note and the note inside the binned
        // notebook are left out, which leaves 3 entries.
        long shelf = notebook("Shelf", 1, 100);
        long binned = notebook("Binned", 4, 300);
        note(shelf, 1, 10);
        long recycled = note(shelf, 4, 200);
        long recycledSynced = note(shelf, 5, 400);
        note(shelf, 2, 500); // deleted for good
        note(binned, 4, 600); // shown under its notebook, not on its own

        List<NoteRecycle> bin = NoteRecycle.loadNoteRecycle(app);
        assertEquals(3, bin.size());
        assertEquals(recycledSynced, (long) bin.get(0).noteInfo.getNoteId());
        assertEquals(NoteRecycle.RECYCLE_NOTEBOOK_ITEM, bin.get(1).itemType);
        assertEquals(binned, (long) bin.get(1).noteBook.getId());
        assertEquals(recycled, (long) bin.get(2).noteInfo.getNoteId());

        NoteBook nb = session.getNoteBookDao().load(shelf);
        // Of the shelf's four notes, the plain list keeps only the state-1 note; the list with
        // recycle adds the state-4 and state-5 notes and still leaves out the state-2 one.
        assertEquals(1, nb.getNoteList().size());
        assertEquals(3, nb.getNoteListWithRecycle().size());
    }

    @Test
    public void searchLeavesOutHiddenRows() {
        long walden = repo.createNoteBookFromBook(repo.insertBook(new Book(null, null, "Walden", "", "Ticknor", "Thoreau")));
        long diaries = notebook("Thoreau diaries", 5, 1);
        notebook("Pond notes", 1, 2);
        // Only this note should match "pond": the others are in the bin, hold image content rather
        // than text, or sit in a state-5 notebook.
        long found = note(walden, 1, 1, NoteInfo.EXREACT_TEXT, "the pond at dawn", NoteInfo.COMMENT_TEXT, "pond comment");
        note(walden, 4, 2, NoteInfo.EXREACT_TEXT, "pond in the bin");
        note(walden, 1, 3, NoteInfo.EXTRACT_IMG, "/sd/pond.jpg");
        note(diaries, 1, 4, NoteInfo.EXREACT_TEXT, "pond in a binned notebook");

        List<NoteSearchInfo> notes = NoteSearchInfo.getSearchInfo(app, "pond");
        assertEquals(1, notes.size());
        assertEquals(found, (long) notes.get(0).getNoteId());
        assertEquals("the pond at dawn", notes.get(0).getNoteContent());
        assertEquals("pond comment", notes.get(0).getNoteComment());

        // The author search must find only the book-based notebook and not the state-5 notebook
        // whose name also contains the word; the name search then finds the plain state-1
        // notebook.
        List<NoteBookSearchInfo> byAuthor = NoteBookSearchInfo.getSearchInfo(app, "Thoreau");
        assertEquals(1, byAuthor.size());
        assertEquals(walden, (long) byAuthor.get(0).getId());
        List<NoteBookSearchInfo> byName = NoteBookSearchInfo.getSearchInfo(app, "pond");
        assertEquals(1, byName.size());
        assertEquals("Pond notes", byName.get(0).getName());
        // the searches closed their own connection, not the session's
        assertEquals(3, session.getNoteBookDao().loadAll().size());
    }

    @Test
    public void notebookDeleteCascades() {
        long gone = notebook("Gone", 1, 1);
        long kept = notebook("Kept", 1, 2);
        long goneNote = note(gone, 1, 1, NoteInfo.EXREACT_TEXT, "x", NoteInfo.COMMENT_TEXT, "y");
        long keptNote = note(kept, 4, 1, NoteInfo.EXREACT_TEXT, "z");

        // Deleting through NoteBookExpand must remove the notebook, its notes and their content
        // rows. The other notebook's note stays even though it is in the bin, and so does its
        // content row.
        new NoteBookExpand(session, gone).delete();
        assertNull(session.getNoteBookDao().load(gone));
        assertNull(session.getNoteDao().load(goneNote));
        assertTrue(session.getNoteContentDao()._queryNote_NoteContentList(goneNote).isEmpty());
        assertNotNull(session.getNoteDao().load(keptNote));
        assertEquals(1, session.getNoteContentDao()._queryNote_NoteContentList(keptNote).size());
    }
}
