/*
 * Restores the row whose position is in the clicked button's tag, without any confirm dialog. A
 * note is set to state 3. A notebook is set to state 3 together with those of its notes in state 4
 * or 5. An analytics event is logged first, and afterwards the entry is removed from the adapter's
 * list and the removal listener is notified.
 */
package com.baidu.notes.adapter;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteRecycle;

import java.util.List;

final class RestoreClickListener implements View.OnClickListener {
	final NoteRecycleAdapter adapter;

	RestoreClickListener(NoteRecycleAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
    public final void onClick(View v) {
		StatService.onEvent(adapter.context, "settings_deleted_return",
			"设置-已删除的笔记-还原");

		Object tag = v.getTag();
		int pos = (Integer) tag;
		NoteRecycle noteRecycle = (NoteRecycle) adapter.items.get(pos);
		if (noteRecycle.itemType == 0) {
			NoteDao noteDao = adapter.daoSession.getNoteDao();
			Note note = noteDao.load(noteRecycle.noteInfo.getNoteId());
			if (note != null) {
				note.setState(3);
				noteDao.update(note);
			}
		} else {
			noteRecycle.noteBook.setState(3);
			adapter.daoSession.getNoteBookDao().update(noteRecycle.noteBook);

			// Here the notebook is saved before its notes, and notes in any other state are
			// written back unchanged in the same transaction.
			List<Note> noteList = noteRecycle.noteBook.getNoteListWithRecycle();
			if (noteList != null && noteList.size() > 0) {
				for (Note note : noteList) {
					if (note.getState() == 4 || note.getState() == 5) {
						note.setState(3);
					}
				}
				adapter.daoSession.getNoteDao().updateInTx(noteList);
			}
		}

		// pos is a primitive int, so the entry is removed by index.
		adapter.items.remove(pos);
		if (adapter.itemRemovedListener != null) {
			adapter.itemRemovedListener.onItemRemoved();
		}
    }
}
