/*
 * Finishes NoteBookListActivity as soon as a row is tapped, so each launch returns at most one
 * notebook.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.notes.data.model.NoteBook;

/**
 * Returns the tapped notebook's id to the caller with result code 10. Positions index noteBooks
 * directly.
 */
final class NoteBookItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {
    final NoteBookListActivity activity;

    NoteBookItemClickListener2(NoteBookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        Intent intent = new Intent();
        // The id goes under the extra key noteBookId, the same key DelayedFinishTask uses for its
        // result.
        intent.putExtra("noteBookId", ((NoteBook) activity.noteBooks.get(position)).getId());
        activity.setResult(10, intent);
        activity.finish();
    }
}
