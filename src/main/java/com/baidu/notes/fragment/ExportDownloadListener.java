/*
 * Handles the download choice in the export dialog: it records a StatService event, closes the
 * dialog, then asks the fragment to export to a download.
 */
package com.baidu.notes.fragment;

import android.view.View;

import com.baidu.mobstat.StatService;

final class ExportDownloadListener implements View.OnClickListener {

    final SmearBookMainFragment fragment;
    
    ExportDownloadListener(SmearBookMainFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        StatService.onEvent(fragment.getActivity(), "home_export_download", "首页-导出笔记本-下载");
        fragment.exportDialog.dismiss();
        fragment.exportToDownload();
    }
};
