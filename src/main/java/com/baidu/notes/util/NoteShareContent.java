/*
 * Builds a share of the user's own note: a caption naming the book, a public page URL keyed by the
 * note's server id, and a card image. createImage stacks layers through ShareImageRenderer. The
 * first layer is the header background, then either the highlighted text or the note's picture in
 * a white frame, then the comment if there is one, and finally the user name and book footer. A
 * note without a server id yields no URL and no image.
 */
package com.baidu.notes.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.notes.R;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.rp.lib.codec.Base642;
import com.baidu.sapi2.SapiAccountManager;

import java.io.UnsupportedEncodingException;

/**
 * 分享内容：笔记
 * 
 */
final class NoteShareContent extends ShareContent2 {

    private Context context;
    private NoteInfo note;
    private Book book;
    /**
     * Picture attached to the note; it is used only when the note has no extract text but has a
     * local or web image reference.
     */
    private Bitmap image;

    NoteShareContent(ShareManager shareManager, Context context, NoteInfo note, Book book, Bitmap image) {
        super(shareManager);
        this.context = context;
        this.note = note;
        this.book = book;
        this.image = image;

        // Type 2 is also used by SquareShareContent and is read back through getType.
        type = 2;
    }

    // 供ShareManager创建实例
    NoteShareContent(ShareManager shareManager, Context context, NoteInfo note, Book book, Bitmap image,
            byte unused) {
        this(shareManager, context, note, book, image);
    }

