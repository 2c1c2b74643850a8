/*
 * When run, closes the ShareView's save-success dialog and then tells the DismissListener,
 * skipping it when none is set.
 */
package com.baidu.notes.widget;

final class SaveDialogDismisser implements Runnable {

	final ShareView shareView;

	SaveDialogDismisser(ShareView shareView) {
		this.shareView = shareView;
	}

	@Override
	public final void run() {
		shareView.saveSuccessDialog.dismiss();
		if (shareView.callback != null) {
			shareView.callback.onDismiss();
		}
	}
}
