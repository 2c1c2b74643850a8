/*
 * Handles taps in NoteBookAddActivity's book result list. Position 0 while hasSearchResult is
 * false calls confirmSelection instead of reading a Book. In edit mode the tapped Book is returned
 * to the caller with result code 1002002. Otherwise the book is stored and a notebook is built
 * from it. A success dialog then shows, and DelayedFinishTask closes the activity 1500 ms later
 * with the new notebook id.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.util.NoteBookRepository;

import java.util.Timer;

final class BookItemClickListener implements AdapterView.OnItemClickListener {
	final NoteBookAddActivity activity;

	BookItemClickListener(NoteBookAddActivity noteBookAddActivity) {
		activity = noteBookAddActivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
		// Positions outside searchResults are ignored, so the get below cannot go out of bounds.
		if (position < 0 || position >= activity.searchResults.size())
			return;
		if (position == 0 && !activity.hasSearchResult) {
			activity.confirmSelection();
		} else {
			Book book = (Book) activity.searchResults.get(position);
			if (activity.isEditMode) {
				Intent intent = new Intent();
				intent.putExtra("select_type", "book");
				intent.putExtra("book", book);
				activity.setResult(1002002, intent);
				activity.finish();
				return;
			}
			StatService.onEvent(activity, " createnotes_choosebook_click", "新建笔记本-选择书库内的笔记本");
			// The repository is created on first use and kept on the activity for later taps.
			if (activity.bookManager == null)
				activity.bookManager = new NoteBookRepository(activity.getApplicationContext());
			// The id returned by insertBook feeds createNoteBookFromBook, and the resulting
			// notebook id is what DelayedFinishTask hands back.
			Long bookId = activity.bookManager.insertBook(book);
			Long noteBookId = activity.bookManager.createNoteBookFromBook(bookId);
			activity.showCreateSuccessDialog();
			(new Timer()).schedule(new DelayedFinishTask(this, noteBookId), 1500L);
		}
	}
}
