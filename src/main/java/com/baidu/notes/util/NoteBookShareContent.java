/*
 * Supplies the title, link, text and image the share dialog uses for a notebook. The link is built
 * from the notebook's server id. Building it also posts that id to the public-notebook endpoint
 * through ShareManager. So each getUrl call that yields a link sends one request.
 */
package com.baidu.notes.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.notes.data.model.NoteBook;
import com.baidu.rp.lib.codec.Base642;

import java.io.UnsupportedEncodingException;

/**
 * content class of notebook.
 */
final class NoteBookShareContent extends ShareContent2 {
    final ShareManager shareManager;
    private Context context;
    private NoteBook noteBook;
    private Bitmap bitmap;

    NoteBookShareContent(ShareManager shareManager, Context context, NoteBook noteBook, Bitmap bitmap) {
        super(shareManager);
        this.shareManager = shareManager;
        this.context = context;
        this.noteBook = noteBook;
        this.bitmap = bitmap;
        // Sets the inherited content-kind field to 5 for notebook shares.
        type = 5;
    }

    @Override
    public final String getTitle() {
        return "涂书笔记分享";
    }

    @Override
    public final String getUrl() {
        // Without a server id there is no link, and no request is sent.
        if (noteBook == null || noteBook.getNotebookServerId() == null) {
            return null;
        }
        // The key is "book+" followed by the server id, so id 42 gives "book+42" before Base642
        // encoding.
        String s = "book+" + noteBook.getNotebookServerId();
        String key;
        try {
            key = Base642.encode(s.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            // On this path key stays null, so getUrl returns null and skips the request.
            unsupportedencodingexception.printStackTrace();
            key = null;
        }
        if (key != null) {
            // The request goes out only once a key exists, right before the link is returned.
            ShareManager.sendNoteBookShareRequest(shareManager, noteBook);
            return "http://share.example/inotes/page/public?key=" + key;
        } else {
            return null;
        }

    }

    @Override
    public final String getText() {
        return "@涂书笔记 帮我把《" + noteBook.getName() + "》的笔记做成了精致的页面，分享给大家。 #涂书笔记分享# 那些文字，是写给时间的情书，";
    }

    @Override
    protected final Bitmap createImage() {
        // Returns the bitmap handed to the constructor. No drawing happens here.
        return bitmap;
    }
}
