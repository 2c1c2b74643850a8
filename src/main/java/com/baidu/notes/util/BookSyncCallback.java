/*
 * Handles one page of a server book search made for the local book at owner.index in
 * owner.booksWithoutServerId, with all progress kept in owner's fields: unsynced holds the page's
 * results, state the reported total and page the page number. A matching result's server id is
 * written to that book and to its database row, and then the next book still lacking an id is
 * queried from page 1. Without a match the next page is requested, or the book is given up once
 * its last page is reached. When index runs past the list, owner.broadcastStartup() ends the pass.
 */
package com.baidu.notes.util;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import com.baidu.notes.data.BookDao;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.parser.BookListParser;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.util.LogUtils;

import org.json.JSONException;

final class BookSyncCallback extends NetworkClient {

    /**
     * Holder of the shared sync state that each response reads and advances.
     */
    final SyncInitializer owner;

    BookSyncCallback(final SyncInitializer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onSuccess(final Object response) {
        String responseBody = (String)response;
        super.onSuccess(responseBody);
        LogUtils.log(responseBody.toString());
        // Emptied first so only this page's results are matched; if parsing throws, the list stays
        // empty and nothing matches.
        owner.unsynced.clear();
        try {
            owner.unsynced.addAll(BookListParser.parseBookList(responseBody));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parser's total count from its last parse; below it decides how many pages one book
        // is searched through.
        owner.state = BookListParser.getTotalNum();
        LogUtils.log(owner.state + "       totalNum");
        // A local book with a non-empty cover matches only a result with the same cover; otherwise
        // the first result whose author or publisher equals the local one is taken.
        for (int i = 0; i < owner.unsynced.size(); i++) {
            if (owner.booksWithoutServerId.get(owner.index).getCover().toString() != null && !owner.booksWithoutServerId.get(owner.index).getCover().toString().equals("")) {
                if (!owner.booksWithoutServerId.get(owner.index).getCover().toString().equals(owner.unsynced.get(i).getCover().toString()))
                    continue;
                owner.booksWithoutServerId.get(owner.index)
                        .setBookServerId(owner.unsynced.get(i).getBookServerId());
                break;
            } else if (owner.booksWithoutServerId.get(owner.index).getAuthor().equals(owner.unsynced.get(i).getAuthor())
                    && owner.booksWithoutServerId.get(owner.index).getPublisher().equals(owner.unsynced.get(i).getPublisher())) {
                owner.booksWithoutServerId.get(owner.index)
                        .setBookServerId(owner.unsynced.get(i).getBookServerId());
                break;
            } else if (owner.booksWithoutServerId.get(owner.index).getAuthor().equals(owner.unsynced.get(i).getAuthor())) {
                owner.booksWithoutServerId.get(owner.index)
                        .setBookServerId(owner.unsynced.get(i).getBookServerId());
                break;
            } else if (owner.booksWithoutServerId.get(owner.index).getPublisher().equals(owner.unsynced.get(i).getPublisher())) {
                owner.booksWithoutServerId.get(owner.index)
                        .setBookServerId(owner.unsynced.get(i).getBookServerId());
                break;
            }
        }
        if (owner.booksWithoutServerId.get(owner.index).getBookServerId() != null) {
            QueryBuilder queryBuilder = owner.bookDao
                    .queryBuilder();
            queryBuilder.where(BookDao.Properties.Id.eq(owner.booksWithoutServerId.get(owner.index)
                    .getId()), new WhereCondition[0]);
            // The row with this id must exist, since get(0) on an empty list throws.
            Book tmpBook = (Book)queryBuilder.list().get(0);
            tmpBook.setBookServerId(owner.booksWithoutServerId.get(owner.index)
                    .getBookServerId());
            owner.bookDao.update(tmpBook);
            owner.index++;
            owner.page = 1;
            // Books that already have a server id are stepped over, and a page-1 query is sent for
            // the next one that lacks it.
            for (int k = 0; k < owner.booksWithoutServerId.size()
                    - owner.index; k++) {
                if (owner.booksWithoutServerId.get(owner.index)
                        .getBookServerId() == null) {
                    owner.queryBookByName(owner.booksWithoutServerId
                            .get(owner.index).getName(), owner.page);
                    break;
                } else
                    owner.index++;
            }
        } else if (owner.page >= owner.state / 30 + 1) {
            // No match, and this page was the last, so the book is given up. The last page is
            // state / 30 + 1, so a total of 65 gives page 3.
            owner.index++;
            owner.page = 1;
            for (int k = 0; k < owner.booksWithoutServerId.size()
                    - owner.index; k++) {
                if (owner.booksWithoutServerId.get(owner.index)
                        .getBookServerId() == null) {
                    owner.queryBookByName(owner.booksWithoutServerId
                            .get(owner.index).getName(), owner.page);
                    break;
                } else
                    owner.index++;
            }
        } else {
            // No match yet, so the same book is searched again on the next page; page is raised
            // before the call.
            owner.queryBookByName(owner.booksWithoutServerId.get(owner.index)
                    .getName(), ++owner.page);
        }
        // Reached after every branch, so the list running out on any path ends the pass here.
        if (owner.index >= owner.booksWithoutServerId.size())
            owner.broadcastStartup();
    }
}
