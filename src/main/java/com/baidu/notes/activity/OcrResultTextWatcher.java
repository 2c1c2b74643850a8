/*
 * Watches edits to the recognised text and switches the OCR result screen between text mode and
 * picture mode.
 */
package com.baidu.notes.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.notes.util.ImageUtils;

final class OcrResultTextWatcher implements TextWatcher {
	OcrResultTextWatcher(OcrResultActivity activity) {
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
		// Every edit is flagged first, whether or not the text stays valid.
		OcrResultActivity.markTextEdited(activity);
		// Valid text selects text mode and enables both buttons; otherwise, picture mode is chosen
		// and both buttons are disabled.
		if (ImageUtils.isValidText(editable.toString())) {
			activity.selectText();
			activity.ocrResultBtn.setEnabled(true);
			activity.selectTxtBtn.setEnabled(true);
		} else {
			activity.selectPicture();
			activity.ocrResultBtn.setEnabled(false);
			activity.selectTxtBtn.setEnabled(false);
		}
	}

	final OcrResultActivity activity;
}
