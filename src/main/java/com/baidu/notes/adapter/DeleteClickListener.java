/*
 * Handles a row's delete icon by pointing the shared dialog's confirm button at this row, then
 * showing the dialog.
 */
package com.baidu.notes.adapter;

import android.view.View;

/**
 * 点击右侧删除按钮显示的弹出框的工具。
 */
final class DeleteClickListener implements View.OnClickListener {
    final NoteListAdapter adapter;
    private final int position;

    DeleteClickListener(NoteListAdapter nla, int pos) {
        adapter = nla;
        position = pos;
    }

    /**
     * 显示弹出框
     */
    @Override
    public void onClick(final View v) {
        // The confirm listener is replaced before showing because one dialog serves every row.
        adapter.deleteText.setOnClickListener(new DeleteConfirmListener(this, position));
        // 弹出窗口
        adapter.deleteDialog.show();
    }
}
