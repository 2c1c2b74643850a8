/*
 * Draws the share images: a photo scaled to 800 pixels wide, a quote image, and book images that
 * carry the book name, chapter and a date or label. Each image method scales WATER_QUOTE_RIGHT to
 * 800 pixels wide and stacks that strip under the background once per text row, scaling the other
 * decoration by the same factor. Text is laid out with StaticLayout in a 680-pixel column 60
 * pixels from the left edge. Canvas translations add up, so each step moves the origin from where
 * the one before left it.
 */
package com.baidu.notes.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.rp.lib.util.DateUtils;
import com.baidu.rp.lib.util.LogUtils;

public final class ShareImageRenderer {
    /**
     * Scales the input to 800 pixels wide, keeping its aspect ratio: 400×300 becomes 800×600, a
     * scale of 2.
     */
    public static Bitmap scaleBitmap(Bitmap input) {
        float frame_width = 800;
        float scale = frame_width / input.getWidth();

        float frame_height = input.getHeight() * scale;

        int width = (int) frame_width;
        int height = (int) frame_height;
        LogUtils.log(width + ", " + height);

        // Filtering is off, so pixels are picked without smoothing.
        Bitmap bitmap_clip = Bitmap.createScaledBitmap(input, width, height, false);
        // The scaled image is copied onto a new ARGB_8888 bitmap of the same size, and that bitmap
        // is returned.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        canvas.translate(0, 0);
        canvas.save();

        canvas.drawBitmap(bitmap_clip, 0, 0, null);
        return bitmap;
    }

