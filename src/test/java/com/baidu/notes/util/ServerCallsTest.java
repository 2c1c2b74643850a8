/*
 * Sends requests through the app's own clients to the server rule. One test stores two books and
 * lets SyncInitializer look them up: the found book must get server id 1, the unmatched one must
 * keep null, and the isUpdated flag must end true. The other test points the API base at a path
 * the server does not serve and checks that the list listener gets exactly one failure and no
 * success.
 */
package com.baidu.notes.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.notes.data.BookDao;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.model.Book;
import com.baidu.rp.lib.util.PrefsStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.baidu.notes.InProcessServer;

/** Requests through the app's own clients to the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    @Rule
    public final InProcessServer server = new InProcessServer();

    /**
     * Polls at most 200 times at 25 ms, running only the main-looper tasks already due; on timeout
     * it just returns, and the caller's assertions fail instead.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void bookSearchFillsServerIdAndSkipsBooksWithNoResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BookDao bookDao = DaoMaster.getDefaultDaoSession(app).getBookDao();
        Book found = new Book(null, null, "The Quiet Orchard", "", "Northwind Press", "Mara Ellison");
        Book missing = new Book(null, null, "No Such Title", "", "Nobody", "No One");
        bookDao.insert(found);
        bookDao.insert(missing);

        // Constructing the initializer is enough to start the lookup; the instance is not kept.
        new SyncInitializer(app);
        waitFor(() -> PrefsStore.getBoolean("isUpdated", false));

        assertTrue(PrefsStore.getBoolean("isUpdated", false));
        assertEquals(Long.valueOf(1), bookDao.load(found.getId()).getBookServerId());
        assertNull(bookDao.load(missing.getId()).getBookServerId());
    }

    @Test
    public void failedRequestReachesFailureOnce() throws Exception {
        // The base points at a path the server does not serve, so the list request fails.
        System.setProperty("notes.api.base", "http://127.0.0.1:" + server.port() + "/missing");
        final List<String> calls = new ArrayList<String>();
        new SquareClient().loadSquareList("update_time", 1, new SquareListListener() {
            @Override
            public void onLoaded(List data) {
                calls.add("loaded");
            }

            @Override
            public void onFailure() {
                calls.add("failure");
            }
        });
        // After the first callback arrives, it waits another 200 ms and idles again, so a second,
        // late callback would also be recorded before the check.
        waitFor(() -> !calls.isEmpty());
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // Exactly one failure and no loaded call must have been recorded.
        assertEquals("[failure]", calls.toString());
    }
}
