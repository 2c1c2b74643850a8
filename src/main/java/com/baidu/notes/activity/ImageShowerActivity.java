/*
 * Shows one picture in an ImageView. The picture is decoded from a local path, or, if that fails,
 * loaded by Universal Image Loader from a web URL. showImage widens a narrow picture to the screen
 * width, centres it with a translation matrix and attaches touch and click listeners that receive
 * this activity. From here the picture can be saved to the camera directory or sent to
 * ImageRecognitionActivity, and a RESULT_OK from that screen closes this one as well.
 */
package com.baidu.notes.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.util.BitmapUtil;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示大图的Activity
 */

public class ImageShowerActivity extends BaseActivity {
    String imagePath;
    Bitmap originalBitmap;
    /**
     * Holds the decoded bitmap from before showImage rescales originalBitmap, so saving writes the
     * unscaled picture.
     */
    Bitmap displayBitmap;
    private long noteId;
    /**
     * These gesture fields are not private, so other classes in this package can reach them.
     * Within this class, only baseMatrix is used.
     */
    int touchMode = 0;
    Matrix baseMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float oldDistance;
    float maxScale, startScale;
    float minScale = 0.4F, currentScale = 1.0F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageshower);
        Intent intent = getIntent();
        imagePath = intent.getExtras().getString("imagepath");
        String webImageUrl = intent.getExtras().getString("webimgurl");
        originalBitmap = BitmapFactory.decodeFile(imagePath);
        displayBitmap = originalBitmap;
        noteId = intent.getExtras().getLong("noteidforthisimage");
        // When the local decode fails, the picture comes from the web URL instead, and the loader
        // caches it in memory and on disk.
        if (originalBitmap != null) {
            showImage();
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
            ImageLoader.getInstance().loadImage(webImageUrl, options, new ImageShowerLoadListener(this));
        }
    }

    final void showImage() {
        originalBitmap = scaleToScreen(originalBitmap);
        ImageView imageView = (ImageView) findViewById(R.id.image_big);
        imageView.setImageBitmap(originalBitmap);

        // Centres the image on the display. For example, a 1080x1440 bitmap on a 1080x1920 display
        // gives padding of 0 horizontally and 240 vertically.
        int XPadding = getWindowManager().getDefaultDisplay().getWidth() / 2 - originalBitmap.getWidth() / 2;
        int YPadding = getWindowManager().getDefaultDisplay().getHeight() / 2 - originalBitmap.getHeight() / 2;
        baseMatrix.postTranslate(XPadding, YPadding);
        imageView.setImageMatrix(baseMatrix);
        imageView.setOnTouchListener(new ImageTouchListener(this, imageView));
        imageView.setOnClickListener(new ImageClickListener(this));
    }

    /**
     * 把图片放大到全屏
     */
    private Bitmap scaleToScreen(Bitmap bmp) {
        int bmpw = bmp.getWidth();
        int bmph = bmp.getHeight();
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LogUtils.info("width=>>" + width + "    bmpw=>>" + bmpw);
        float scale = (float) width / (float) bmpw;
        LogUtils.info("@@@" + scale);
        // Only bitmaps narrower than the display are enlarged, and wider ones come back unchanged.
        // For a 540-wide bitmap on a 1080-wide display the scale is 2.0, so 540x720 becomes
        // 1080x1440.
        if (scale > 1.0f) {
            int cheight = (int) (bmph * scale);
            int cwidth = (int) (bmpw * scale);
            try {
                return Bitmap.createScaledBitmap(bmp, cwidth, cheight, true);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return bmp;
    }

    public void saveToLocal(View v) {
        StatService.onEvent(this, "pic_save", "查看大图-保存图片");
        if (displayBitmap != null) {
            Toast.makeText(this, "图片已保存到：" + BitmapUtil.getCameraDir(), Toast.LENGTH_LONG).show();
            String cropPicPath = BitmapUtil.getCameraDir() + "image_" + System.currentTimeMillis() + ".jpg";
            BitmapUtil.saveBitmap(displayBitmap, cropPicPath);
            // Asks the media scanner to index the new JPEG so that gallery apps can list it.
            MediaScannerConnection.scanFile(this, new String[]{cropPicPath}, null, null);
        }
    }

    public void reRecognition(View v) {
        StatService.onEvent(this, "pic_rerec", "查看大图-重新识别");
        Intent intent = new Intent();
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("imagenoteid",
                getIntent().getLongExtra("imagenoteid", -1));
        long notebookId = getIntent().getLongExtra("notebookid", -1);
        intent.putExtra("notebookid", notebookId);
        String pageNumber = getIntent().getStringExtra("pagenumber");
        intent.putExtra("pagenumber", pageNumber);
        if (getIntent().getStringExtra("notesentiment") != null) {
            intent.putExtra("notesentiment",
                    getIntent().getStringExtra("notesentiment"));
        }
        // isRecognition is not passed, so the recognition screen defaults it to true and hides its
        // local picture button.
        intent.setClass(this, ImageRecognitionActivity.class);
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.bottom_in, R.anim.keep);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ImageRecognitionActivity returns RESULT_OK when its own OCR result screen does, so this
        // screen passes that result on and closes too.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();

        }

    }

}
