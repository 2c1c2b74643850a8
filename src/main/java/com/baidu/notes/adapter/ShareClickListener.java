/*
 * Shares a note from its row. It loads the note, notebook and book into the adapter's shared
 * fields, decodes a cover and an optional excerpt picture, then either shares at once or, when the
 * note has no server id, shows a prompt to sync first. The prompt's confirm button hands a
 * spinning progress dialog and a SyncManager to SyncShareListener, and the SyncHandler given to
 * that manager completes the share when the sync ends. With no network only a toast appears, after
 * the bitmaps have already been decoded.
 */
package com.baidu.notes.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.data.cloundsync.SyncManager;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.util.ShareManager;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.notes.util.BitmapUtil;
import com.baidu.rp.lib.util.NetworkUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * item右侧分享按钮的监听类
 */
final class ShareClickListener implements View.OnClickListener {
    final NoteListAdapter adapter;
    private final int position;

    ShareClickListener(NoteListAdapter nla, int pos) {
        adapter = nla;
        position = pos;
    }

    public void onClick(final View v) {
        StatService.onEvent(adapter.context, "notelist_share", "笔记列表-笔记分享");

        // Each tap overwrites the adapter's note, notebook and book fields, which later callbacks
        // read.
        adapter.noteId = ((NoteInfo)adapter.notes.get(position)).getNoteId();
        adapter.note = adapter.noteDao.load(adapter.noteId);
        adapter.notebookId = adapter.note.getNotebookId();
        adapter.noteBook = adapter.noteBookDao.load(adapter.notebookId);
        adapter.book = adapter.bookDao.load(adapter.noteBook.getBookId());
        NoteInfo info = new NoteInfo(adapter.note.getId(), adapter.context);
        // A notebook with no stored book gets a new Book holding only the notebook's name, so the
        // share still has a title.
        if (adapter.book == null) {
            adapter.book = new Book();
            adapter.book.setName(adapter.noteBook.getName());
        }
        // 获得图书封面
        adapter.coverBitmap = null;
        // The cover is read only from the image loader's disk cache; an uncached cover leaves the
        // bitmap null and falls through to the default.
        if (!TextUtils.isEmpty(adapter.book.getCover())) {
            File file = ImageLoader.getInstance().getDiskCache().get(adapter.book.getCover());
            if (file != null && file.exists()) {
                adapter.coverBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }
        // The bundled default cover is used when no cover could be decoded for this book.
        if (adapter.coverBitmap == null) {
            adapter.coverBitmap = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.cover_default);
        }
        Bitmap imgBitmap = null;
        // A picture is loaded only for notes without excerpt text: first the local image scaled
        // with both size arguments -1, then the cached web image; a text note is shared with a
        // null picture.
        if (TextUtils.isEmpty(((NoteInfo)adapter.notes.get(position)).getExtractText())) {
            imgBitmap = BitmapUtil.loadScaledBitmap(((NoteInfo)adapter.notes.get(position)).getExtractImg(), -1, -1);
            if (imgBitmap == null && !TextUtils.isEmpty(((NoteInfo)adapter.notes.get(position)).getExtractWebImg())) {
                File file = ImageLoader.getInstance().getDiskCache().get(((NoteInfo)adapter.notes.get(position)).getExtractWebImg());
                if (file != null && file.exists()) {
                    imgBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            }
        }
        if (!NetworkUtils.isNetworkConnected(adapter.context)) {
            Toast.makeText(adapter.context, "无法连接网络", Toast.LENGTH_LONG).show();
        } else {
            if (info == null) {
                Toast.makeText(adapter.context, "分享失败", Toast.LENGTH_LONG).show();
            } else {
                // A non-null server id lets the share go ahead directly; without one the user is
                // asked to sync first.
                if (info.getNoteServerId() != null) {
                    ShareManager.getInstance().shareNote(((Activity)adapter.context), info, adapter.book, imgBitmap);
                } else {
                    // A new progress dialog with a rotating image is built on every tap, but it is
                    // shown only when the user confirms the sync.
                    CustomDialog syncdialog = new CustomDialog(adapter.context, R.layout.dialog_syncing);
                    syncdialog.setCanceledOnTouchOutside(false);
                    ImageView tw = (ImageView)syncdialog.findViewById(R.id.syncing_img);
                    Animation animRotate = AnimationUtils.loadAnimation(adapter.context, R.anim.rotate_clockwise);
                    animRotate.setDuration(1000);
                    tw.startAnimation(animRotate);
                    // The handler given to the manager carries this tap's progress dialog, note
                    // info and picture.
                    SyncManager man = SyncManager.getInstance(new SyncHandler(adapter, syncdialog, info, imgBitmap)); // 首次--同步笔记
                    // The prompt is built once and cached on the adapter; its buttons are wired
                    // only when it is created.
                    if (adapter.syncDialog == null) {
                        adapter.syncDialog = new CustomDialog(adapter.context, R.layout.dialog_hint_confirm);
                        Window deleteDialogWindow = adapter.syncDialog.getWindow();
                        WindowManager.LayoutParams deleteLayoutParams = deleteDialogWindow.getAttributes();
                        deleteLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        deleteDialogWindow.setAttributes(deleteLayoutParams);
                        adapter.syncDialog.setCanceledOnTouchOutside(false);
                        TextView syncDialog_title = (TextView)adapter.syncDialog.findViewById(R.id.dialog_title);
                        syncDialog_title.setText(adapter.context.getResources().getString(
                                R.string.note_share_noid_warn_msg));
                        TextView syncDialog_confirm = (TextView)adapter.syncDialog.findViewById(R.id.dialog_confirm_txt);
                        syncDialog_confirm.setText(adapter.context.getResources().getString(R.string.sync_and_share));
                        adapter.syncDialog.findViewById(R.id.dialog_confirm).setOnClickListener(
                                new SyncShareListener(adapter, syncdialog, man));
                        adapter.syncDialog.findViewById(R.id.dialog_cancel).setOnClickListener(
                                new ShareCancelListener(adapter));
                    }
                    // 弹出窗口
                    if (!adapter.syncDialog.isShowing()) {
                        adapter.syncDialog.show();
                    }
                }
            }

        }
    }
}
