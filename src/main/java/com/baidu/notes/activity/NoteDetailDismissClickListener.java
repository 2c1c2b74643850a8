/*
 * Closes publishWarnDialog without opening the preview, unlike NoteDetailConfirmClickListener.
 */
package com.baidu.notes.activity;

import android.view.View;

final class NoteDetailDismissClickListener
        implements android.view.View.OnClickListener {
    final NoteDetatilActivity activity; 
	
    NoteDetailDismissClickListener(NoteDetatilActivity noteDetatilActivity) {
		activity = noteDetatilActivity;
	}


	@Override
	public final void onClick(View view) {
        activity.publishWarnDialog.dismiss();
    }
}