    /**
     * Stacks the background, one strip for the opening quote mark and one strip per wrapped text
     * line, then draws the mark in the first strip and the text starting in the second.
     */
    public static Bitmap drawQuoteImage(Bitmap l_background,
                                        String quote,
                                        int l_font_color,
                                        Typeface tf,
                                        Bitmap WATER_QUOTE_LEFT,
                                        Bitmap WATER_QUOTE_RIGHT) {
        float frame_width = 800;
        // This factor makes the right strip 800 wide, and the left mark gets the same factor so
        // the two keep their proportions: a 400×30 strip becomes 800×60 and a 20×20 mark becomes
        // 40×40.
        float height_scale = frame_width / WATER_QUOTE_RIGHT.getWidth();

        Bitmap leftquote = Bitmap.createScaledBitmap(WATER_QUOTE_LEFT, (int) (WATER_QUOTE_LEFT.getWidth() * height_scale), (int) (WATER_QUOTE_LEFT.getHeight() * height_scale), false);
        Bitmap rightner = Bitmap.createScaledBitmap(WATER_QUOTE_RIGHT, (int) frame_width, (int) (WATER_QUOTE_RIGHT.getHeight() * height_scale), false);

        final int QUOTE_LEFT_PADDING = 60;

        int quote_line_height = 40;
        // Centres the mark vertically in its strip: (60 - 40) / 2 = 10 with the sizes above.
        int quote_left_top = (rightner.getHeight() - leftquote.getHeight()) / 2;
        // Centres a 40-pixel text line in a strip and lowers it 4 more: (60 - 40) / 2 + 4 = 14.
        int quote_text_top = (rightner.getHeight() - quote_line_height) / 2 + 4;

        TextPaint textpaint = new TextPaint();
        textpaint.setAntiAlias(true); //图片抗锯齿
        textpaint.setColor(l_font_color);
        textpaint.setTextSize(40.0f);
        textpaint.setFakeBoldText(false);
        textpaint.setTypeface(tf);
        textpaint.setStyle(Paint.Style.FILL_AND_STROKE);

        StaticLayout nslayout = null;
        int quote_line_num = 0;

        int text_width = 680;
        // Wrapped to 680 pixels, leaving 60 on each side of the 800-pixel frame; line spacing 2.0
        // doubles each line's height.
        nslayout = new StaticLayout(quote, textpaint, text_width,
                Alignment.ALIGN_NORMAL, 2.0F, 0.0F, false);
        final int line_gap = 1;
        // One row more than the text lines, for the strip that holds the mark.
        quote_line_num = nslayout.getLineCount() + line_gap;

        // Height is the background plus one strip per row: a background of 500, a strip of 60 and
        // 3 text lines give 500 + 60 × 4 = 740.
        Bitmap bitmap = Bitmap.createBitmap((int) frame_width, (int) (l_background.getHeight() + rightner.getHeight() * quote_line_num),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.translate(0, 0);
        canvas.save();

        canvas.drawBitmap(l_background, 0, 0, null);
        float coord_y = l_background.getHeight();
        // Strips are tiled downward from the bottom of the background.
        for (int quote_line = 0; quote_line < quote_line_num; quote_line++) {
            canvas.drawBitmap(rightner, 0, coord_y, null);
            coord_y += rightner.getHeight();
        }

        // From here on, coordinates are relative to the first strip.
        canvas.translate(0, l_background.getHeight());
        canvas.drawBitmap(leftquote, QUOTE_LEFT_PADDING, quote_left_top, null);

        // Adds to the previous shift, so the text starts 60 pixels in and one strip plus
        // quote_text_top below the background.
        canvas.translate(QUOTE_LEFT_PADDING, rightner.getHeight() + quote_text_top);
        nslayout.draw(canvas);
        return bitmap;
    }

    /**
     * Same layout as drawQuoteImage, except that appendWatermark adds one empty strip right under
     * the background and pushes the mark and text down by it.
     */
    public static Bitmap drawQuoteImageWithPadding(Bitmap l_background,
                                                   String quote,
                                                   int l_font_color,
                                                   Typeface tf,
                                                   Bitmap WATER_QUOTE_LEFT,
                                                   Bitmap WATER_QUOTE_RIGHT,
                                                   boolean appendWatermark) {
        float frame_width = 800;
        float height_scale = frame_width / WATER_QUOTE_RIGHT.getWidth();

        Bitmap leftquote = Bitmap.createScaledBitmap(WATER_QUOTE_LEFT, (int) (WATER_QUOTE_LEFT.getWidth() * height_scale), (int) (WATER_QUOTE_LEFT.getHeight() * height_scale), false);

        Bitmap rightner = Bitmap.createScaledBitmap(WATER_QUOTE_RIGHT, (int) frame_width, (int) (WATER_QUOTE_RIGHT.getHeight() * height_scale), false);

        final int QUOTE_LEFT_PADDING = 60;

        int quote_line_height = 40;
        int quote_left_top = (rightner.getHeight() - leftquote.getHeight()) / 2;
        int quote_text_top = (rightner.getHeight() - quote_line_height) / 2 + 4;

        TextPaint textpaint = new TextPaint();
        textpaint.setAntiAlias(true); //图片抗锯齿
        textpaint.setColor(l_font_color);
        textpaint.setTextSize(40.0f);
        textpaint.setFakeBoldText(false);
        textpaint.setTypeface(tf);
        textpaint.setStyle(Paint.Style.FILL_AND_STROKE);

        StaticLayout nslayout = null;
        int quote_line_num = 0;

        final int line_gap = 1;
        int text_width = 680;
        nslayout = new StaticLayout(quote, textpaint, text_width,
                Alignment.ALIGN_NORMAL, 2.0F, 0.0F, false);
        quote_line_num = nslayout.getLineCount() + line_gap;
        // The extra strip makes the image one strip taller: 740 becomes 800 in the example above.
        if (appendWatermark)
            quote_line_num += 1;

        Bitmap bitmap = Bitmap.createBitmap((int) frame_width, (int) (l_background.getHeight() + rightner.getHeight() * quote_line_num),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.translate(0, 0);
        canvas.save();

        canvas.drawBitmap(l_background, 0, 0, null);
        float coord_y = l_background.getHeight();
        for (int quote_line = 0; quote_line < quote_line_num; quote_line++) {
            canvas.drawBitmap(rightner, 0, coord_y, null);
            coord_y += rightner.getHeight();
        }

        // Skips the empty strip when it was added, so the mark lands in the strip after it.
        float left_offset = appendWatermark ? l_background.getHeight() + rightner.getHeight() : l_background.getHeight();
        canvas.translate(0, left_offset);
        canvas.drawBitmap(leftquote, QUOTE_LEFT_PADDING, quote_left_top, null);

        canvas.translate(QUOTE_LEFT_PADDING, rightner.getHeight() + quote_text_top);
        nslayout.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the background, two strips and the bottom image. The first strip holds the
     * right-aligned source line with the book name recoloured, and the second holds the note's
     * update date.
     */
    public static Bitmap drawBookNoteImage(Bitmap l_background,
                                           Book book,
                                           NoteInfo note,
                                           String chapter,
                                           int bottom_font_color,
                                           int book_name_color,
                                           Typeface tf,
                                           Bitmap WATER_BOOK_BOTTOM,
                                           Bitmap WATER_QUOTE_RIGHT) {
        float frame_width = 800;
        float height_scale = frame_width / WATER_QUOTE_RIGHT.getWidth();

        // The bottom image takes the strip's factor, so it keeps its proportion to the strips.
        Bitmap bookbottom = Bitmap.createScaledBitmap(WATER_BOOK_BOTTOM, (int) (WATER_BOOK_BOTTOM.getWidth() * height_scale), (int) (WATER_BOOK_BOTTOM.getHeight() * height_scale), false);
        Bitmap rightner = Bitmap.createScaledBitmap(WATER_QUOTE_RIGHT, (int) frame_width, (int) (WATER_QUOTE_RIGHT.getHeight() * height_scale), false);

        // Height is fixed: the background, two strips and the bottom image.
        Bitmap bitmap = Bitmap.createBitmap(
                (int) frame_width,
                (int) (l_background.getHeight() + rightner.getHeight() * 2 + bookbottom.getHeight()),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        canvas.translate(0, 0);
        canvas.save();

        final int BOOK_LEFT_PADDING = 60;
        int bottom_line_height = 30;
        // Centres a 30-pixel text line in a strip and lowers it 3 more: a 60-pixel strip gives 18.
        int text_top = (rightner.getHeight() - bottom_line_height) / 2 + 3;

        canvas.drawBitmap(l_background, 0, 0, null);
        float coord_y = l_background.getHeight();
        for (int book_line = 0; book_line < 2; book_line++) {
            canvas.drawBitmap(rightner, 0, coord_y, null);
            coord_y += rightner.getHeight();
        }

        // coord_y now sits under the second strip, where the bottom image goes.
        canvas.drawBitmap(bookbottom, 0, coord_y, null);

        TextPaint textpaint = new TextPaint();
        textpaint.setAntiAlias(true); //图片抗锯齿
        textpaint.setColor(bottom_font_color);
        textpaint.setTextSize(30.0f);
        textpaint.setFakeBoldText(false);
        textpaint.setTypeface(tf);
        textpaint.setStyle(Paint.Style.FILL_AND_STROKE);

        StaticLayout nslayout = null;
        int text_width = 680;

        // A missing name becomes empty, so the length checks and measuring below work on a string.
        String bn = book.getName() != null ? book.getName() : "";
        String page = note.getPageNum();

        String name_prefix = ("摘自《");
        // A chapter longer than 8 characters is cut to 8 plus "..."; any chapter is followed by "
        // 摘自《", and without one the prefix is just "摘自《".
        if (chapter != null && !TextUtils.isEmpty(chapter)) {
            if (chapter.length() > 8) {
                name_prefix = chapter.substring(0, 8) + "...";
            } else {
                name_prefix = chapter;
            }
            name_prefix += " 摘自《";
        }
        final int MAX_BOOK_NAME_LENGTH = 12;
        final int TRUNC_NAME_LENGTH = 10;
        // Names over 12 characters keep their first 10 plus "...", so a 15-character name becomes
        // 13.
        if (bn != null && bn.length() > MAX_BOOK_NAME_LENGTH) {
            bn = bn.substring(0, TRUNC_NAME_LENGTH) + "...";
        }
        String name_suffix = "》";
        // The page is shown only when set and not "-1"; page 23 gives the suffix "》 第23页".
        if (page != null && !"".equals(page) && !page.equals("-1")) {
            name_suffix = "》 第" + page + "页";
        }
        // The name is cut further to the width that the prefix and suffix leave, so the line does
        // not wrap.
        bn = TextUtils.ellipsize(bn, textpaint, text_width - textpaint.measureText(name_prefix + name_suffix),
                TextUtils.TruncateAt.END).toString();
        String text = name_prefix + bn + name_suffix;
        // ALIGN_OPPOSITE right-aligns the whole line in the 680-pixel column.
        nslayout = new StaticLayout(text, textpaint, text_width,
                Alignment.ALIGN_OPPOSITE, 1.0F, 0.0F, false);

        // The origin moves to the text position in the first strip.
        canvas.translate(BOOK_LEFT_PADDING,
                l_background.getHeight() + text_top);
        nslayout.draw(canvas);

        // The prefix alone is laid out only to measure its width.
        StaticLayout nslayout1 = new StaticLayout(name_prefix, textpaint, text_width,
                Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        textpaint.setColor(book_name_color);
        StaticLayout nslayout2 = new StaticLayout(bn, textpaint, text_width,
                Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

        // The name starts at the line's left edge plus the prefix width. Drawing it there in
        // book_name_color covers the same text drawn just before in the bottom colour.
        float right_offset = nslayout.getLineLeft(0) + nslayout1.getLineWidth(0);
        canvas.translate(right_offset, 0);
        nslayout2.draw(canvas);
        // All layouts share this paint, so each one shows the colour in force when it is drawn;
        // the paint goes back to the bottom colour for the date.
        textpaint.setColor(bottom_font_color);

        //draw date time
        final String DATE_FORMAT = "yyyy年MM月dd日 HH:mm";
        // The note's update time, formatted with the pattern above.
        text = DateUtils.formatDate(note.getUpdateTime(), DATE_FORMAT);
        StaticLayout datelayout = new StaticLayout(text, textpaint, text_width,
                Alignment.ALIGN_OPPOSITE, 1.0F, 0.0F, false);

        // Undoes the name shift and drops one strip, so the date sits right-aligned at the same
        // offset in the second strip.
        canvas.translate(-right_offset, rightner.getHeight());
        datelayout.draw(canvas);
        return bitmap;
    }

    /**
     * Same as drawBookNoteImage without a page number; the second strip shows createLabel instead
     * of a date.
     */
    public static Bitmap drawBookImage(Bitmap l_background,
                                       Book book,
                                       String chapter,
                                       String createLabel,
                                       int bottom_font_color,
                                       int book_name_color,
                                       Typeface tf,
                                       Bitmap WATER_BOOK_BOTTOM,
                                       Bitmap WATER_QUOTE_RIGHT) {
        float frame_width = 800;
        float width_scale = frame_width / WATER_QUOTE_RIGHT.getWidth();

        Bitmap bookbottom = Bitmap.createScaledBitmap(WATER_BOOK_BOTTOM, (int) (WATER_BOOK_BOTTOM.getWidth() * width_scale), (int) (WATER_BOOK_BOTTOM.getHeight() * width_scale), false);
        Bitmap rightner = Bitmap.createScaledBitmap(WATER_QUOTE_RIGHT, (int) frame_width, (int) (WATER_QUOTE_RIGHT.getHeight() * width_scale), false);

        Bitmap bitmap = Bitmap.createBitmap(
                (int) frame_width,
                (int) (l_background.getHeight() + rightner.getHeight() * 2 + bookbottom.getHeight()),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        canvas.translate(0, 0);
        canvas.save();

        final int BOOK_LEFT_PADDING = 60;
        final int BOOK_TEXT_SIZE = 30;
        int bottom_line_height = BOOK_TEXT_SIZE;
        // Text is centred as in drawBookNoteImage, using the text size as the line height.
        int text_top = (rightner.getHeight() - bottom_line_height) / 2 + 3;

        canvas.drawBitmap(l_background, 0, 0, null);
        float coord_y = l_background.getHeight();
        for (int book_line = 0; book_line < 2; book_line++) {
            canvas.drawBitmap(rightner, 0, coord_y, null);
            coord_y += rightner.getHeight();
        }

        canvas.drawBitmap(bookbottom, 0, coord_y, null);

        TextPaint textpaint = new TextPaint();
        textpaint.setAntiAlias(true); //图片抗锯齿
        textpaint.setColor(bottom_font_color);
        textpaint.setTextSize(BOOK_TEXT_SIZE);
        textpaint.setFakeBoldText(false);
        textpaint.setTypeface(tf);
        textpaint.setStyle(Paint.Style.FILL_AND_STROKE);

        StaticLayout nslayout = null;
        int text_width = 680;

        String bn = book.getName() != null ? book.getName() : "";

        String name_prefix = ("摘自《");
        if (chapter != null && !TextUtils.isEmpty(chapter)) {
            if (chapter.length() > 8) {
                name_prefix = chapter.substring(0, 8) + "...";
            } else {
                name_prefix = chapter;
            }
            name_prefix += " 摘自《";
        }
        final int MAX_BOOK_NAME_LENGTH = 12;
        final int TRUNC_NAME_LENGTH = 10;
        if (bn != null && bn.length() > MAX_BOOK_NAME_LENGTH) {
            bn = bn.substring(0, TRUNC_NAME_LENGTH) + "...";
        }
        // No page part here, so the suffix is only the closing mark.
        String name_suffix = "》";
        // The name is cut further to the width that the prefix and suffix leave, so the line does
        // not wrap.
        bn = TextUtils.ellipsize(bn, textpaint, text_width - textpaint.measureText(name_prefix + name_suffix),
                TextUtils.TruncateAt.END).toString();
        String text = name_prefix + bn + name_suffix;
        nslayout = new StaticLayout(text, textpaint, text_width,
                Alignment.ALIGN_OPPOSITE, 1.0F, 0.0F, false);

        canvas.translate(BOOK_LEFT_PADDING,
                l_background.getHeight() + text_top);
        nslayout.draw(canvas);

        StaticLayout nslayout1 = new StaticLayout(name_prefix, textpaint, text_width,
                Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        textpaint.setColor(book_name_color);
        StaticLayout nslayout2 = new StaticLayout(bn, textpaint, text_width,
                Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

        float right_offset = nslayout.getLineLeft(0) + nslayout1.getLineWidth(0);
        canvas.translate(right_offset, 0);
        nslayout2.draw(canvas);
        textpaint.setColor(bottom_font_color);

        // createLabel is drawn as given, right-aligned in the second strip.
        StaticLayout datelayout = new StaticLayout(createLabel, textpaint, text_width,
                Alignment.ALIGN_OPPOSITE, 1.0F, 0.0F, false);

        canvas.translate(-right_offset, rightner.getHeight());
        datelayout.draw(canvas);
        return bitmap;
    }
}
