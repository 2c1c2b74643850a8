package com.baidu.notes.fragment;

import android.widget.Toast;

import com.baidu.notes.R;

/**
 * Evernote login result: success continues the pending export, failure shows the export-failed
 * toast.
 */
final class EvernoteSyncCallback extends com.evernote.client.android.s {
    
    final SmearBookMainFragment fragment;
    
    EvernoteSyncCallback(SmearBookMainFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void a() {
        fragment.exportAfterLogin();
    }

    @Override
    public final void a(Exception exception) {
        exception.printStackTrace();
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.export_evernote_fail), Toast.LENGTH_SHORT).show();
    }
};
