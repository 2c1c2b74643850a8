/*
 * Turns a tapped book search result into a stored book and a new notebook made from it. It then
 * shows a confirmation dialog and hands the new notebook id to an exit task that a timer runs 1.5
 * seconds later.
 */
package com.baidu.notes.activity;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.notes.util.NoteBookRepository;

import java.util.Timer;

final class BookSearchItemClickListener implements AdapterView.OnItemClickListener {
    final BookSearchActivity activity;

    BookSearchItemClickListener(BookSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions at or past the result list size have no book behind them, so the tap is
        // ignored.
        if (position >= activity.searchResultList.size()) {
            return;
        }
        if (null == activity.noteBookRepository) {
            // The repository is created on first use and kept on the activity for later taps.
            activity.noteBookRepository = new NoteBookRepository(activity.getApplicationContext());
        }
        Long bookPackageId = activity.noteBookRepository.insertBook(activity.searchResultList.get(position));
        // This needs the id returned by insertBook, so the insert must run first.
        Long retId = activity.noteBookRepository.createNoteBookFromBook(bookPackageId);

        BookSearchActivity.showNewNoteBookDialog(activity);
        NoteBookExitTask exitTask = new NoteBookExitTask(this, retId);
        Timer timer = new Timer();
        // The task runs after 1500 ms on the Timer's own thread, not on the UI thread.
        timer.schedule(exitTask, 1500);
    }
}
