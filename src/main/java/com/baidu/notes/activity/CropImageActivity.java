/*
 * Lets the user load an image, preview it full screen, rotate it and save the result for
 * ImageRecognitionActivity. onCreate either takes a ready path from the intent or opens the system
 * content picker with request code 101. onActivityResult stores the picked path and checks that it
 * decodes. The preview is built later, in onWindowFocusChanged, only while needsScaling is set.
 * Commit saves the view's image to a timestamped file and starts recognition with request code
 * 104; that result is passed straight back to this activity's own caller.
 */
package com.baidu.notes.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.util.BitmapUtil;
import com.baidu.notes.util.UiUtils;
import com.baidu.notes.widget.ScaleImageView;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.LogUtils;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    private View commitButton;
    private View backButton;
    private View leftRotateButton;
    private View rightRotateButton;
    private ScaleImageView previewImageView;
    /**
     * Starts true so the first focus change builds the preview; it is cleared once used and set
     * again whenever a new image is picked.
     */
    private boolean needsScaling = true;
    /**
     * Stays empty until a path arrives from the intent or the picker, and an empty path makes
     * onWindowFocusChanged skip loading.
     */
    private String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop_image);
        previewImageView = (ScaleImageView)findViewById(R.id.preview_image_view);
        commitButton = findViewById(R.id.commit_btn);
        backButton = findViewById(R.id.back_btn);
        leftRotateButton = findViewById(R.id.left_rotate);
        rightRotateButton = findViewById(R.id.right_rotate);
        commitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        leftRotateButton.setOnClickListener(this);
        rightRotateButton.setOnClickListener(this);
        // When returning from OCR the intent already carries "original_path", so the picker is
        // skipped.
        boolean fromOCR = getIntent().getBooleanExtra("goback_from_ocr", false);
        if (fromOCR) {
            imagePath = getIntent().getStringExtra("original_path");
        } else {
            final Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 101 is matched in onActivityResult to read the chosen image.
            startActivityForResult(intent, 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                imagePath = BitmapUtil.getImagePath(this, data.getData());
                // Re-arming the flag makes the next focus change, when this activity regains focus
                // after the picker, load the new image.
                needsScaling = true;
                // make sure the picked image can be decoded
                Bitmap bitmap = BitmapUtil.loadScaledBitmap(imagePath, 512, -1);
                // The test bitmap is only a decode check; if decoding fails the whole flow ends
                // with RESULT_CANCELED and the slide-out animation.
                if (bitmap == null) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    overridePendingTransition(R.anim.keep, R.anim.bottom_out);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                setResult(Activity.RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.keep, R.anim.bottom_out);
            }
        } else if (requestCode == 104) {
            // The recognition screen's result code and data pass through unchanged, so the caller
            // sees recognition's outcome as if it came from here.
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes fire on both gain and loss, so the flag keeps the bitmap from being
        // reloaded each time.
        if (needsScaling) {
            needsScaling = false;
            LogUtils.debug("window changed,,,,,,,,," + imagePath);
            UiUtils.lockScreenOrientation(this);
            if (!TextUtils.isEmpty(imagePath)) {
                final int screenWidth = UiUtils.getScreenWidth(this);
                final int screenHeight = UiUtils.getScreenHeight(this);
                // scale
                Bitmap bmp = BitmapUtil.loadScaledBitmap(imagePath, screenWidth, screenHeight);
                // A null or zero-sized bitmap leaves the preview empty rather than dividing by
                // zero below.
                if (bmp != null && bmp.getWidth() != 0 && bmp.getHeight() != 0) {
                    int bmpW = bmp.getWidth();
                    int bmpH = bmp.getHeight();
                    int targetW;
                    int targetH;
                    // The image is enlarged only when both sides are smaller than the screen,
                    // using the smaller factor so it fits. Example: screen 1080x1920, bitmap
                    // 540x600 gives scaleW 2.0 and scaleH 3.2, so the target is 1080x1200. If
                    // either side already reaches the screen, the size is kept.
                    if (bmpW < screenWidth && bmpH < screenHeight) {
                        float scaleW = screenWidth * 1.0f / bmpW;
                        float scaleH = screenHeight * 1.0f / bmpH;
                        // scale to bounds
                        if (scaleW < scaleH) {
                            targetW = (int) (bmpW * scaleW);
                            targetH = (int) (bmpH * scaleW);
                        } else {
                            targetW = (int) (bmpW * scaleH);
                            targetH = (int) (bmpH * scaleH);
                        }
                    } else {
                        targetW = bmpW;
                        targetH = bmpH;
                    }
                    // Filtering is off, so enlarged images are scaled without smoothing.
                    Bitmap resizedBitmap = android.graphics.Bitmap.createScaledBitmap(bmp,
                            targetW, targetH, false);
                    previewImageView.setImageBitmap(resizedBitmap);
                    previewImageView.fitImage();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.right_rotate: {
                // Both rotate buttons log the same event and differ only in direction.
                StatService.onEvent(this, "localpic_rotate", "本地图片识别-旋转");
                previewImageView.rotate(90);
                break;
            }
            case R.id.left_rotate: {
                StatService.onEvent(this, "localpic_rotate", "本地图片识别-旋转");
                previewImageView.rotate(-90);
                break;
            }
            case R.id.back_btn: {
                StatService.onEvent(this, "localpic_cancel", "本地图片识别-取消");
                finish();
                overridePendingTransition(R.anim.keep, R.anim.bottom_out);
                break;
            }
            case R.id.commit_btn: {
                StatService.onEvent(this, "localpic_done", "本地图片识别-完成");
                // The directory string is used as a prefix exactly as returned, followed by
                // "crop_" and the current millisecond time, with no extension.
                final String saveFileName = BitmapUtil.getAppImageDir(this) + "crop_"
                        + System.currentTimeMillis();
                boolean result = previewImageView.saveImage(saveFileName);
                if (result) {
                    final Intent intent = new Intent();
                    intent.putExtra("imagePath", saveFileName);
                    intent.putExtra("isRecognition", false);
                    // The edit-mode and append flags come from this activity's own launching
                    // intent and are forwarded unchanged.
                    intent.putExtra("is_edit_mode", getIntent().getBooleanExtra("is_edit_mode", false));
                    intent.putExtra("append_note", getIntent().getBooleanExtra("append_note", false));
                    intent.setClass(this, ImageRecognitionActivity.class);
                    startActivityForResult(intent, 104);
                    overridePendingTransition(R.anim.bottom_in, R.anim.keep);
                } else {
                    // No result is set here, so the caller receives the default RESULT_CANCELED.
                    finish();
                }
                break;
            }
        }

    }

}
