/*
 * Keeps the done button of the page number screen in step with its input: an empty field disables
 * the button, and any other content enables it.
 */
package com.baidu.notes.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PageNumberTextWatcher implements TextWatcher {
	PageNumberTextWatcher(PageNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(final CharSequence charsequence,
			final int i, final int i2, final int i3) {
	}

	@Override
	public final void onTextChanged(final CharSequence charsequence,
			final int i, final int i2, final int i3) {
	}

	@Override
	public final void afterTextChanged(final Editable editable) {
		String s = editable.toString();
		// Only the exact empty string disables the button, so a field holding just spaces still
		// enables it.
		if (s.equals("")) {
			PageNumberActivity.disableDoneBtn(activity);
		} else {
			PageNumberActivity.enableDoneBtn(activity);
		}
	}

	final PageNumberActivity activity;
}
