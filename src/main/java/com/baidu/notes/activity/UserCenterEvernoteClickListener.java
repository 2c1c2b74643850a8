/*
 * On click, records the export-to-Evernote stats event, closes the export dialog and then starts
 * the Evernote export.
 */
package com.baidu.notes.activity;

import android.view.View;

import com.baidu.mobstat.StatService;

final class UserCenterEvernoteClickListener implements View.OnClickListener {
    final UserCenterActivity activity;

    UserCenterEvernoteClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StatService.onEvent(activity, "settings_export_evernote", "设置-全部导出-印象笔记");
        activity.exportDialog.dismiss();
        activity.exportToEvernote();
    }
}
