package com.baidu.notes.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.baidu.notes.R;
import com.baidu.notes.activity.SharePreviewActivity;
import com.baidu.notes.api.ApiHelper;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.data.model.SquareNoteInfo;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.notes.widget.ShareView;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.net.RequestParams;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.json.JSONObject;

/**
 * the share util class.<br>
 * for share a note book, share a quote,share a note, both the content and preview.
 */
public final class ShareManager {
    /**
     * Lazy singleton without synchronization; call it only from one thread, such as the UI thread.
     */
    private static ShareManager instance;
    ApiHttpClient httpClient = new ApiHttpClient();
    CustomDialog shareDialog;
    /**
     * One callback instance is shared by every share request.
     */
    NetworkClient shareCallback = new ShareRequestCallback(this);
    /**
     * Only the last content set is kept; the preview activity reads it back through
     * getShareContent.
     */
    private ShareContent2 shareContent;

    private static RequestParams buildShareParams(long serverId) {
        RequestParams requestParams = ApiHelper.createParams();
        requestParams.put("server_id", String.valueOf(serverId));
        return requestParams;
    }

    /**
     * Returns the shared instance.
     *
     * @return instance
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * share a note.
     *
     * @param activity the activity
     * @param note     the note
     * @param book     the book
     * @param picture  the preview picture
     */
    public void shareNote(Activity activity, NoteInfo note, Book book, Bitmap picture) {
        // Null arguments cancel the share silently. The picture may be null here.
        if (activity == null || note == null || book == null) {
            return;
        }
        shareContent = new NoteShareContent(this, activity, note, book, picture);
        startSharePreview(activity);
    }

    /**
     * share on the one note of the square page.
     *
     * @param activity the activity
     * @param note     the square note
     */
    public void shareSquareNote(Activity activity, SquareNoteInfo note) {
        if (activity == null || note == null) {
            return;
        }
        shareContent = new SquareShareContent(this, activity, note);
        startSharePreview(activity);
    }

    /**
     * share quote.
     *
     * @param activity  the activity
     * @param quoteJson the quote
     */
    public void shareQuote(Activity activity, JSONObject quoteJson) {
        if (activity == null || quoteJson == null) {
            return;
        }
        shareContent = new QuoteShareContent(this, activity, quoteJson);
        startSharePreview(activity);

    }


    /**
     * share a notebook.
     *
     * @param context  the context
     * @param noteBook the note book
     * @param picture  the picture to share
     */
    public void shareNoteBook(Activity context, NoteBook noteBook, Bitmap picture) {
        // Unlike shareNote, a notebook share needs a picture and opens the dialog instead of the
        // preview screen.
        if (context == null || noteBook == null || picture == null) {
            return;
        }
        shareContent = new NoteBookShareContent(this, context, noteBook, picture);
        showShareDialog(context);
    }

    /**
     * share the text.
     *
     * @param activity the activity
     * @param title    the title
     * @param url      the url
     */
    public void shareText(Activity activity, String title, String url) {
        if (activity == null || title == null || url == null) {
            return;
        }
        shareContent = new TextShareContent(this, activity, title, url);
        showShareDialog(activity);
    }

    public ShareContent2 getShareContent() {
        return shareContent;
    }

    private static void startSharePreview(Activity context) {
        Intent intent = new Intent(context, SharePreviewActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.bottom_in, R.anim.keep);
    }

    private void showShareDialog(Context context) {
        // The dialog is rebuilt when the context changes, so it is never shown on a different
        // activity's window.
        if (shareDialog == null || shareDialog.getContext() != context) {
            shareDialog = new CustomDialog(context, -1.0, R.layout
                    .dialog_notebook_share);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.findViewById(R.id.share_cancel).setOnClickListener(new
                    ShareCancelListener(this));
            ShareView shareView = (ShareView) shareDialog.findViewById(R.id.share_view);
            shareView.showCopyUrl();
            shareView.setCallback(new ShareDialogListener(this));
        }
        // The current content is bound on every call, so a reused dialog shares the latest content.
        ((ShareView) shareDialog.findViewById(R.id.share_view)).setShareData(shareContent);
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * posts the note's server id to the public-note endpoint.
     */
    static void sendNoteShareRequest(ShareManager manager, NoteInfo note) {
        // Notes that have no server id yet are never posted.
        if (note != null && note.getNoteServerId() != null) {
            ApiHelper.setupClient(manager.httpClient);
            // Compatibility cookie policy is set on each call, right after the client is prepared.
            HttpClientParams.setCookiePolicy(manager.httpClient.getHttpClient().getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
            manager.httpClient.post("http://share.example/inotes/api/note_public",
                    buildShareParams(note.getNoteServerId().longValue()), manager.shareCallback);
        }
    }

    /**
     * posts the notebook's server id to the public-notebook endpoint.
     */
    static void sendNoteBookShareRequest(ShareManager manager, NoteBook noteBook) {
        // Notebooks that have no server id yet are never posted.
        if (noteBook != null && noteBook.getNotebookServerId() != null) {
            ApiHelper.setupClient(manager.httpClient);
            HttpClientParams.setCookiePolicy(manager.httpClient.getHttpClient().getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
            manager.httpClient.post("http://share.example/inotes/api/notebook_public",
                    buildShareParams(noteBook.getNotebookServerId().longValue()), manager.shareCallback);
        }
    }
}
