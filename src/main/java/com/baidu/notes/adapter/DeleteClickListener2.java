/*
 * Opens the adapter's shared delete dialog and binds its confirm button to a new listener carrying
 * the clicked delete button.
 */
package com.baidu.notes.adapter;

import android.view.View;

final class DeleteClickListener2 implements View.OnClickListener {
	final NoteRecycleAdapter adapter;
	DeleteClickListener2(NoteRecycleAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
    public final void onClick(View v) {
		adapter.dialog.show();
		// Replacing the confirm listener on each click means the dialog acts on the most recently
		// clicked row.
		adapter.confirmText.setOnClickListener(new DeleteConfirmListener2(this, v));
    }
}
