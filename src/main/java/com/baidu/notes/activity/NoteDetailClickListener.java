/*
 * Central click dispatcher for the note detail screen and its dialogs, switching on the clicked
 * view's id. It acts only when the pager adapter has a detail view for selectedIndex, and the copy
 * actions read that view's NoteInfo. The copy button copies at once when exactly one of extract
 * text and comment text is non-empty; otherwise it shows a copy dialog built on first use. Delete
 * buttons do not delete here; they queue message 1 on the activity handler for 50 ms later.
 */
package com.baidu.notes.activity;

import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.notes.widget.NoteDetailView;
import com.baidu.rp.lib.util.ClipboardUtils;

final class NoteDetailClickListener implements android.view.View.OnClickListener {
    final NoteDetatilActivity activity;

    NoteDetailClickListener(NoteDetatilActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
        // When the adapter has no view for the current page, every click is dropped, including
        // back.
        NoteDetailView noteDetailView = activity.pagerAdapter
                .getDetailView(activity.selectedIndex);
        if (noteDetailView != null)
            switch (view.getId()) {
            case R.id.btn_back:
                activity.closeDetail();
                break;
            case R.id.btn_publish:
                NoteDetatilActivity.showPublishDialog(activity);
                break;
            case R.id.layout_edit:
                StatService.onEvent(activity, "notedetail_edit", "笔记详情-编辑");
                NoteDetatilActivity.editNote(activity);
                break;
            case R.id.layout_share:
                StatService.onEvent(activity, "notedetail_share", "笔记详情-分享");
                NoteDetatilActivity.shareNote(activity);
                break;
            case R.id.layout_copy:
                StatService.onEvent(activity, "notedetail_copy", "笔记详情-复制");
                // The copy dialog is built once and kept on the activity. Its four option views
                // are stored there too, and all are wired to activity.onClickListener.
                if (activity.copyDialog == null) {
                    activity.copyDialog = new CustomDialog(
                            activity, -1D, R.layout.dialog_note_detail_copy);
                    activity.copyDialog.setCanceledOnTouchOutside(true);
                    activity.copyZaiyaoView = activity.copyDialog
                            .findViewById(R.id.note_copy_zaiyao);
                    activity.copyXindeView = activity.copyDialog
                            .findViewById(R.id.note_copy_xinde);
                    activity.copyAllView = activity.copyDialog
                            .findViewById(R.id.note_copy_all);
                    activity.copyCancelView = activity.copyDialog
                            .findViewById(R.id.note_copy_cancel);
                    activity.copyZaiyaoView
                            .setOnClickListener(activity.onClickListener);
                    activity.copyXindeView
                            .setOnClickListener(activity.onClickListener);
                    activity.copyAllView
                            .setOnClickListener(activity.onClickListener);
                    activity.copyCancelView
                            .setOnClickListener(activity.onClickListener);
                }
                // The operation menu is refreshed for the current note before the copy choice is
                // made.
                if (noteDetailView != null)
                    activity.refreshOperationMenu(noteDetailView.getNoteInfo());
                // Extract "abc" with a null or empty comment copies "abc" and shows a toast. Both
                // texts present, or both empty, fall through to the dialog.
                if ((noteDetailView.getNoteInfo().getExtractText() != null
                        && !noteDetailView.getNoteInfo().getExtractText()
                                .equals("") && (noteDetailView.getNoteInfo()
                        .getCommentText() == null || noteDetailView
                        .getNoteInfo().getCommentText().equals("")))) {
                    ClipboardUtils.copyText(activity.getApplicationContext(), noteDetailView
                            .getNoteInfo().getExtractText());
                    Toast
                            .makeText(activity.getApplicationContext(), "复制成功",
                                    Toast.LENGTH_LONG).show();
                } else if ((noteDetailView.getNoteInfo().getExtractText() == null || noteDetailView
                        .getNoteInfo().getExtractText().equals(""))
                        && noteDetailView.getNoteInfo().getCommentText() != null
                        && !noteDetailView.getNoteInfo().getCommentText()
                                .equals("")) {
                    ClipboardUtils.copyText(activity.getApplicationContext(), noteDetailView
                            .getNoteInfo().getCommentText());
                    Toast
                            .makeText(activity.getApplicationContext(), "复制成功",
                                    Toast.LENGTH_LONG).show();
                } else
                    activity.copyDialog.show();
                break;
            case R.id.layout_delete:
                // Delete confirmation reuses networkDialog; networkOpenText is pointed at
                // activity.onClickListener before the dialog shows.
                activity.networkOpenText.setOnClickListener(activity.onClickListener);
                activity.networkDialog.show();
                break;
            case R.id.slide_guide_mask_layout:
                NoteDetatilActivity.hideSlideGuide(activity);
                break;
            // The dialog options copy one part, or both, and close the dialog before the toast.
            case R.id.note_copy_zaiyao:
                StatService
                        .onEvent(activity, "notedetail_copy_note", "笔记详情-复制-复制书摘");
                ClipboardUtils.copyText(activity.getApplicationContext(), noteDetailView
                        .getNoteInfo().getExtractText());
                activity.copyDialog.dismiss();
                Toast
                        .makeText(activity.getApplicationContext(), "复制成功", Toast.LENGTH_LONG)
                        .show();
                break;
            case R.id.note_copy_xinde:
                StatService.onEvent(activity, "notedetail_copy_exp", "笔记详情-复制-复制心得");
                ClipboardUtils.copyText(activity.getApplicationContext(), noteDetailView
                        .getNoteInfo().getCommentText());
                activity.copyDialog.dismiss();
                Toast
                        .makeText(activity.getApplicationContext(), "复制成功", Toast.LENGTH_LONG)
                        .show();
                break;
            case R.id.note_copy_all:
                StatService.onEvent(activity, "notedetail_copy_all", "笔记详情-复制-全部复制");
                // Joins extract, a fixed heading and comment. Extract "A" and comment "B" give
                // "A\n我的心得:\nB", and a null text appears as the word null.
                ClipboardUtils.copyText(activity.getApplicationContext(), (new StringBuilder(
                        String.valueOf(noteDetailView.getNoteInfo()
                                .getExtractText()))).append("\n我的心得:\n")
                        .append(noteDetailView.getNoteInfo().getCommentText())
                        .toString());
                activity.copyDialog.dismiss();
                Toast
                        .makeText(activity.getApplicationContext(), "复制成功", Toast.LENGTH_LONG)
                        .show();
                break;
            case R.id.note_copy_cancel:
                activity.copyDialog.dismiss();
                break;
            // The cancel label and its container behave the same and only close the dialog.
            case R.id.note_delete_cancel_text:
            case R.id.note_delete_cancel:
                activity.networkDialog.dismiss();
                break;
            // These three ids all confirm the delete.
            case R.id.note_delete:
            case R.id.note_delete_text:
            case R.id.network_open_text:
                StatService.onEvent(activity, "notedetail_delete", "笔记详情-删除");
                // Any pending message 1 is removed first, so repeated taps within the 50 ms window
                // leave one delete request queued.
                activity.handler.removeMessages(1);
                activity.handler.sendEmptyMessageDelayed(1, 50L);
                break;
            case R.id.note_publish:
                StatService.onEvent(activity, "notedetail_release", "笔记详情-发布");
                NoteDetatilActivity.publishNote(activity);
                break;
            case R.id.note_publish_cancel:
                activity.publishDialog.dismiss();
                break;
            default:
            	break;
            }
    }
}
