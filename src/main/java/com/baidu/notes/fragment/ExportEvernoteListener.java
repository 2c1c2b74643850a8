/*
 * Handles the Evernote choice in the export dialog: it records a StatService event, closes the
 * dialog first, then asks the fragment to export to Evernote.
 */
package com.baidu.notes.fragment;

import android.view.View;

import com.baidu.mobstat.StatService;

final class ExportEvernoteListener implements View.OnClickListener {

    final SmearBookMainFragment fragment;
    
    ExportEvernoteListener(SmearBookMainFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        StatService.onEvent(fragment.getActivity(), "home_export_evernote", "首页-导出笔记本-印象笔记");
        fragment.exportDialog.dismiss();
        fragment.exportToEvernote();
    }
};
