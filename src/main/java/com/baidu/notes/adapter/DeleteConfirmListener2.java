/*
 * Handles the confirm button of the delete dialog. It records an analytics event, then reads the
 * row position from the delete button captured by DeleteClickListener2. It updates the stored note
 * or notebook state through the adapter's DAO session, removes the entry from the adapter's list,
 * closes the dialog and notifies the removal listener if one is set.
 */
package com.baidu.notes.adapter;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteRecycle;

import java.util.List;

final class DeleteConfirmListener2 implements View.OnClickListener {
	private final View itemView;
	final DeleteClickListener2 parent;

	DeleteConfirmListener2(DeleteClickListener2 parent, View itemView) {
		this.parent = parent;
		this.itemView = itemView;
	}

	@Override
    public final void onClick(View v) {
		StatService.onEvent(parent.adapter.context, "settings_deleted_delete",
			"设置-已删除的笔记-删除");

		Object tag = itemView.getTag();
		// The tag is the position getView set on this delete button when the row was last bound.
		int pos = (Integer) tag;
		NoteRecycle noteRecycle = (NoteRecycle) parent.adapter.items.get(pos);
		if (noteRecycle.itemType == 0) {
			NoteDao noteDao = parent.adapter.daoSession.getNoteDao();
			Note note = noteDao.load(noteRecycle.noteInfo.getNoteId());
			if (note != null) {
				note.setState(2);
				noteDao.update(note);
			}
		} else {
			noteRecycle.noteBook.setState(2);

			// Notes of the notebook in state 4 or 5 go back to 0 and are saved in one transaction
			// before the notebook itself; notes in other states are saved unchanged.
			List<Note> noteList = noteRecycle.noteBook.getNoteListWithRecycle();
			if (noteList != null && noteList.size() > 0) {
				for (Note note : noteList) {
					if (note.getState() != null && (note.getState() == 4 || note.getState() == 5)) {
						note.setState(0);
					}
				}
				parent.adapter.daoSession.getNoteDao().updateInTx(noteList);
			}
			parent.adapter.daoSession.getNoteBookDao().update(noteRecycle.noteBook);
		}

		// pos is a primitive int, so this calls List.remove(int) and removes by index, not by
		// object.
		parent.adapter.items.remove(pos);

		parent.adapter.dialog.cancel();

		if (parent.adapter.itemRemovedListener != null) {
			parent.adapter.itemRemovedListener.onItemRemoved();
		}
    }
}
