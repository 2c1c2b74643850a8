/*
 * Closes the shared delete dialog held by the adapter when its cancel button is tapped, leaving
 * the list and database untouched.
 */
package com.baidu.notes.adapter;

import android.view.View;

/**
 * 点击右侧删除按钮显示的弹出框的“取消”按钮的点击工具，用来关闭dialog。
 */
final class DeleteCancelListener implements View.OnClickListener {
    final NoteListAdapter adapter;

    DeleteCancelListener(NoteListAdapter nla) {
        adapter = nla;
    }

    /**
     * 关闭弹出框 
     */
    @Override
    public void onClick(final View v) {
        adapter.deleteDialog.cancel();
    }

}
