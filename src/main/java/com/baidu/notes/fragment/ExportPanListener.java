/*
 * Handles the pan choice in the export dialog: it records a StatService event, closes the dialog,
 * then calls the fragment's exportToPan.
 */
package com.baidu.notes.fragment;

import android.view.View;

import com.baidu.mobstat.StatService;

final class ExportPanListener implements View.OnClickListener {

    final SmearBookMainFragment fragment;
    
    ExportPanListener(SmearBookMainFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        StatService.onEvent(fragment.getActivity(), "home_export_pan", "首页-导出笔记本-百度网盘");
        fragment.exportDialog.dismiss();
        fragment.exportToPan();
    }
};
