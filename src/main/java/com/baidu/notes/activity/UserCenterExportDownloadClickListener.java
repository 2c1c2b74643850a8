/*
 * On click, records the download-export stats event, closes the export dialog and opens the dialog
 * for exporting to a PC.
 */
package com.baidu.notes.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

final class UserCenterExportDownloadClickListener implements View.OnClickListener {
    final UserCenterActivity activity;


    UserCenterExportDownloadClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StatService.onEvent(activity, "settings_export_download", "设置-全部导出-下载");
        activity.exportDialog.dismiss();
        activity.showExportToPcDialog();
    }
}
