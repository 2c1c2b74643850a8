/*
 * Wraps the dismissal of one CustomDialog in a Runnable, so closing it can be posted to a handler
 * or run later.
 */
package com.baidu.notes.fragment;

import com.baidu.notes.widget.CustomDialog;

final class DismissDialogTask implements Runnable {
    private final CustomDialog dialog_task;
    final SmearBookMainFragment fragment;

    DismissDialogTask(SmearBookMainFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        dialog_task = dialog;
    }

    @Override
    public final void run() {
        dialog_task.dismiss();
    }
}
