/*
 * Merges another page of square notes into the detail screen's pager. Notes already present are
 * skipped by id, and the list is trimmed once it grows large.
 */
package com.baidu.notes.activity;

import com.baidu.notes.data.model.SquareNoteInfo;
import com.baidu.notes.util.SquareListListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DetailNotesLoadCallback implements SquareListListener {
	DetailNotesLoadCallback(NoteSquareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoaded(List notes) {
		if (null != notes && notes.size() > 0) {
			boolean hasNew = false;
			// The page counter advances on every non-empty response, even when every note in it
			// turns out to be a duplicate.
			++activity.pageNum;
			// At or below the cap, new notes are appended to the existing list object itself.
			List nextNoteList = activity.noteList;
			// once the list grows past 200 entries, keep only its second half
			if (activity.noteList.size() > 200) {
				// Example: with 250 notes, the loop keeps indices 125 to 249, and noteIds is
				// rebuilt from just those 125 ids.
				nextNoteList = new ArrayList();
				activity.noteIds.clear();
				for (int i = activity.noteList.size() / 2; i < activity.noteList
						.size(); ++i) {
					activity.noteIds
							.add(((SquareNoteInfo) activity.noteList.get(i))
									.getId());
					nextNoteList.add(activity.noteList.get(i));
				}
			}

			// append only notes that are not shown yet
			for (Iterator iterator = notes.iterator(); iterator.hasNext();) {
				SquareNoteInfo squarenoteinfo = (SquareNoteInfo) iterator
						.next();
				if (null != squarenoteinfo
						&& !activity.noteIds.contains(squarenoteinfo.getId())) {
					nextNoteList.add(squarenoteinfo);
					activity.noteIds.add(squarenoteinfo.getId());
					hasNew = true;
				}
			}

			if (hasNew) {
				activity.markUpdated();
				activity.noteList = nextNoteList;
				activity.pagerAdapter.setNotes(nextNoteList);
			} else {
				// When the whole page was duplicates, loadMoreNotes is called again, with pageNum
				// already advanced.
				activity.loadMoreNotes();
			}
		}
	}

	@Override
	public final void onFailure() {

	}

	final NoteSquareDetailActivity activity;
}
