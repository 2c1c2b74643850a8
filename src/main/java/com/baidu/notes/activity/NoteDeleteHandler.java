/*
 * Deletes the note at NoteDetatilActivity.selectedIndex when any message arrives, then closes the
 * detail screen with a slide animation. A note whose state is null or 1 is removed from the
 * database. A note in any other state is kept with state 4. Its parent notebook, if in state 0,
 * moves to state 3 with a fresh update time. Nothing happens when selectedIndex is out of range
 * for noteList.
 */
package com.baidu.notes.activity;

import android.os.Handler;
import android.os.Message;

import com.baidu.notes.R;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.data.model.NoteInfo;

import java.util.Date;

final class NoteDeleteHandler extends Handler {
	final NoteDetatilActivity activity;

	NoteDeleteHandler(NoteDetatilActivity noteDetatilActivity) {
		activity = noteDetatilActivity;
	}

	@Override
	public final synchronized void handleMessage(Message message) {
		if (activity.selectedIndex >= 0 && activity.noteList.size() > activity.selectedIndex) {
			NoteDao noteDao = activity.daoSession.getNoteDao();
			NoteBookDao notebookDao = activity.daoSession.getNoteBookDao();
			Note note = noteDao.load(((NoteInfo) activity.noteList.get(activity.selectedIndex)).getNoteId()
					.longValue());
			if (note != null)
				if (note.getState() == null || note.getState().intValue() == 1) {
					noteDao.delete(note);
				} else {
					note.setState(4);
					noteDao.update(note);
				}
			// The parent notebook is looked up only when the note exists, through the note's own
			// notebook id.
			NoteBook parentNotebook = note != null ? notebookDao.load(note.getNotebookId()) : null;
			if (parentNotebook != null && parentNotebook.getState() != null && parentNotebook.getState().intValue() == 0) {
				parentNotebook.setState(3);
				parentNotebook.setUpdateTime((new Date()).getTime());
				notebookDao.update(parentNotebook);
			}
			// resetNoteList is called on the notebook named by the list entry's NoteInfo, looked
			// up separately from the one above.
			NoteBook notebook = notebookDao.load(((NoteInfo) activity.noteList.get(activity.selectedIndex))
					.getNoteBookId());
			if (notebook != null) {
				notebook.resetNoteList();
			}
			// The confirmation dialog is closed before finishing, so it does not outlive the
			// activity.
			activity.networkDialog.dismiss();
			activity.finish();
			activity.overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
		}
	}
}
