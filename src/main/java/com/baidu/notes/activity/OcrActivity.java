/*
 * Runs a capture-and-mark screen. A live camera preview (cameraMode 0) takes a picture, which is
 * scaled into a ScrawlView where the user marks regions (cameraMode 1). Confirming crops the
 * image, saves it as a PNG and passes it, with an RLE-compressed mask, to OcrResultActivity.
 * resetCapture and onPictureTaken switch between the two modes by swapping which buttons are
 * visible, and rotationState, set by rotateLeft and rotateRight, decides whether controls, guide
 * images and the saved output are turned 180 degrees. A two-stage first-run guide is driven by
 * persisted PrefsStore flags, and codes returned by the result and crop screens are passed on to
 * this activity's caller in onActivityResult.
 */
package com.baidu.notes.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.util.RleCodec;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.notes.util.BitmapUtil;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.PrefsStore;
import com.baidu.rp.lib.widget.CameraView;
import com.baidu.rp.lib.widget.ScrawlListener;
import com.baidu.rp.lib.widget.ScrawlView;

/**
 * Activity that owns every view and mode flag used by the static helpers below; those helpers take
 * the activity as an argument and mutate its package-visible fields directly.
 */
public class OcrActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for OcrResultActivity, launched from openOcrResult, so its replies are handled
     * in the first branch of onActivityResult.
     */
    private static final int REQ_PREVIEW_ACTIVITY = 1006;
    private static final int REQ_CROP_PIC_ACTIVITY = 102;
    /**
     * Next value applied by the frame toggle: true means the next tap turns erase mode on.
     */
    private boolean frameSelected = true;

    /**
     * Becomes true on the first window focus change so the scrawl canvas is prepared only once.
     */
    private boolean windowReady = false;

    CameraView cameraView;
    ScrawlView scrawlView;
    View takePicBtn, reTakePicBtn, getLocalPictureBtn;
    TextView reSmearBtn, confirmBtn;
    ImageView flashBtn, localFrameSelect, cancelBtn;
    FrameLayout frameBgLayout;
    private FrameLayout flashBgLayout, cancelBgLayout;
    View takePicShadow, noAbstractBtn;
    private View ocrTopLayout;
    View ocrBottomLayout;

    private Animation leftInAnim, rightInAnim, topInAnim, bottomInAnim,
            leftOutAnim, rightOutAnim, topOutAnim, bottomOutAnim;

    Animation topRotateCw, topRotateCcw, bottomRotateCw, bottomRotateCcw,
            shutterRotateCw, shutterRotateCcw;

    /**
     * 0 while the live preview is shown and 1 after a picture has been handed to the scrawl view;
     * onResume resumes the camera only in mode 0.
     */
    int cameraMode = 0;

    /**
     * 0 means flash off and 3 means flash on; these are the values passed straight to
     * cameraView.setFlashMode.
     */
    private int flashMode = 0;
    /**
     * 1 after rotateLeft (controls turned 180 degrees), 0 after rotateRight; it also decides
     * whether the saved crop and its mask are flipped.
     */
    int rotationState = 0;

    // 第一次新手引导相关
    private boolean firstInOcr = false, firstPointFrame = false;
    /**
     * The guide views below are looked up only when a guide flag is set, so they stay null
     * otherwise; every use in onClick is guarded by firstInOcr or firstPointFrame, or comes from a
     * listener registered only in that case.
     */
    private RelativeLayout shadowLayout;
    private ImageView shadowPointSelectImg, shadowPointSelectTxt, shadowPointCircle;
    private TextView shadowFrameSelectBtn;
    LinearLayout localOcrBottomLayout;

    private SensorManager sensorManager;
    private Sensor sensor;

    private CustomDialog dialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the layout is inflated into a full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_ocr);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getLong("extra_notebook_id");
        }

        cameraMode = 0;

        cameraView = (CameraView) findViewById(R.id.camera_view);
        scrawlView = (ScrawlView) findViewById(R.id.scraw_view);

        cancelBtn = (ImageView) findViewById(R.id.cancel_btn);
        takePicBtn = findViewById(R.id.take_pic_btn);
        reTakePicBtn = findViewById(R.id.re_take_pic_btn);
        getLocalPictureBtn = findViewById(R.id.get_local_picture);
        reSmearBtn = (TextView) findViewById(R.id.re_smear_btn);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        flashBtn = (ImageView) findViewById(R.id.flash_btn);
        localFrameSelect = (ImageView) findViewById(R.id.local_frame_select);
        flashBgLayout = (FrameLayout) findViewById(R.id.flash_bg_layout);
        frameBgLayout = (FrameLayout) findViewById(R.id.frame_bg_layout);
        cancelBgLayout = (FrameLayout) findViewById(R.id.cancel_bg_layout);
        noAbstractBtn = findViewById(R.id.no_abstract_btn);

        takePicShadow = findViewById(R.id.take_pic_shadow);

        takePicBtn.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        cameraView.setErrorListener(new OcrCameraErrorListener(this));
        reTakePicBtn.setOnClickListener(this);
        getLocalPictureBtn.setOnClickListener(this);
        reSmearBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        noAbstractBtn.setOnClickListener(this);

        flashBgLayout.setOnClickListener(this);
        frameBgLayout.setOnClickListener(this);
        cancelBgLayout.setOnClickListener(this);

        ocrBottomLayout = findViewById(R.id.ocr_bottom_layout);
        ocrTopLayout = findViewById(R.id.ocr_top_layout);
        ocrBottomLayout.setOnClickListener(this);

        // The listener field is assigned by its initializer before onCreate runs, so it is
        // non-null here.
        scrawlView.setListener(scrawlListener);
        localOcrBottomLayout = (LinearLayout) findViewById(R.id.local_ocr_bottom_layout);

        // Both guide flags default to true, so on a fresh install the two guide stages run;
        // dismissShadowGuide stores false to stop them from showing again.
        firstInOcr = PrefsStore.getBoolean("isFirstInOcr", true);
        firstPointFrame = PrefsStore.getBoolean("isFirstPointFrameBtn", true);

        if (firstInOcr || firstPointFrame) {
            shadowLayout = (RelativeLayout) findViewById(R.id.ocr_shadow);
            shadowPointCircle = (ImageView) findViewById(R.id.shadow_point_circle);

            shadowPointSelectImg = (ImageView) findViewById(R.id.shadow_point_select_img);
            shadowPointSelectTxt = (ImageView) findViewById(R.id.shadow_point_select_txt);
            shadowFrameSelectBtn = (TextView) findViewById(R.id.shadow_frame_select_btn);
            shadowLayout.setOnClickListener(this);
            shadowPointCircle.setOnClickListener(this);
            shadowFrameSelectBtn.setOnClickListener(this);
        }

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Must run after every view above is found, because resetCapture sets their visibility and
        // rotation and also loads the rotation animations used by rotateLeft and rotateRight.
        resetCapture();

        leftOutAnim = AnimationUtils.loadAnimation(this, R.anim.left_out);
        leftInAnim = AnimationUtils.loadAnimation(this, R.anim.left_in);
        rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.right_out);
        rightInAnim = AnimationUtils.loadAnimation(this, R.anim.right_in);
        topOutAnim = AnimationUtils.loadAnimation(this, R.anim.top_out);
        topInAnim = AnimationUtils.loadAnimation(this, R.anim.top_in);
        bottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
        bottomInAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_in);

        // One-time tip over the shutter button; its click listener is responsible for hiding it.
        if (PrefsStore.getBoolean("first_in_ocr_camera", true)) {
            takePicShadow.setVisibility(View.VISIBLE);
            takePicShadow.setOnClickListener(new OcrFirstTipClickListener(this));
        }
    }

    /**
     * Created once with the activity and registered only between onResume and onPause.
     */
    private SensorEventListener sensorListener = new OcrShakeSensorListener(this);

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("requestCode: " + requestCode + "resultCode: " + resultCode);
        // Replies from OcrResultActivity. OK and CANCELED both close this screen with RESULT_OK, 3
        // keeps the user here, 5, 7 and 12 are handed to the caller together with their data, and
        // 9 returns to the live preview.
        if (requestCode == REQ_PREVIEW_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == 3) {
                // stay on this screen
            } else if (resultCode == 5) {
                setResult(5, data);
                finish();
            } else if (resultCode == 7) {
                setResult(7,
                        data);
                finish();
            } else if (resultCode == 12) {
                setResult(12, data);
                finish();
            } else if (resultCode == 9) {
                resetCapture();
            }
        } else if (requestCode == REQ_CROP_PIC_ACTIVITY) {
            if (resultCode == 7) {
                setResult(7, data);
                finish();
            } else if (resultCode == 12) {
                setResult(12, data);
                finish();
            } else if (resultCode == RESULT_OK) {
                finish();
            } else if (resultCode == 14) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("camera mode " + cameraMode);
        // After a picture is taken cameraMode is 1, so returning to this screen keeps the camera
        // paused and leaves the marked image in place.
        if (cameraMode == 0) {
            cameraView.onResume();
        }
        if (sensorManager != null && sensor != null) {
            sensorManager
                    .registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();

        // A flash left on (mode 3) is toggled off so the light does not stay lit while paused;
        // toggleFlash also records the flash-off event.
        if (flashMode == 3) {
            toggleFlash();
        }

        // Unregistering here pairs with the registration in onResume, so the sensor is not
        // delivered to the listener while the activity is paused.
        if (sensorManager != null && sensor != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cameraView.releaseResources();
        scrawlView.clearImage();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the dialog at once but shows it through OcrDialogShowRunnable after a one-second
     * delay; because setCanceledOnTouchOutside is false, touching outside it does not close it.
     */
    static void showLeftHandDialog(OcrActivity activity) {
        CustomDialog leftHandDialog = new CustomDialog(activity,
                R.layout.dialog_alert_camera_lefthand);
        leftHandDialog.setCanceledOnTouchOutside(false);
        leftHandDialog.findViewById(R.id.btn_ok).setOnClickListener(
                new OcrDialogDismissListener(activity, leftHandDialog));
        new Handler().postDelayed(new OcrDialogShowRunnable(activity, leftHandDialog), 1000L);
    }

    /**
     * Plays the clockwise set on the top, bottom and shutter controls and records state 1. The
     * guard makes repeated calls in the same state no-ops, so an animation plays only on a real
     * change.
     */
    static void rotateLeft(OcrActivity activity) {
        if (activity.rotationState != 1) {
            LogUtils.log("rotate left");
            activity.flashBtn.startAnimation(activity.topRotateCw);
            activity.cancelBtn.startAnimation(activity.topRotateCw);
            activity.getLocalPictureBtn.startAnimation(activity.bottomRotateCw);
            activity.noAbstractBtn.startAnimation(activity.bottomRotateCw);
            activity.takePicBtn.startAnimation(activity.shutterRotateCw);
            activity.rotationState = 1;
        }
    }

    /**
     * Mirror of rotateLeft: it plays the counterclockwise set and returns to state 0, and does
     * nothing if the state is already 0.
     */
    static void rotateRight(OcrActivity activity) {
        if (activity.rotationState != 0) {
            LogUtils.log("rotate right");
            activity.flashBtn.startAnimation(activity.topRotateCcw);
            activity.cancelBtn.startAnimation(activity.topRotateCcw);
            activity.getLocalPictureBtn.startAnimation(activity.bottomRotateCcw);
            activity.noAbstractBtn.startAnimation(activity.bottomRotateCcw);
            activity.takePicBtn.startAnimation(activity.shutterRotateCcw);
            activity.rotationState = 0;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.get_local_picture:
                StatService.onEvent(this, "takephoto_uploadpic", "拍照-上传图片");
                // Forwards the caller's mode flags so the crop screen can return 7 or 12, which
                // onActivityResult hands on.
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("is_edit_mode",
                        getIntent().getBooleanExtra("is_edit_mode", false));
                intent.putExtra("append_note",
                        getIntent().getBooleanExtra("append_note", false));
                startActivityForResult(intent, REQ_CROP_PIC_ACTIVITY);
                break;
            case R.id.take_pic_btn:
                LogUtils.log("first....in...ocr::" + firstInOcr);
                StatService.onEvent(this, "takephoto_camera", "拍照-拍照按钮");

                // First-run guide, stage one: the guide text image has a separate rotated drawable
                // for state 1, and the pointer image is turned to match.
                if (firstInOcr) {
                    if (rotationState == 1) {
                        shadowPointSelectTxt.setImageDrawable(getResources()
                                .getDrawable(R.drawable.maskguide_circleenter_text_rotate));
                        shadowPointSelectImg.setRotation(180);
                        shadowPointSelectTxt.setRotation(180);
                    } else {
                        shadowPointSelectTxt.setImageDrawable(getResources()
                                .getDrawable(R.drawable.maskguide_circleenter_text));
                        shadowPointSelectImg.setRotation(0);
                    }
                    shadowPointSelectImg.setVisibility(View.VISIBLE);
                    shadowPointSelectTxt.setVisibility(View.VISIBLE);
                    shadowLayout.setVisibility(View.VISIBLE);
                    shadowFrameSelectBtn.setVisibility(View.VISIBLE);
                }
                // The flash is forced off before every capture and the capture runs 100 ms later
                // through OcrCaptureRunnable. Only exceptions thrown synchronously here are caught
                // and trigger resetCapture; anything thrown later inside the runnable is outside
                // this try block.
                try {
                    flashMode = 0;
                    cameraView.setFlashMode(flashMode);
                    flashBtn.setSelected(false);
                    new Handler().postDelayed(new OcrCaptureRunnable(this), 100L);
                } catch (Exception e) {
                    LogUtils.log("tack picture failed");
                    resetCapture();
                    e.printStackTrace();
                }
                break;
            case R.id.camera_view:
                cameraView.autoFocus();
                break;
            case R.id.re_take_pic_btn:
                StatService.onEvent(this, "daub_retake", "涂抹-重拍");
                resetCapture();
                break;
            case R.id.re_smear_btn:
                StatService.onEvent(this, "daub_retake", "涂抹-重涂");
                // Clearing the marks disables re-smear and confirm again, which returns them to
                // the state they had right after onPictureTaken.
                scrawlView.resetCanvas();
                disableSmearButtons();
                break;
            case R.id.confirm_btn:
                StatService.onEvent(this, "daub_done", "涂抹-确认");
                openOcrResult();
                break;
            case R.id.no_abstract_btn:
                StatService.onEvent(this, "takephoto_type", "拍照-直接输入");
                // Skips capture entirely and produces empty text. Edit mode returns code 7 with
                // abstract_mode 1, append mode returns code 12, and otherwise a new
                // PreviewNoteActivity is opened, given notebook_id only when the caller passed one
                // other than -1.
                boolean isEditMode = getIntent().getBooleanExtra(
                        "is_edit_mode", false);
                boolean appendNote = getIntent().getBooleanExtra(
                        "append_note", false);
                if (isEditMode) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("abstract_mode",
                            1);
                    resultIntent.putExtra("text", "");
                    setResult(7,
                            resultIntent);
                    finish();
                } else if (appendNote) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("text", "");
                    setResult(12,
                            resultIntent);
                    finish();
                } else {
                    intent = new Intent(this,
                            PreviewNoteActivity.class);
                    if (getIntent().getLongExtra("notebook_id", -1) != -1) {
                        intent.putExtra("notebook_id", getIntent()
                                .getLongExtra("notebook_id", -1));
                    }
                    intent.putExtra("abstract_mode",
                            1);
                    intent.putExtra("text", "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_in, R.anim.keep);
                    finish();
                }
                break;
            case R.id.flash_bg_layout:
                toggleFlash();
                break;
            case R.id.frame_bg_layout:
                StatService.onEvent(this, "daub_range", "涂抹-范围涂抹");
                // Applies frameSelected and then inverts it, so taps alternate. From the start
                // value true, the first tap selects the frame control and turns erase mode on, and
                // the second tap deselects it and turns erase mode off.
                localFrameSelect.setSelected(frameSelected);
                frameBgLayout.setSelected(frameSelected);
                scrawlView.setEraseMode(frameSelected);
                frameSelected = !frameSelected;

                // Second guide stage: only the circle pointer is shown, rotated to match the
                // controls.
                if (firstPointFrame) {
                    shadowLayout.setVisibility(View.VISIBLE);
                    shadowPointSelectImg.setVisibility(View.GONE);
                    shadowPointSelectTxt.setVisibility(View.GONE);
                    shadowFrameSelectBtn.setVisibility(View.GONE);
                    if (rotationState == 1) {
                        shadowPointCircle.setRotation(180);
                    } else {
                        shadowPointCircle.setRotation(0);
                    }
                    shadowPointCircle.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cancel_bg_layout:
                // The analytics event depends on the mode. A visible shutter means the preview is
                // showing; otherwise the screen is in marking mode, and the event is recorded only
                // when reSmearBtn is clickable. The screen is closed in every case.
                if (takePicBtn.getVisibility() == View.VISIBLE) {
                    StatService.onEvent(this, "takephoto_close", "拍照-关闭");
                } else {
                    if (reSmearBtn.isClickable()) {
                        StatService.onEvent(this, "daub_close", "涂抹-关闭");
                    }
                }
                finish();
                break;
            case R.id.ocr_shadow:
                dismissShadowGuide();
                break;
            case R.id.shadow_frame_select_btn:
                // Leaves stage one of the guide by switching erase mode on directly. frameSelected
                // is set to false so the next tap on the frame control switches it back off, and
                // stage two (the circle) is shown in place of the stage-one views.
                scrawlView.setEraseMode(true);
                localFrameSelect.setSelected(true);
                frameBgLayout.setSelected(true);
                frameSelected = false;
                PrefsStore.putBoolean("isFirstInOcr", false);
                firstInOcr = false;
                shadowPointSelectImg.setVisibility(View.GONE);
                shadowPointSelectTxt.setVisibility(View.GONE);
                shadowFrameSelectBtn.setVisibility(View.GONE);
                if (rotationState == 1) {
                    shadowPointCircle.setRotation(180);
                } else {
                    shadowPointCircle.setRotation(0);
                }
                shadowPointCircle.setVisibility(View.VISIBLE);
                break;
            case R.id.shadow_point_circle:
                dismissShadowGuide();
                break;
            case R.id.btn_ok:
                dialog.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Closes whichever guide stage is active. Stage one takes priority, and stage two is dismissed
     * only after stage one has been cleared. Each branch persists its flag so that stage is not
     * shown again on later launches.
     */
    private void dismissShadowGuide() {
        if (firstInOcr) {
            shadowLayout.setVisibility(View.GONE);
            shadowPointSelectImg.setVisibility(View.GONE);
            shadowPointSelectTxt.setVisibility(View.GONE);
            shadowFrameSelectBtn.setVisibility(View.GONE);
            PrefsStore.putBoolean("isFirstInOcr", false);
            firstInOcr = false;
        } else {
            if (firstPointFrame) {
                shadowLayout.setVisibility(View.GONE);
                shadowPointCircle.setVisibility(View.GONE);
                PrefsStore.putBoolean("isFirstPointFrameBtn",
                        false);
                firstPointFrame = false;
            }
        }
    }

    /**
     * Flips between 0 and 3. Both the icon and its background get the selected state so they stay
     * in sync, and the chosen mode is pushed to the camera last.
     */
    private void toggleFlash() {
        // touch flash btn:
        if (flashMode == 0) {
            StatService.onEvent(this, "takephoto_flashlight_on", "拍照-闪光灯on");
            flashMode = 3;
            flashBtn.setSelected(true);
            flashBgLayout.setSelected(true);
        } else {
            StatService.onEvent(this, "takephoto_flashlight_off", "拍照-闪光灯off");
            flashMode = 0;
            flashBtn.setSelected(false);
            flashBgLayout.setSelected(false);
        }
        cameraView.setFlashMode(flashMode);
    }

    /**
     * Returns to live-preview mode: it shows the capture controls, hides the marking controls,
     * clears the scrawl image and restarts the camera preview.
     */
    private void resetCapture() {
        cameraMode = 0;
        reTakePicBtn.setVisibility(View.GONE);
        reSmearBtn.setVisibility(View.GONE);
        confirmBtn.setVisibility(View.GONE);
        frameBgLayout.setVisibility(View.GONE);
        takePicBtn.setVisibility(View.VISIBLE);
        getLocalPictureBtn.setVisibility(View.VISIBLE);
        noAbstractBtn.setVisibility(View.VISIBLE);
        flashBtn.setVisibility(View.VISIBLE);

        // Fresh animation instances are loaded on every reset, so each pair starts from the
        // resource definitions rather than from a previous swap.
        topRotateCw = AnimationUtils.loadAnimation(this,
                R.anim.rotate_180_degrees_clockwise);
        topRotateCcw = AnimationUtils.loadAnimation(this,
                R.anim.rotate_180_degrees_counterclockwise);
        bottomRotateCw = AnimationUtils.loadAnimation(this,
                R.anim.rotate_180_degrees_clockwise);
        bottomRotateCcw = AnimationUtils.loadAnimation(this,
                R.anim.rotate_180_degrees_counterclockwise);
        shutterRotateCw = AnimationUtils.loadAnimation(this,
                R.anim.rotate_180_degrees_clockwise);
        shutterRotateCcw = AnimationUtils.loadAnimation(this,
                R.anim.rotate_180_degrees_counterclockwise);

        // When the controls are already upside down, they are set to 180 degrees and each
        // clockwise/counterclockwise pair is swapped. As a result, the next rotateRight (state 1
        // to 0) plays the animation loaded from the clockwise resource.
        if (rotationState == 1) {
            takePicBtn.setRotation(180);
            getLocalPictureBtn.setRotation(180);
            noAbstractBtn.setRotation(180);
            flashBtn.setRotation(180);
            Animation tmp = topRotateCw;
            topRotateCw = topRotateCcw;
            topRotateCcw = tmp;

            tmp = bottomRotateCw;
            bottomRotateCw = bottomRotateCcw;
            bottomRotateCcw = tmp;

            tmp = shutterRotateCw;
            shutterRotateCw = shutterRotateCcw;
            shutterRotateCcw = tmp;
        } else {
            takePicBtn.setRotation(0);
            getLocalPictureBtn.setRotation(0);
            noAbstractBtn.setRotation(0);
            flashBtn.setRotation(0);
        }

        // Touch is turned off so the transparent scrawl layer cannot be marked over the live
        // preview.
        scrawlView.setTouchEnabled(false);
        scrawlView.clearImage();
        scrawlView.setBackgroundColor(Color.TRANSPARENT);

        cameraView.resetCamera();
        cameraView.showPreview();
        cameraView.setPreviewEnabled(true);

        cameraView.startPreview();
        cameraView.refreshPreview();
    }

    /**
     * Switches to marking mode after a capture. It clears running rotation animations, swaps
     * capture controls for marking controls, turns the marking controls to match rotationState,
     * and installs the scaled picture.
     */
    static void onPictureTaken(OcrActivity activity, Bitmap bitmap) {
        activity.cameraMode = 1;
        activity.cameraView.setPreviewEnabled(false);
        activity.flashBtn.clearAnimation();
        activity.takePicBtn.clearAnimation();
        activity.getLocalPictureBtn.clearAnimation();
        activity.noAbstractBtn.clearAnimation();
        activity.cancelBtn.clearAnimation();
        activity.flashBtn.setVisibility(View.GONE);
        activity.takePicBtn.setVisibility(View.GONE);
        activity.getLocalPictureBtn.setVisibility(View.GONE);
        activity.noAbstractBtn.setVisibility(View.GONE);
        activity.reTakePicBtn.setVisibility(View.VISIBLE);
        activity.reSmearBtn.setVisibility(View.VISIBLE);
        activity.confirmBtn.setVisibility(View.VISIBLE);
        activity.frameBgLayout.setVisibility(View.VISIBLE);
        if (activity.rotationState == 1) {
            activity.reTakePicBtn.setRotation(180);
            activity.reSmearBtn.setRotation(180);
            activity.confirmBtn.setRotation(180);
            activity.localFrameSelect.setRotation(180);
        } else {
            activity.reTakePicBtn.setRotation(0);
            activity.reSmearBtn.setRotation(0);
            activity.confirmBtn.setRotation(0);
            activity.localFrameSelect.setRotation(0);
        }
        activity.scrawlView.setBackgroundColor(Color.BLACK);
        // The picture is stretched to the view's measured size without filtering.
        // createScaledBitmap throws if either measured dimension is 0, so this depends on the view
        // having been laid out.
        activity.scrawlView.setSourceBitmap(Bitmap.createScaledBitmap(bitmap,
                activity.scrawlView.getMeasuredWidth(), activity.scrawlView.getMeasuredHeight(), false));
        LogUtils.log("ScrawView: " + activity.scrawlView.getMeasuredWidth()
                + " x " + activity.scrawlView.getMeasuredHeight()
                + ", Bitmap: " + bitmap.getWidth() + " x " + bitmap.getHeight());
        activity.scrawlView.setTouchEnabled(true);
        // Re-smear and confirm start disabled after every new capture.
        activity.disableSmearButtons();
    }

    private ScrawlListener scrawlListener = new OcrScrawlListener(this);

    final void disableSmearButtons() {
        reSmearBtn.setEnabled(false);
        confirmBtn.setEnabled(false);
    }

    /**
     * Crops the marked image, builds a mask with one byte per cropped pixel, saves the crop as a
     * PNG and starts OcrResultActivity with the file path, the compressed mask and the caller's
     * flags.
     */
    private void openOcrResult() {
        Bitmap croppedBitmap = scrawlView.cropBitmap();
        byte[] mask = scrawlView.getMaskBytes(croppedBitmap.getWidth(), croppedBitmap.getHeight());
        LogUtils.log("original mask length: " + mask.length);
        LogUtils.log("crop length: " + croppedBitmap.getWidth() * croppedBitmap.getHeight());

        // The millisecond timestamp gives each saved crop its own file name.
        String croppedPicPath = BitmapUtil.getAppImageDir(this)
                + "crop_" + System.currentTimeMillis() + ".png";

        byte[] realMask = mask;
        // When the controls are upside down, the bitmap is turned 180 degrees and the mask is
        // reversed to match: entry 0 swaps with entry len-1. For a 3x2 mask, the top-left entry at
        // index 0 moves to index 5, the bottom-right.
        if (rotationState == 1) {
            croppedBitmap = BitmapUtil.rotateBitmap(croppedBitmap, 180, false);
            int len = mask.length;
            realMask = new byte[len];
            for (int i = 0; i < mask.length; ++i) {
                realMask[i] = mask[len - i - 1];
            }
        }
        BitmapUtil.saveBitmap(croppedBitmap, croppedPicPath);
        // Uses the dimensions after rotation; a 180-degree turn keeps width and height the same,
        // so width*height still equals the mask length.
        byte[] compressedMask = compressMask(realMask, croppedBitmap.getWidth(),
                croppedBitmap.getHeight());

        Intent intent = new Intent(this, OcrResultActivity.class);
        intent.putExtra("pic_path", croppedPicPath);
        intent.putExtra("mask", compressedMask);
        intent.putExtra("notebook_id", getIntent().getLongExtra("notebook_id", -1));
        intent.putExtra("sentiment_exist",
                getIntent().getBooleanExtra("sentiment_exist", false));
        intent.putExtra("is_edit_mode",
                getIntent().getBooleanExtra("is_edit_mode", false));
        intent.putExtra("append_note",
                getIntent().getBooleanExtra("append_note", false));
        startActivityForResult(intent, REQ_PREVIEW_ACTIVITY);
    }

    /**
     * Slides the three control layers out. The bottom strip uses the loaded resource, while the
     * side layers use translations built from their current measured widths, lasting 200 ms. Both
     * rightOutAnim and leftOutAnim replace the loaded resources from onCreate.
     */
    public final void hideControls() {
        LogUtils.log("");
        localOcrBottomLayout.startAnimation(bottomOutAnim);
        bottomOutAnim.setAnimationListener(new OcrBottomOutAnimListener(this));

        rightOutAnim = new TranslateAnimation(0, ocrBottomLayout.getMeasuredWidth(), 0, 0);
        rightOutAnim.setDuration(200);
        ocrBottomLayout.startAnimation(rightOutAnim);
        rightOutAnim.setAnimationListener(new OcrRightOutAnimListener(this));

        leftOutAnim = new TranslateAnimation(0, -ocrTopLayout.getMeasuredWidth(), 0, 0);
        leftOutAnim.setDuration(200);
        // The top layout is marked GONE before its slide-out starts.
        ocrTopLayout.setVisibility(View.GONE);
        ocrTopLayout.startAnimation(leftOutAnim);
    }

    /**
     * Reverses hideControls. rightInAnim is rebuilt from the bottom layout's measured width, while
     * the top layout reuses the leftInAnim resource, which hideControls does not replace.
     */
    public final void showControls() {
        LogUtils.log("");

        localOcrBottomLayout.setVisibility(View.VISIBLE);
        localOcrBottomLayout.startAnimation(bottomInAnim);

        ocrBottomLayout.setVisibility(View.VISIBLE);
        rightInAnim = new TranslateAnimation(ocrBottomLayout.getMeasuredWidth(), 0, 0, 0);
        rightInAnim.setDuration(200);
        ocrBottomLayout.startAnimation(rightInAnim);

        ocrTopLayout.setVisibility(View.VISIBLE);
        ocrTopLayout.startAnimation(leftInAnim);
    }

    /**
     * Run-length encodes width*height mask bytes into a buffer of two bytes per pixel. It then
     * decodes the result back and logs whether the decoded length matches and the summed absolute
     * difference from the input, so a sub of 0 means the round trip reproduced the mask. Only the
     * first length encoded bytes are returned.
     */
    private static byte[] compressMask(byte[] mask, int width, int height) {
        byte[] result = new byte[width * height * 2];
        int length = RleCodec.rleEncode(result, mask, width * height);

        byte[] resultDe = new byte[width * height];
        int lengthDe = RleCodec.rleDecode(resultDe, result, length);

        if (lengthDe != width * height) {
            LogUtils.log("length not match"
                    + ", image width: " + width
                    + ", image height: " + height
                    + ", original mask length: " + mask.length
                    + ", width*height: " + (width * height));
        } else {
            LogUtils.log("length match"
                    + ", image width: " + width
                    + ", image height: " + height
                    + ", original mask length: " + mask.length
                    + ", width*height: " + (width * height));
        }

        long sub = 0L;
        // Reads width*height entries from both arrays, so mask must hold at least that many bytes.
        for (int i = 0; i < width * height; i++) {
            sub += (long) Math.abs(mask[i] - resultDe[i]);
        }
        LogUtils.log("code sub!" + sub);

        LogUtils.log("rel encode length: " + length);

        byte[] compresedMask = new byte[length];
        System.arraycopy(result, 0, compresedMask, 0, length);

        return compresedMask;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In preview mode the default back handling runs; in marking mode the screen is
                // finished directly and the key is consumed.
                if (takePicBtn.getVisibility() == View.VISIBLE) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    finish();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Autofocus is requested on every focus change, including when focus is lost.
        this.cameraView.autoFocus();
        if (!windowReady) {
            windowReady = true;
            // The canvas is cleared and prepared only on the first focus change, before any
            // capture can fill it.
            scrawlView.clearImage();
            scrawlView.prepareCanvas();
        }
    }

}
