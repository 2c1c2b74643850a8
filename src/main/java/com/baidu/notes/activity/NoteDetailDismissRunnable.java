/*
 * Dismisses the activity's shareSuccessDialog each time it is run.
 */
package com.baidu.notes.activity;

final class NoteDetailDismissRunnable implements Runnable {
    final NoteDetatilActivity activity;

    NoteDetailDismissRunnable(NoteDetatilActivity noteDetatilActivity) {
		activity = noteDetatilActivity;
	}

	@Override
	public final void run() {
        activity.shareSuccessDialog.dismiss();
    }
}
