/*
 * Handles the update dialog's negative button, which does nothing beyond letting the dialog close.
 */
package com.baidu.notes.util;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
	final VersionChecker owner;

	UpdateCancelListener(VersionChecker versionChecker) {
		owner = versionChecker;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int id) {
	}
}
