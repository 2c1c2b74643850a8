/*
 * Holds the fragment that started the export and reports the result through it; the static helper
 * on SmearBookMainFragment takes the fragment as its argument.
 */
package com.baidu.notes.fragment;

import android.widget.Toast;

import com.baidu.notes.R;

/**
 * Evernote note-create result: success shows the export-done dialog, failure shows the
 * export-failed toast.
 */
final class EvernoteNoteCreateCallback extends com.evernote.client.android.OnClientCallback {
    
    final SmearBookMainFragment fragment;
    
    EvernoteNoteCreateCallback(SmearBookMainFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onSuccess() {
        SmearBookMainFragment.showExportEvernoteSuccess(fragment);
    }

    @Override
    public final void onException(Exception exception) {
        // The exception's detail only goes to the stack trace; the user sees the fixed
        // export_evernote_fail message.
        exception.printStackTrace();
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.export_evernote_fail), Toast.LENGTH_SHORT).show();
    }
};
