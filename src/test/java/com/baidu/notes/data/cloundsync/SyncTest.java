/*
 * Simulates two devices of one account syncing through the server rule by swapping the whole local
 * database. switchDevice saves every DAO's rows, empties the tables and loads the other device's
 * saved rows, so one app plays both devices in turn. Each sync call runs SyncManager with a
 * handler that records the last status, then waits until syncing stops. The tests check that a
 * creation, a move to the bin and a final deletion made on one device all show up once the other
 * device syncs.
 */
package com.baidu.notes.data.cloundsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.notes.InProcessServer;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.data.model.NoteContent;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.data.model.NoteRecycle;
import com.baidu.notes.util.NoteBookRepository;
import com.baidu.rp.lib.util.PrefsStore;
import com.baidu.sapi2.SapiAccountManager;

import de.greenrobot.dao.AbstractDao;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Two devices of one account against one server: device B is the same app with the other device's rows. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    @Rule
    public final InProcessServer server = new InProcessServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private final DaoSession session = DaoMaster.getDefaultDaoSession(app);
    /**
     * The what of the last message the sync handler received; it must equal SYNC_STATUS_FINISH
     * after every sync.
     */
    private int lastStatus;

    /** Puts this device's rows aside and loads the other device's (none: a new install). */
    private Map<AbstractDao, List> switchDevice(Map<AbstractDao, List> other) {
        Map<AbstractDao, List> mine = new HashMap<AbstractDao, List>();
        for (AbstractDao dao : session.getAllDaos()) {
            mine.put(dao, dao.loadAll());
            dao.deleteAll();
            if (other != null) {
                dao.insertInTx(other.get(dao));
            }
        }
        return mine;
    }

    private void sync() throws Exception {
        // The handler is bound to the main looper, so its messages are delivered only by the
        // idling in the loop below.
        SyncManager manager = SyncManager.getInstance(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                lastStatus = msg.what;
            }
        });
        manager.manStartSyncData();
        // Up to 400 rounds of 25 ms, about 10 s. A sync that never ends leaves the loop after
        // that, and the assertion on lastStatus decides the outcome.
        for (int i = 0; i < 400 && manager.isDataSyncing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(SyncManager.SYNC_STATUS_FINISH, lastStatus);
    }

    private void setState(long noteId, int state) {
        Note note = session.getNoteDao().load(noteId);
        note.setState(state);
        session.getNoteDao().update(note);
    }

    @Before
    public void signIn() {
        // The uid is written into the sapi_session preferences before init, so the account manager
        // starts with a signed-in session.
        app.getSharedPreferences("sapi_session", Context.MODE_PRIVATE).edit().putString("uid", "ann").commit();
        SapiAccountManager.getInstance().init(app);
        PrefsStore.putBoolean("isUpdated", true);
    }

    @Test
    public void noteMadeOnOneDeviceReachesTheOtherAndSoDoesItsDeletion() throws Exception {
        long notebook = new NoteBookRepository(app).createNoteBookNamed("Orchard");
        Note note = new Note();
        note.setNotebookId(notebook);
        note.setCreateTime(System.currentTimeMillis());
        note.setUpdateTime(System.currentTimeMillis());
        note.setState(1);
        session.getNoteDao().insert(note);
        NoteContent text = new NoteContent();
        text.setNoteId(note.getId());
        text.setContentType(1);
        text.setContent("The river keeps its own time.");
        session.getNoteContentDao().insert(text);
        sync();

        // Device A's upload is done; device B now starts with empty tables and only downloads.
        Map<AbstractDao, List> other = switchDevice(null);
        sync();
        NoteBook onB = session.getNoteBookDao().loadAll().get(0);
        assertEquals("Orchard", onB.getName());
        long noteOnB = onB.getNoteList().get(0).getId();
        assertEquals("The river keeps its own time.", new NoteInfo(noteOnB, app).getExtractText());

        other = switchDevice(other);
        // The change is made on device A's own rows after swapping back, so it is uploaded as that
        // device's edit.
        setState(note.getId(), 4); // to the recycle bin
        sync();
        other = switchDevice(other);
        sync();
        // Device B's notebook entity has its list cached from before, so it is reset to see the
        // note leave the plain list and appear first in the bin.
        onB.resetNoteList();
        assertTrue(onB.getNoteList().isEmpty());
        assertEquals(noteOnB, (long) ((NoteRecycle) NoteRecycle.loadNoteRecycle(app).get(0)).noteInfo.getNoteId());

        other = switchDevice(other);
        setState(note.getId(), 2); // deleted for good
        sync();
        switchDevice(other);
        sync();
        // After the final deletion syncs, device B must hold no note rows at all, not even in the
        // bin.
        assertEquals(0, session.getNoteDao().count());
    }

    @Test
    public void notebookDeletedForGoodBeforeItsFirstSyncStaysDeleted() throws Exception {
        // State 2 is set before any sync, so the notebook never had a server copy; it must be gone
        // locally after the sync, and a fresh install must download none.
        NoteBook book = session.getNoteBookDao().load(new NoteBookRepository(app).createNoteBookNamed("Orchard"));
        book.setState(2); // to the recycle bin and deleted from it, all before a sync
        session.getNoteBookDao().update(book);
        sync();
        assertEquals(0, session.getNoteBookDao().count());
        switchDevice(null);
        sync();
        assertEquals(0, session.getNoteBookDao().count());
    }
}
