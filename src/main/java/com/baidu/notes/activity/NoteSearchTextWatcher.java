/*
 * Reacts to each edit of the search field; only onTextChanged acts. Non-blank text shows the clean
 * button.
 */
package com.baidu.notes.activity;

import android.text.Editable;
import android.view.View;

final class NoteSearchTextWatcher implements android.text.TextWatcher {
	final NoteSearchActivity activity;

	NoteSearchTextWatcher(NoteSearchActivity anotecategory) {
		activity = anotecategory;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int p2, int p3, int p4) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int p2, int p3, int p4) {
		String s = charsequence.toString().trim();
		if (s != null && s.length() > 0) {
			activity.cleanButton.setVisibility(View.VISIBLE);
		} else if (s.length() == 0 || s.equals("")) {
			activity.cleanButton.setVisibility(View.GONE);
			activity.resultLayout.setVisibility(View.GONE);
			activity.noResultLayout.setVisibility(View.GONE);
			activity.keyword = "";
		}

	}
}
