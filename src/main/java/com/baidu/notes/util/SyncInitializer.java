/*
 * Prepares local data before sync starts, all inside the constructor. Every NoteBook and Note with
 * a null State gets State 1, and then the books without a server id are collected. If there are
 * none, broadcastStartup runs at once. Otherwise a name lookup for the first such book is posted,
 * and its reply goes to BookSyncCallback, which shares the package-visible fields such as index,
 * page, booksWithoutServerId and unsynced.
 */
package com.baidu.notes.util;

import android.content.Context;
import android.content.Intent;

import com.baidu.notes.data.BookDao;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.cloundsync.SyncManager;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.PrefsStore;
import com.baidu.notes.api.ApiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;

/**
 * 同步启动初始化：补全NoteBook表和Note表的State，为Book表查询serverId，完成后发送启动广播
 * 
 */
public final class SyncInitializer {
    int state = 0;
    private int flag = 0;
    private NoteBookDao noteBookDao;
    private NoteDao noteDao;
    private List noteBooks, notes;
    private DaoSession daoSession;
    private Context context;
    BookDao bookDao;
    List<Book> booksWithoutServerId;
    List<Book> unsynced;
    private List books; // 本地所有的book
    int page = 1;
    /**
     * Static, so all instances share one client; queryBookByName configures it before every post.
     */
    private static ApiHttpClient httpClient = new ApiHttpClient();
    int index = 0; // 当前处理的booksWithoutServerId下标
    /**
     * Created during field initialisation, before the constructor body runs, so the callback holds
     * this instance from the start.
     */
    private NetworkClient listener = new BookSyncCallback(this);

    public SyncInitializer(Context mContext) {
        context = mContext;
        daoSession = DaoMaster.getDefaultDaoSession(context);

        LogUtils.log("更新NoteBook表和Note表的State属性值 置为 1");
        noteBookDao = daoSession.getNoteBookDao();
        noteDao = daoSession.getNoteDao();
        noteBooks = new ArrayList();
        notes = new ArrayList();

        noteBooks = noteBookDao.loadAll();
        notes = noteDao.loadAll();
        // Each row is loaded again by id before its State is checked, and every row with a null
        // State gets one update.
        for (int i = 0; i < noteBooks.size(); i++) {
            NoteBook noteBooklittle = noteBookDao
                    .load(((NoteBook)noteBooks.get(i)).getId());
            if (noteBooklittle.getState() == null) {
                noteBooklittle.setState(1);
                noteBookDao.update(noteBooklittle);
            }
        }
        for (int i = 0; i < notes.size(); i++) {

            Note notelittle = noteDao.load(((Note)notes.get(i)).getId());
            if (notelittle.getState() == null) {
                notelittle.setState(1);
                noteDao.update(notelittle);
            }
        }

        LogUtils.log("插入Book表的serverId");
        bookDao = daoSession.getBookDao();
        booksWithoutServerId = new ArrayList();
        unsynced = new ArrayList();
        books = new ArrayList();
        books = bookDao.loadAll();

        // Only books whose server id is null are queued for lookup.
        for (int i = 0; i < books.size(); i++) {
            if (((Book)books.get(i)).getBookServerId() == null) {
                booksWithoutServerId.add((Book)books.get(i));
            }
        }
        if ((booksWithoutServerId.isEmpty()) || (booksWithoutServerId.size() <= 0)
                || (booksWithoutServerId == null)) {
            broadcastStartup();
        } else {
            // Every queued book has a null server id, so the first pass posts the query for index
            // 0 and breaks. index then stays below the size, and no broadcast is sent here.
            for (int i = 0; i < booksWithoutServerId.size(); i++) {
                if (booksWithoutServerId.get(index).getBookServerId() == null) {
                    String bookName = booksWithoutServerId.get(index).getName();
                    queryBookByName(bookName, page);
                    break;
                }
                index = index + 1;
            }
            if (index < booksWithoutServerId.size()) {

            } else {
                broadcastStartup();
            }
        }
    }

    /**
     * Posts the name and the page number; the result arrives in listener and is not returned.
     */
    final void queryBookByName(String bookName, int page) {
        ApiHelper.setupClient(httpClient);
        HttpClientParams.setCookiePolicy(
                httpClient.getHttpClient().getParams(),
                CookiePolicy.BROWSER_COMPATIBILITY);
        RequestParams param = ApiHelper.createParams();
        param.put("name", bookName);
        param.put("page", Integer.toString(page));
        String url = "http://notes.example/inotes/api/book_getbyname";
        httpClient.post(url, param, listener);
    }

    /**
     * 记录已更新状态并发送同步启动广播
     */
    public void broadcastStartup() {
        // The flag is stored before the broadcast is sent, so receivers already see it as true.
        PrefsStore.putBoolean("isUpdated", true); // 记录已更新状态
        // 发送同步启动广播
        Intent intent = new Intent();
        intent.setAction(SyncManager.SYNC_DATA_STARTUP_ACTION);
        intent.putExtra("BookTableUpdated", true);
        // The broadcast always carries BookTableUpdated set to true.
        context.sendBroadcast(intent);
    }
}
