/*
 * Handles a tap on a scanned book result: the book at the tapped position is either handed back to
 * the calling screen or saved as a new notebook. Which path runs depends on the launching intent's
 * isEditMode extra, which defaults to false.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.notes.data.model.Book;
import com.baidu.notes.util.NoteBookRepository;

import java.util.Timer;
import java.util.TimerTask;

final class BookScanItemClickListener implements AdapterView.OnItemClickListener {
	BookScanItemClickListener(BookScanResultActivity bookscanresultactivity) {
		activity = bookscanresultactivity;
	}

	@Override
	public final void onItemClick(final AdapterView adapterview,
			final View view, final int position, final long id) {
		Book book;
		book = (Book) activity.books.get(position);

		// In edit mode nothing is stored; the book goes back in the result intent under the key
		// book, and the screen closes.
		if (activity.getIntent().getBooleanExtra("isEditMode", false)) {
			Intent intent = new Intent();
			intent.putExtra("book", book);
			activity.setResult(0, intent);
			activity.finish();
		} else {

			// The repository is created on the first save and kept on the activity, so later taps
			// reuse it.
			if (activity.noteBookRepository == null) {
				activity.noteBookRepository = new NoteBookRepository(activity
						.getApplicationContext());
			}
			// The notebook is built from the id of the book row that was just inserted, so these
			// two calls must stay in this order.
			Long bookId = activity.noteBookRepository.insertBook(book);
			Long noteBookId = activity.noteBookRepository.createNoteBookFromBook(bookId);
			BookScanResultActivity.showSaveDialog(activity);
			Timer timer = new Timer();
			TimerTask timertask = new BookSelectResultTask(this, noteBookId);
			// The timer runs on its own thread; BookSelectResultTask fires 1.5 s later with the
			// notebook id.
			timer.schedule(timertask, 1500L);
		}
	}

	final BookScanResultActivity activity;
}
