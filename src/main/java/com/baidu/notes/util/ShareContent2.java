/*
 * Base for share payloads. Subclasses supply the text and the image, may override the title and
 * the URL, and set type in their constructors. getImage builds the image on first use and keeps
 * it, but it does not keep a null result, so createImage runs again on the next call.
 */
package com.baidu.notes.util;

import android.graphics.Bitmap;

/**
 * 分享的内容，包括文本、图片、链接
 *
 */
public abstract class ShareContent2 {

    final ShareManager owner;

    protected int type;

    public ShareContent2(ShareManager shareManager) {
        owner = shareManager;
    }

    public String getTitle() {
        return "涂书笔记";
    }

    public abstract String getText();

    public String getUrl() {
        return "http://notes.example";
    }

    protected abstract Bitmap createImage();

    private Bitmap image;

    public final Bitmap getImage() {
        if (image == null) {
            image = createImage();
        }
        return image;
    }

    public final int getType() {
        return type;
    }

}
