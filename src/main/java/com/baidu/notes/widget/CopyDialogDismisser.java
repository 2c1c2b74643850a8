/*
 * When run, closes the ShareView's copy-success dialog and then tells the DismissListener,
 * skipping it when none is set.
 */
package com.baidu.notes.widget;

final class CopyDialogDismisser implements Runnable {

	final ShareView shareView;

	CopyDialogDismisser(ShareView shareView) {
		this.shareView = shareView;
	}

	@Override
	public final void run() {
		shareView.copySuccessDialog.dismiss();
		if (shareView.callback != null) {
			shareView.callback.onDismiss();
		}
	}
}
