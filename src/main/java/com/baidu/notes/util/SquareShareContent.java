/*
 * Builds a share of a note from the square: the caption names the author and the book, and the
 * image shows the quoted content above a footer with the book, the author and the creation time.
 * The book is built from the note's username and notebook name. The author shown is a fixed
 * placeholder unless the signed-in account owns the note.
 */
package com.baidu.notes.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.baidu.notes.R;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.SquareNoteInfo;
import com.baidu.rp.lib.util.DateUtils;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

/**
 * 分享内容：广场笔记
 * 
 */
final class SquareShareContent extends ShareContent2 {

    private Context context;
    private SquareNoteInfo note;
    private Book book;
    private String author;

    SquareShareContent(ShareManager shareManager, Context context, SquareNoteInfo noteInfo) {
        super(shareManager);
        this.context = context;
        this.note = noteInfo;

        type = 2;

        // This Book only carries these two values to the renderer; its author field holds the
        // note's username.
        book = new Book();
        if (noteInfo != null) {
            book.setAuthor(note.getUsername());
            book.setName(note.getNotebookName());
        }
        // Kept for notes of other users; only the owner's own non-empty name replaces it.
        this.author = "小涂用户";
        String uid = null;
        if (null != SapiAccountManager.getInstance()) {
            SapiAccount session = SapiAccountManager.getInstance().getSession();
            // uid stays null when there is no account manager or no session, which keeps the
            // placeholder.
            uid = (null == session) ? null : session.uid;
        }
        if (uid != null && note.getUid() != null && note.getUid().equals(uid)) {
            String name = note.getUsername();
            if (name != null && !name.equals("")) {
                this.author = name;
            }
        }
    }

    // 供ShareManager创建实例
    SquareShareContent(ShareManager shareManager, Context context, SquareNoteInfo noteInfo, byte unused) {
        this(shareManager, context, noteInfo);
    }

    @Override
    public String getText() {
        return "#涂书笔记书摘广场# 分享给大家，" + author + "摘自《" + book.getName() + "》";
    }

    @Override
    protected Bitmap createImage() {
        Bitmap target = null;
        if (note == null) {
            target = null;
        } else {

            // Empty content skips the quote layer, leaving only the header and the footer.
            String content = note.getNoteContent();

            Resources resources = context.getResources();

            Bitmap topBg = BitmapFactory.decodeResource(resources, R.drawable.share_header_bg);
            Bitmap bgSource = ShareImageRenderer.scaleBitmap(topBg);

            String targetFontPath = "fonts/bge.otf";
            Typeface bgeTypeface = Typeface.createFromAsset(context.getAssets(), targetFontPath);

            if (!TextUtils.isEmpty(content)) {
                bgSource = ShareImageRenderer.drawQuoteImage(
                        bgSource,
                        content,
                        resources.getColor(R.color.bule_link_normal_and_pressed_color),
                        bgeTypeface,
                        BitmapFactory.decodeResource(resources, R.drawable.share_title_extract),
                        BitmapFactory.decodeResource(resources, R.drawable.share_body_bg));
            }
            // createTime is in milliseconds, as set by SquareListCallback.
            String time = DateUtils
                    .formatDate(note.getCreateTime(), "yyyy年MM月dd日 HH:mm");
            target = ShareImageRenderer.drawBookImage(
                    bgSource,
                    book,
                    author,
                    time,
                    resources.getColor(R.color.gray_light_text_color),
                    resources.getColor(R.color.bule_link_normal_and_pressed_color),
                    bgeTypeface,
                    BitmapFactory.decodeResource(resources, R.drawable.share_footer_bg),
                    BitmapFactory.decodeResource(resources, R.drawable.share_body_bg));
        }
        // null only when the note is null.
        return target;
    }

}
