/*
 * Builds the share text and a rendered image for a daily quote held in a JSON object. createImage
 * reads content, author, book and dateStr, and fills the Book field with the author and title. It
 * then draws a header, an optional quote section and a book footer through ShareImageRenderer.
 * getText reads that Book, so the title appears only after createImage has read all four keys.
 */
package com.baidu.notes.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.baidu.notes.R;
import com.baidu.notes.data.model.Book;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * content class of quote.
 */
final class QuoteShareContent extends ShareContent2 {
    final ShareManager shareManager;
    private Context context;
    private JSONObject quoteJson;
    private Book book;
    private String authorName;

    QuoteShareContent(ShareManager shareManager, Context context,
            JSONObject jsonObject) {
        super(shareManager);
        this.shareManager = shareManager;
        this.context = context;
        quoteJson = jsonObject;
        // A fixed name used in both the text and the footer. The quote's own author goes into book
        // instead.
        authorName = "小涂";
        // A blank Book lets getText run before createImage has filled it.
        book = new Book();
        type = 2;
    }

    @Override
    public final String getText() {
        // The name shown is authorName, not the quote's author. The title comes from book, which
        // createImage sets.
        return "#涂书笔记每日一摘# 分享给大家，" + authorName + "摘自《" + book.getName() + "》";
    }

    @Override
    protected final Bitmap createImage() {
        // Without a content key no image is made, and the Book fields stay unset.
        if (quoteJson != null && quoteJson.has("content")) {
            String s;
            String s1;
            try {
                // All four keys must be present. A missing one returns null, possibly after author
                // or title was already set.
                s = quoteJson.getString("content");
                book.setAuthor(quoteJson.getString("author"));
                book.setName(quoteJson.getString("book"));
                // dateStr is wrapped as the issue label, so "12" becomes "第 12 期".
                s1 = "第 " + quoteJson.getString("dateStr") + " 期";
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
                return null;
            }
            Bitmap headerBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.share_header_bg);
            // The header is scaled first, and each later step draws on the result of the step
            // before.
            Bitmap bitmap = ShareImageRenderer.scaleBitmap(headerBitmap);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/bge.otf");
            Bitmap drawnBitmap = null;
            // An empty quote skips the quote section, so the footer is drawn straight under the
            // header.
            if (s != null && !TextUtils.isEmpty(s)) {
                drawnBitmap = ShareImageRenderer.drawQuoteImage(
                        bitmap,
                        s,
                        context.getResources()
                                .getColor(R.color.bule_link_normal_and_pressed_color),
                        typeface,
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.share_title_extract),
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.share_body_bg)
                );
                // The footer below is then drawn onto the image that already includes the quote.
                bitmap = drawnBitmap;
            }

            // The footer is always drawn, using the fixed name, the book's author and title, and
            // the issue label.
            drawnBitmap = ShareImageRenderer.drawBookImage(
                    bitmap,
                    book,
                    authorName,
                    s1,
                    context.getResources().getColor(R.color.gray_light_text_color),
                    context.getResources()
                            .getColor(R.color.bule_link_normal_and_pressed_color),
                    typeface,
                    BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.share_footer_bg),
                    BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.share_body_bg)
            );

            return drawnBitmap;
        } else {
            return null;
        }
    }
}
