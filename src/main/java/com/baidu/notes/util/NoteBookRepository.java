/*
 * Writes books and notebooks to the local database through DAOs taken from one session. insertBook
 * copies a server book into a new local row, and its returned id can then seed
 * createNoteBookFromBook. The two other create methods make notebooks with a null book link. Every
 * create method sets create and update time to the current clock, state 1 and a random UUID
 * content sign. updateNoteBook edits an existing entity in place.
 */
package com.baidu.notes.util;

import android.content.Context;

import com.baidu.notes.data.BookDao;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.rp.lib.util.LogUtils;

import java.util.UUID;

public final class NoteBookRepository {

    private Context context;
    private NoteBookDao noteBookDao;
    private DaoSession daoSession;
    private BookDao bookDao;

    public NoteBookRepository(Context context) {
        this.context = context;
        // Both DAOs come from this same session object.
        daoSession = DaoMaster.getDefaultDaoSession(context);
        noteBookDao = daoSession.getNoteBookDao();
        bookDao = daoSession.getBookDao();
    }

    /**
     * Only the five descriptive fields are copied into a fresh Book, so any id already set on the
     * argument is not carried over. The id read back after the insert is returned.
     */
    public final Long insertBook(Book book) {
        LogUtils.log("" + book.toString());
        Book book1 = new Book();
        book1.setAuthor(book.getAuthor());
        book1.setCover(book.getCover());
        book1.setName(book.getName());
        book1.setPublisher(book.getPublisher());
        book1.setBookServerId(book.getBookServerId());
        bookDao.insert(book1);
        return book1.getId();
    }

    /**
     * The argument is a local book id, for example one returned by insertBook. The notebook copies
     * that book's name and cover and links to it by id.
     */
    public final Long createNoteBookFromBook(Long book) {
        Book book1 = bookDao.load(book);
        NoteBook notebook = new NoteBook();
        notebook.setName(book1.getName());
        notebook.setCover(book1.getCover());
        notebook.setBookId(book1.getId());
        notebook.setCreateTime(System.currentTimeMillis());
        notebook.setUpdateTime(System.currentTimeMillis());
        // New notebooks start at state 1, which updateNoteBook leaves unchanged.
        notebook.setState(1);
        notebook.setContentSign(UUID.randomUUID().toString());
        notebook.resetNoteList();
        noteBookDao.insert(notebook);
        return notebook.getId();
    }

    public final Long createNoteBookNamed(String name) {
        NoteBook notebook = new NoteBook();
        notebook.setName(name);
        // Every notebook made this way gets this same fixed drawable-scheme cover string.
        notebook.setCover("drawable://2130837612");
        notebook.setBookId(null);
        notebook.setCreateTime(System.currentTimeMillis());
        notebook.setUpdateTime(System.currentTimeMillis());
        notebook.setState(1);
        notebook.setContentSign(UUID.randomUUID().toString());
        notebook.resetNoteList();
        noteBookDao.insert(notebook);
        return notebook.getId();
    }

    /**
     * Works like createNoteBookNamed, except that the caller supplies the cover string.
     */
    public final Long createNoteBookWithCover(String s, String cover) {
        NoteBook notebook = new NoteBook();
        notebook.setName(s);
        notebook.setCover(cover);
        notebook.setBookId(null);
        notebook.setCreateTime(System.currentTimeMillis());
        notebook.setUpdateTime(System.currentTimeMillis());
        notebook.setState(1);
        notebook.setContentSign(UUID.randomUUID().toString());
        notebook.resetNoteList();
        noteBookDao.insert(notebook);
        return notebook.getId();
    }

    /**
     * Changes the given entity in place, writes it with update, and returns its existing id.
     */
    public final Long updateNoteBook(NoteBook notebook, String name, String cover) {
        boolean updateSign = false;

        // A name equal to the current one does not count as a change. A null stored name throws
        // NullPointerException.
        if (!notebook.getName().equals(name)) {
            notebook.setName(name);
            updateSign = true;
        }

        // Any non-null cover counts as a change, even one equal to the current cover.
        if (cover != null) {
            notebook.setCover(cover);
            updateSign = true;
        }

        // After a change, a linked book id becomes 0, not null. For example, bookId 7 with a new
        // name becomes 0, while a null or 0 id is left as is.
        if (updateSign && (notebook.getBookId() != null && notebook.getBookId() != 0)) {
            notebook.setBookId(0L);
        }

        // Update time is refreshed even when neither name nor cover changed.
        notebook.setUpdateTime(System.currentTimeMillis());
        // Only state 0 moves to 3. Other states, such as 1 from creation, are kept.
        if (notebook.getState() == 0) {
            notebook.setState(3);
        }

        notebook.resetNoteList();
        noteBookDao.update(notebook);
        return notebook.getId();
    }
}
