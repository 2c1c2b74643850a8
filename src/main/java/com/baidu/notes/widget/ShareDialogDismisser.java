/*
 * When run, closes the ShareView's share-success dialog and then tells the DismissListener,
 * skipping it when none is set.
 */
package com.baidu.notes.widget;

final class ShareDialogDismisser implements Runnable {

	final ShareView shareView;

	ShareDialogDismisser(ShareView shareView) {
		this.shareView = shareView;
	}

	@Override
	public final void run() {
		shareView.shareSuccessDialog.dismiss();
		if (shareView.callback != null) {
			shareView.callback.onDismiss();
		}
	}
}
