/*
 * Lets the user take or choose a notebook cover photo and crop it. If the intent carries an image
 * URI that resolves to a path, the image is loaded through BitmapUtil at screen size and the crop
 * layout is shown (mode 1). Otherwise the camera layout is shown (mode 0) and the preview is
 * started. A captured preview frame is turned 90 degrees and goes into the same crop view.
 * Crop-select saves the crop as a PNG and returns its path under cropCoverPath. Each button other
 * than a tap on the preview logs one of two stat events, chosen by the newNoteBook extra.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.util.BitmapUtil;
import com.baidu.notes.util.UiUtils;
import com.baidu.notes.widget.CropView;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.widget.CameraView;

public class CoverPhotoActivity extends BaseActivity implements View.OnClickListener {

    private CameraView cameraView;

    private View takePicButton;

    private View localPictureButton;

    private ImageView cancelButton;

    private FrameLayout cancelButtonLayout;

    // 0: flash off, 3: flash on
    private int flashMode = 0;

    private FrameLayout flashButtonLayout;

    private TextView cropBackButton;

    private TextView cropSelectButton;

    private CropView cropView;

    private RelativeLayout coverPhotoLayout;

    private RelativeLayout cropCoverLayout;

    /**
     * 0 while the camera layout is showing, 1 while the crop layout is showing.
     */
    private int mode;

    ImageView flashButton;

    private String imagePath;

    /**
     * Bitmap shown in the crop view, taken either from the intent image or from a captured preview
     * frame.
     */
    private Bitmap coverBitmap;

    /**
     * Screen size read once in onCreate. It is used when loading the intent image and when fitting
     * small bitmaps in showCropView.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * Read from the newNoteBook extra, default false. It decides which stat event each button
     * logs.
     */
    private boolean isNewNoteBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView, so both the camera and crop layouts get
        // the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_cover_photo);

        screenWidth = UiUtils.getScreenWidth(this);
        screenHeight = UiUtils.getScreenHeight(this);

        coverPhotoLayout = (RelativeLayout) findViewById(R.id.cover_photo_layout);
        cropCoverLayout = (RelativeLayout) findViewById(R.id.crop_cover_layout);

        cropBackButton = (TextView) findViewById(R.id.crop_back);
        cropSelectButton = (TextView) findViewById(R.id.crop_select);

        cropView = (CropView) findViewById(R.id.crop_image);

        cameraView = (CameraView) findViewById(R.id.camera_view);
        cancelButton = (ImageView) findViewById(R.id.cancel_btn);
        cancelButtonLayout = (FrameLayout) findViewById(R.id.cancel_btn_layout);
        takePicButton = findViewById(R.id.take_pic_btn);
        localPictureButton = findViewById(R.id.get_local_picture);

        flashButton = (ImageView) findViewById(R.id.flash_btn);
        flashButtonLayout = (FrameLayout) findViewById(R.id.flash_btn_layout);

        cropBackButton.setOnClickListener(this);
        cropSelectButton.setOnClickListener(this);
        takePicButton.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        cancelButtonLayout.setOnClickListener(this);
        localPictureButton.setOnClickListener(this);
        flashButtonLayout.setOnClickListener(this);

        cameraView.setErrorListener(new CoverPhotoErrorCallback(this));
        
        Uri uri = getIntent().getData();
        imagePath = BitmapUtil.getImagePath(this, uri);
        // Crop mode needs both a URI and a path resolved from it. If either is missing, the camera
        // path runs instead.
        if (uri != null && imagePath != null) {
            coverBitmap = BitmapUtil.loadScaledBitmap(imagePath, screenWidth, screenHeight);
            if (coverBitmap != null) {
                showCropView();
            }
        } else {
            LogUtils.debug("MODE_COVER_PHOTO");
            mode = 0;
            coverPhotoLayout.setVisibility(View.VISIBLE);
            cropCoverLayout.setVisibility(View.GONE);
            resetCamera();
        }

        isNewNoteBook = getIntent().getBooleanExtra("newNoteBook", false);
    }

    /**
     * Switches to crop mode, fits the bitmap and hands a scaled copy to the crop view.
     */
    private void showCropView() {
        LogUtils.debug("MODE_CROP_COVER");
        mode = 1;
        coverPhotoLayout.setVisibility(View.GONE);
        cropCoverLayout.setVisibility(View.VISIBLE);
        int btW = coverBitmap.getWidth();
        int btH = coverBitmap.getHeight();
        // 图片小于手机屏幕的时候，等比缩放到屏幕以内
        if (btW < screenWidth && btH < screenHeight) {
            float scaleRatio1 = (float) screenWidth / btW;
            float scaleRatio2 = (float) screenHeight / btH;
            // Only a bitmap smaller than the screen on both sides is scaled, by the smaller of the
            // two ratios so the aspect ratio holds. For example, 540x480 on a 1080x1920 screen
            // gives ratios 2.0 and 4.0, so 2.0 wins and the result is 1080x960. Larger images keep
            // their size.
            if (scaleRatio1 < scaleRatio2) {
                btW = (int) (btW * scaleRatio1);
                btH = (int) (btH * scaleRatio1);
            } else {
                btW = (int) (btW * scaleRatio2);
                btH = (int) (btH * scaleRatio2);
            }
        }
        LogUtils.debug("btW: " + btW + "btH: " + btH);
        cropView.setImageBitmap(Bitmap.createScaledBitmap(coverBitmap, btW, btH, false));
        // The matrix is reset after the new image is set so the crop view's transform starts fresh
        // for this bitmap.
        cropView.resetMatrix();
    }

    /**
     * Restarts the camera in a fixed order: release, resume, enable autofocus, set parameters,
     * start preview, then trigger a focus. This also recovers when a capture yields no bitmap.
     */
    private void resetCamera() {
        cameraView.releaseResources();
        cameraView.onResume();
        cameraView.setAutoFocus(true);
        cameraView.initParameters();
        cameraView.startPreview();
        cameraView.autoFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel_btn_layout:
            if (isNewNoteBook) {
                StatService.onEvent(this, "selfnote_takepic_closebtn", "自定义笔记本封面-拍照-关闭按钮点击");
            } else {
                StatService.onEvent(this, "coverPhoto_camera_cancel", "笔记本编辑封面-拍照-关闭按钮点击");
            }
            finish();
            break;
        case R.id.crop_back:
            if(isNewNoteBook){
                StatService.onEvent(this, "selfnoteupload_cancelbtn", "自定义笔记本封面-上传-取消按钮点击");
            } else {
                StatService.onEvent(this, "coverPhoto_crop_cancel", "笔记本编辑封面-上传-取消按钮点击");
            }
            finish();
            break;
        case R.id.get_local_picture:
            if (isNewNoteBook) {
                StatService.onEvent(this, "selfnote_takepic_chossepic", "自定义笔记本封面-拍照-选取图片按钮点击");
            } else {
                StatService.onEvent(this, "coverPhoto_camera_localPic", "笔记本编辑封面-拍照-选取图片按钮点击");
            }
            // Returns the custom result code 1013001 with no intent data and closes.
            setResult(1013001);
            finish();
            break;
        case R.id.crop_select:
            if(isNewNoteBook){
                StatService.onEvent(this, "selfnoteupload_selectimage", "自定义笔记本封面-上传-选取按钮点击");
            } else {
                StatService.onEvent(this, "coverPhoto_crop_select", "笔记本编辑封面-上传-选取按钮点击");
            }
            // The crop is saved in the app image directory under a millisecond timestamp name such
            // as crop_<millis>.png. The caller gets only the file path.
            Bitmap coper = cropView.getCroppedBitmap();
            String filePath = BitmapUtil.getAppImageDir(this) + "crop_"
                    + System.currentTimeMillis() + ".png";
            BitmapUtil.saveBitmap(coper, filePath, Bitmap.CompressFormat.PNG);
            Intent i = new Intent();
            i.putExtra("cropCoverPath", filePath);
            setResult(RESULT_OK, i);
            finish();
            break;
        case R.id.take_pic_btn:
            if (isNewNoteBook) {
                StatService.onEvent(this, "selfnote_takepic_camerabtn", "自定义笔记本封面-拍照-拍摄按钮点击");
            } else {
                StatService.onEvent(this, "coverPhoto_camera_takePic", "笔记本编辑封面-拍照-拍摄按钮点击");
            }
            Bitmap bt = cameraView.getPreviewBitmap();
            // The rotated copy is a new bitmap and the source frame is recycled right after, so bt
            // must not be used past this point. A null result sends the user back to a restarted
            // camera.
            Bitmap rotated = BitmapUtil.rotateBitmap(bt, 90, false);
            bt.recycle();
            coverBitmap = rotated;
            if (coverBitmap != null) {
                showCropView();
            } else {
                resetCamera();
            }
            break;
        case R.id.camera_view:
            // Tapping the preview only refocuses. No stat event is logged.
            cameraView.autoFocus();
            break;
        case R.id.flash_btn_layout:
            if (isNewNoteBook) {
                StatService.onEvent(this, "selfnote_takepic_flashbtn", "自定义笔记本封面-拍照-闪光灯按钮点击");
            } else {
                StatService.onEvent(this, "coverPhoto_camera_flash", "笔记本编辑封面-拍照-闪光灯按钮点击");
            }
            boolean selected;
            // Each press flips between 0 and 3. The same selected state drives the icon and its
            // layout, and the new mode is passed to the camera.
            if (flashMode == 0) {
                flashMode = 3;
                selected = true;
            } else {
                flashMode = 0;
                selected = false;
            }
            flashButton.setSelected(selected);
            flashButtonLayout.setSelected(selected);
            cameraView.setFlashMode(flashMode);
            break;
        default:
            break;
        }
    }
}