    @Override
    public String getUrl() {
        // Stays null when the note or its server id is missing, or when encoding fails.
        String url = null;
        if (note != null && note.getNoteServerId() != null) {
            // For example, server id 42 gives "note+42" before encoding.
            String keyStr = "note+" + note.getNoteServerId();
            String key = null;
            try {
                byte[] bkey = keyStr.getBytes();
                key = Base642.encode(bkey, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (key != null) {
                // The share request is sent on every call that produces a URL, before the URL is
                // returned.
                ShareManager.sendNoteShareRequest(owner, note);
                url = "http://notes.example/inotes/page/public?key=" + key;
            }
        }
        return url;
    }

    @Override
    public String getText() {
        // book must be non-null, since its name goes into the caption.
        return "#涂书笔记分享# 我正在读《" + book.getName() + "》, 刚刚记了一条笔记。";
    }

    @Override
    protected Bitmap createImage() {
        Bitmap result = null;
        if (note != null && note.getNoteServerId() != null) {
            Resources r = context.getResources();

            Bitmap bgTemp = BitmapFactory.decodeResource(r, R.drawable.share_header_bg);
            Bitmap bgSource = ShareImageRenderer.scaleBitmap(bgTemp);

            String fontPath = "fonts/bge.otf";
            Typeface bgeTypeface = Typeface.createFromAsset(context.getAssets(), fontPath);

            // Starts as the bare header, so the comment and footer layers still draw when there is
            // neither extract text nor a picture.
            Bitmap quoteImage = bgSource;
            // Tells the comment layer whether a quote layer was drawn above it.
            boolean containsExtractText = false;
            if (!TextUtils.isEmpty(note.getExtractText())) {
                // 展示划线模式的图片
                containsExtractText = true;
                quoteImage = ShareImageRenderer.drawQuoteImage(
                        bgSource,
                        note.getExtractText(),
                        r.getColor(R.color.bule_link_normal_and_pressed_color),
                        bgeTypeface,
                        BitmapFactory.decodeResource(r, R.drawable.share_title_extract),
                        BitmapFactory.decodeResource(r, R.drawable.share_body_bg));
            } else {
                // 展示底纹模式的图片
                if (!TextUtils.isEmpty(note.getExtractImg()) || !TextUtils.isEmpty(note.getExtractWebImg())) {
                    // A missing bitmap shows a toast and returns null. Because getImage keeps only
                    // non-null results, a later call tries again.
                    if (image == null) {
                        Toast.makeText(context.getApplicationContext(), R.string.wrongpic_toast, Toast.LENGTH_LONG)
                                .show();
                        return null;
                    }
                    // 图片模式
                    Bitmap imgBg = image;
                    // 图片宽度最大为640，加上两侧各20的边框后不超过800
                    final int pictureMaxWidth = 640;
                    final int pictureWidthWithDecoration = 800;
                    final int outerPixel = 20;

                    Bitmap headerImg = BitmapFactory.decodeResource(r, R.drawable.share_title_extract);
                    Bitmap bodyShape = BitmapFactory.decodeResource(r, R.drawable.share_body_bg);

                    // All pieces scale by the ratio that makes the body tile 800 wide. For
                    // example, a 400x100 tile gives scale 2.0 and an 800x200 tile, and a 200x50
                    // header becomes 400x100.
                    float scale = (float)pictureWidthWithDecoration / (float)bodyShape.getWidth();

                    int headerImgWidth = (int)(headerImg.getWidth() * scale);
                    int headerImgHeight = (int)(headerImg.getHeight() * scale);

                    Bitmap newHeaderImg = Bitmap.createScaledBitmap(headerImg, headerImgWidth, headerImgHeight, false);

                    int bodyImgWidth = pictureWidthWithDecoration;
                    int bodyImgHeight = (int)(bodyShape.getHeight() * scale);

                    Bitmap newBodyShape = Bitmap.createScaledBitmap(bodyShape, bodyImgWidth, bodyImgHeight, false);

                    // Offset that centres the header inside one body tile: (200 - 100) / 2 = 50 in
                    // the example.
                    int adjustedHigh = (newBodyShape.getHeight() - newHeaderImg.getHeight()) / 2;
                    int margin = 60;

                    Bitmap sourceImg = imgBg;
                    // Only wider pictures are shrunk, keeping the aspect ratio, so 1280x960
                    // becomes 640x480. Narrower pictures keep their size, so the frame is never
                    // wider than 680.
                    if (pictureMaxWidth < sourceImg.getWidth()) {
                        // 宽度大于640时按比例缩放到640
                        int bitWidth = pictureMaxWidth;
                        int bitHeight = sourceImg.getHeight() * pictureMaxWidth / sourceImg.getWidth();
                        imgBg = Bitmap.createScaledBitmap(sourceImg, bitWidth, bitHeight, false);
                    }

                    int picWidth = imgBg.getWidth();
                    int picHeight = imgBg.getHeight();
                    // Adds a 20-pixel white border on each side: 640x480 gives a 680x520 frame.
                    int layerWidth = picWidth + outerPixel * 2;
                    int layerHeight = picHeight + outerPixel * 2;
                    // Enough tiles to hold the frame: 520 / 200 + 1 = 3 tiles, or 600 pixels.
                    int bodyCount = layerHeight / newBodyShape.getHeight() + 1;

                    // init centres the frame vertically in those tiles, (600 - 520) / 2 = 40, and
                    // left centres it across the width, (800 - 680) / 2 = 60.
                    int init = (newBodyShape.getHeight() * bodyCount - layerHeight) / 2;
                    int left = (pictureWidthWithDecoration - layerWidth) / 2;

                    // Adds one more tile on top to hold the header, giving 4 tiles in the example.
                    bodyCount = bodyCount + 1;

                    int width = pictureWidthWithDecoration;
                    // 4 * 200 pixels of tiles plus the header background height in the example.
                    int height = newBodyShape.getHeight() * bodyCount + bgSource.getHeight();

                    Bitmap temp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(temp);
                    canvas.translate(0, 0);
                    canvas.save();
                    canvas.drawBitmap(bgSource, 0, 0, null);
                    float currentHeight = bgSource.getHeight();
                    for (int index = 0; index < bodyCount; index++) {
                        canvas.drawBitmap(newBodyShape, 0, currentHeight, null);
                        currentHeight = currentHeight + newBodyShape.getHeight();
                    }
                    // After this shift, y is measured from the top of the first body tile.
                    canvas.translate(0, bgSource.getHeight());
                    canvas.drawBitmap(newHeaderImg, margin, adjustedHigh, null);
                    Rect out = new Rect();
                    out.left = left;
                    out.right = out.left + layerWidth;
                    // The frame starts below the header tile at 40 + 200 = 240 and ends at 760,
                    // inside the 800-pixel tile area.
                    out.top = init + newBodyShape.getHeight();
                    out.bottom = out.top + layerHeight;
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(out, paint);
                    // The picture is inset by the border width, so 20 pixels of white show around
                    // it.
                    canvas.drawBitmap(imgBg, out.left + outerPixel, out.top + outerPixel, null);
                    quoteImage = temp;
                }
            }
            // 显示用户的评论及本人信息
            Bitmap afterCommentBg = quoteImage;
            // The comment is drawn below whatever quoteImage holds at this point.
            if (note.getCommentText() != null && !note.getCommentText().equals("")) {
                afterCommentBg = ShareImageRenderer.drawQuoteImageWithPadding(
                        quoteImage,
                        note.getCommentText().toString(),
                        r.getColor(R.color.gray_content_text_color),
                        bgeTypeface,
                        BitmapFactory.decodeResource(r, R.drawable.share_title_comment),
                        BitmapFactory.decodeResource(r, R.drawable.share_body_bg),
                        containsExtractText);
            }

            // 将用户信息及本书信息绘制上去
            UserManager manager = UserManager.getInstance();
            String name = manager.getShowName();
            // Falls back to the account session's display name when UserManager has no name to
            // show.
            if (name == null) {
                name = SapiAccountManager
                        .getInstance()
                        .getSession("displayname");
            }
            result = ShareImageRenderer.drawBookNoteImage(
                    afterCommentBg,
                    book, note, name,
                    r.getColor(R.color.gray_light_text_color),
                    r.getColor(R.color.bule_link_normal_and_pressed_color),
                    bgeTypeface,
                    BitmapFactory.decodeResource(r, R.drawable.share_footer_bg),
                    BitmapFactory.decodeResource(r, R.drawable.share_body_bg));
        }
        return result;
    }

}
