/*
 * Pins or unpins a note from its row's pin button. Pinning is refused once the notebook already
 * holds five pinned notes; otherwise the note is saved as pinned and its row moved to the top.
 * Unpinning saves the note and re-sorts the whole list by the adapter's sort order. After either
 * change the notebook's cached note list is reset, the view refreshed and a sync requested by
 * broadcast.
 */
package com.baidu.notes.adapter;

import de.greenrobot.dao.query.QueryBuilder;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.cloundsync.SyncManager;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.data.model.NoteInfo;

/**
 * 点击右侧"置顶"按钮执行的监听类，包含置顶，取消置顶，槽函数排序后刷新notifyDataSetChanged()
 */
final class TopClickListener implements View.OnClickListener {
    final NoteListAdapter adapter;
    private final int position;

    TopClickListener(NoteListAdapter nla, int pos) {
        adapter = nla;
        position = pos;
    }

    @Override
    public void onClick(final View v) {
        // 置顶
        if (adapter.notes.size() > 0) {
            Long noteID = ((NoteInfo)adapter.notes.get(position)).getNoteId();
            Note note = adapter.noteDao.load(noteID);
            // Only pin values 0 and 1 change anything; any other value still sends the sync
            // broadcast.
            if (note.getIsTop() == 0) {
                // 判断置顶个数是否已达5
                // 判断置顶标志位
                long istopCount = 0;
                QueryBuilder qb = adapter.noteDao.queryBuilder();
                qb.where(NoteDao.Properties.NotebookId.eq(Long.valueOf(note.getNotebookId())),
                        NoteDao.Properties.ISTOP.eq(Integer.valueOf(1)));
                // Counts pinned notes of the note's notebook in the database, not in the adapter's
                // list.
                istopCount = qb.buildCount().count();
                //此处读取笔记本中置顶的个数
                if (istopCount < 5L) {
                    StatService.onEvent(adapter.context, "notelist_up", "笔记列表-置顶");
                    // A null state or state 1 is kept; any other state becomes 3 along with the
                    // pin change.
                    if (note.getState() != null && note.getState() != 1) {
                        note.setState(3);
                    }
                    note.setIsTop(1);
                    adapter.noteDao.update(note);
                    NoteBook noteBook = adapter.noteBookDao.load(note.getNotebookId());
                    noteBook.resetNoteList();
                    // Inserting at index 0 shifts the original row to position + 1, which is then
                    // removed; pinning row 3 puts it first and drops the copy now at 4.
                    adapter.notes.add(0, adapter.notes.get(position));
                    adapter.notes.remove(position + 1);
                    adapter.notifyDataSetChanged();
                    adapter.listView.closeOpenedItems();
                } else {
                    Toast.makeText(adapter.context, R.string.not_top_note_tips, 2000).show();
                    return;
                }
            } else if (note.getIsTop() == 1) {
                // 取消置顶
                if (note.getState() != null && note.getState() != 1) {
                    note.setState(3);
                }
                note.setIsTop(0);
                adapter.noteDao.update(note);
                NoteBook noteBook = adapter.noteBookDao.load(note.getNotebookId());
                noteBook.resetNoteList();
                adapter.orderHelper.sortNotes(adapter.notes, adapter.sortOrder);
                adapter.notifyDataSetChanged();
                adapter.listView.closeOpenedItems();
            }
            // 广播，请求同步
            Intent intent = new Intent();
            intent.setAction(SyncManager.SYNC_DATA_STARTUP_ACTION);
            adapter.context.sendBroadcast(intent);
        }

    }

}
