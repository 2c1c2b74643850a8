/*
 * Wraps a plain text and a link for sharing, with the app logo as the image and type 5. The title
 * is the app name followed by the text, and the caption is the text alone. The URL is returned
 * exactly as given, so it may be null.
 */
package com.baidu.notes.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.notes.R;

/**
 * 分享内容：文本
 * 
 */
final class TextShareContent extends ShareContent2 {

    private Context context;
    private String url;
    private String text;

    TextShareContent(ShareManager shareManager, Context context, String url, String text) {
        super(shareManager);
        this.context = context;
        this.url = url;
        this.text = text;

        type = 5;
    }

    // 供ShareManager创建实例
    TextShareContent(ShareManager shareManager, Context context, String url, String text, byte unused) {
        this(shareManager, context, url, text);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        return "涂书笔记: " + text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    protected Bitmap createImage() {
        // Decoded on the first getImage call and then kept by the base class.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo);
    }

}
