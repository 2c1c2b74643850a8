/*
 * Receives the outcome of an Evernote export. On success it hands the notebook name to the
 * fragment; on failure it shows a short toast with the export-failed string.
 */
package com.baidu.notes.fragment;

import android.widget.Toast;

import com.baidu.notes.R;
import com.baidu.notes.util.ExportCallback;
import com.evernote.thrift.transport.TTransportException;

final class ExportCallback2 implements ExportCallback {

    final SmearBookMainFragment fragment;
    
    ExportCallback2(SmearBookMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onExportSucceeded(String notebookName) {
        try {
            fragment.onEvernoteExportSucceeded(notebookName);
        } catch (TTransportException e) {
            // A transport error raised while handling success is only printed, so the user sees
            // neither the success result nor the failure toast.
            e.printStackTrace();
        }
    }

    @Override
    public final void onExportFailed() {
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.export_evernote_fail), Toast.LENGTH_SHORT).show();
    }
    
};
