/*
 * Holds a notebook row's name view, kept in the row's tag for reuse.
 */
package com.baidu.notes.adapter;

import android.widget.TextView;

final class NoteBookHolder {
	final NoteBookAdapter2 adapter;
	
	NoteBookHolder(NoteBookAdapter2 adapter) {
		this.adapter = adapter;
	}

	TextView nameView;
}
