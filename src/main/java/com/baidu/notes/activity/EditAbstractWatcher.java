/*
 * A TextWatcher tied to EditAbstractActivity whose three callbacks all have empty bodies, so
 * attaching it has no effect on any text change.
 */
package com.baidu.notes.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class EditAbstractWatcher implements TextWatcher {
	final EditAbstractActivity activity;

	EditAbstractWatcher(EditAbstractActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
