/*
 * Shows a picture full screen so the user can paint over the region to recognize. It then crops
 * that region, run-length encodes the paint mask and passes both to OcrResultActivity. onCreate
 * binds the views and decodes the picture named by the imagePath extra. The first window focus
 * scales the picture to fit the screen and loads it into the ScrawlView. All taps, including the
 * close dialog's buttons, go through one onClick switch. Results that child screens return under
 * request code 1012 are passed back to the caller and close this screen, and closing without a
 * crop reports result 14.
 */
package com.baidu.notes.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.util.RleCodec;
import com.baidu.notes.util.UiUtils;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.notes.util.BitmapUtil;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.widget.ScrawlListener;
import com.baidu.rp.lib.widget.ScrawlView;

/**
 * The activity to support the image ocr by full screen mode.
 */
public class ImageRecognitionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Close confirmation dialog. It is created on the first close tap that needs it and then
     * reused, so its button listeners are attached only once.
     */
    private CustomDialog backDialog;

    private ScrawlView scrawlView;
    private LinearLayout bottomLayout;
    private FrameLayout topLayout;
    private FrameLayout frameSelectionBtn;
    private FrameLayout cancelBtn;
    private TextView localPictureBtn;
    private TextView selectFrameBtn;
    private TextView selectCancelBtn;
    /**
     * Package-private. disableButtons turns it off together with confirmBtn after each canvas
     * reset.
     */
    TextView reSmearBtn;
    /**
     * Its enabled state also decides whether tapping close asks for confirmation or exits at once.
     */
    TextView confirmBtn;
    private ImageView ocrHint;
    /**
     * Set on the first window focus so the canvas setup in onWindowFocusChanged runs once and does
     * not repeat on later focus changes.
     */
    private boolean isSizeApplied = false;
    /**
     * True while the ScrawlView is not in erase mode. Each tap on the frame selection button flips
     * this flag and the erase mode together.
     */
    private boolean isSelectState = true;
    /**
     * Read from the isRecognition extra, defaulting to true; when true, the button for picking
     * another local picture is hidden.
     */
    private boolean fromRecognition = false;
    /**
     * source picture bitmap
     */
    private Bitmap sourceBitmap;
    private Animation topInAnim;
    private Animation topOutAnim;
    private Animation bottomOutAnim;
    private Animation bottomInAnim;
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the picture and toolbars can use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recognition);
        scrawlView = (ScrawlView) findViewById(R.id.local_scraw_view);
        bottomLayout = (LinearLayout) findViewById(R.id.local_ocr_bottom_layout);
        frameSelectionBtn = (FrameLayout) findViewById(R.id.local_frame_selection_btn);
        reSmearBtn = (TextView) findViewById(R.id.local_re_smear_btn);
        confirmBtn = (TextView) findViewById(R.id.local_confirm_btn);
        topLayout = (FrameLayout) findViewById(R.id.local_ocr_top_layout);
        cancelBtn = (FrameLayout) findViewById(R.id.local_cancel_btn);
        ocrHint = (ImageView) findViewById(R.id.local_ocr_hint);
        selectCancelBtn = (TextView) findViewById(R.id.local_select_cancel);
        selectFrameBtn = (TextView) findViewById(R.id.local_select_frame);
        localPictureBtn = (TextView) findViewById(R.id.get_local_picture);
        // scrawlListener is a field initializer, so it already exists when onCreate runs and the
        // ScrawlView never gets a null listener here.
        scrawlView.setListener(scrawlListener);
        frameSelectionBtn.setOnClickListener(this);
        reSmearBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        localPictureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        selectCancelBtn.setOnClickListener(this);
        selectFrameBtn.setOnClickListener(this);
        appContext = getApplicationContext();
        // decodeFile returns null when the file cannot be decoded. onWindowFocusChanged then skips
        // loading an image and leaves the buttons as they are.
        sourceBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        // Callers that omit this extra, such as ImageShowerActivity.reRecognition, get true and so
        // see no local picture button.
        fromRecognition = this.getIntent().getBooleanExtra("isRecognition", true);
        if (fromRecognition) {
            localPictureBtn.setVisibility(View.GONE);
        } else {
            localPictureBtn.setVisibility(View.VISIBLE);
        }
        // Loaded once here and reused by every hideToolbars and showToolbars call.
        topInAnim = AnimationUtils.loadAnimation(appContext, R.anim.top_in);
        topOutAnim = AnimationUtils.loadAnimation(appContext, R.anim.top_out);
        bottomInAnim = AnimationUtils.loadAnimation(appContext, R.anim.bottom_in);
        bottomOutAnim = AnimationUtils.loadAnimation(appContext, R.anim.bottom_out);
    }

    /**
     * Scrawl listener.
     */
    private ScrawlListener scrawlListener = new ImageRecognitionScrawlListener(this);

    /**
     * Called after every canvas reset, so confirm and re-smear stay off until something enables
     * them again.
     */
    private void disableButtons() {
        confirmBtn.setEnabled(false);
        reSmearBtn.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Toggles erase mode, and the selected state of the button and the hint follows it.
            case R.id.local_frame_selection_btn:
                StatService.onEvent(this, "localpic_range", "本地图片识别-范围涂抹");
                if (isSelectState) {
                    scrawlView.setEraseMode(true);
                    frameSelectionBtn.setSelected(true);
                    ocrHint.setSelected(true);
                    isSelectState = false;
                } else {
                    scrawlView.setEraseMode(false);
                    frameSelectionBtn.setSelected(false);
                    ocrHint.setSelected(false);
                    isSelectState = true;
                }
                break;
            case R.id.get_local_picture:
                StatService.onEvent(this, "localpic_rechoose",
                        "本地图片识别-重选图片");
                // The crop screen's result comes back under the same request code 1012 that
                // onActivityResult forwards.
                intent = new Intent(this, CropImageActivity.class);
                startActivityForResult(intent, 1012);
                overridePendingTransition(R.anim.bottom_in, R.anim.keep);
                break;
            case R.id.local_confirm_btn:
                StatService.onEvent(this, "localpic_choose_done",
                        "本地图片识别-确定选取");
                // A null crop leaves nothing to recognize, so the screen closes with result 14.
                Bitmap bitmap = scrawlView.cropBitmap();
                if (bitmap == null) {
                    exitWithResult();
                } else {
                    // A timestamped name gives each crop its own file, for example
                    // crop_<millis>.png in the app image directory.
                    String cropPicPath = BitmapUtil.getAppImageDir(this) + "crop_" + System.currentTimeMillis() + ".png";
                    BitmapUtil.saveBitmap(bitmap, cropPicPath);
                    // The mask is requested at the cropped bitmap's size so that its length
                    // matches width*height, because compressMask reads exactly that many bytes.
                    byte[] fullSizeOriginalMask = scrawlView.getMaskBytes(bitmap.getWidth(),
                            bitmap.getHeight());
                    LogUtils.debug("original mask length: " + fullSizeOriginalMask.length);
                    LogUtils.debug("crop length: " + bitmap.getWidth() * bitmap.getHeight());
                    byte[] fullSizeCompressMaskBytes = compressMask(fullSizeOriginalMask,
                            bitmap.getWidth(), bitmap.getHeight());
                    // Forwards the note extras this screen received. Missing ids default to -1,
                    // and notesentiment is copied only when present.
                    intent = new Intent(this, OcrResultActivity.class);
                    intent.putExtra("pic_path", cropPicPath);
                    intent.putExtra("mask", fullSizeCompressMaskBytes);
                    intent.putExtra("is_recognition_mode", true);
                    intent.putExtra("imagenoteid",
                            getIntent().getLongExtra("imagenoteid", -1));
                    long notebookId = getIntent().getLongExtra("notebookid", -1);
                    intent.putExtra("notebookid", notebookId);
                    String pageNumber = getIntent().getStringExtra("pagenumber");
                    intent.putExtra("pagenumber", pageNumber);
                    intent.putExtra("is_edit_mode", getIntent().getBooleanExtra("is_edit_mode", false));
                    intent.putExtra("append_note", getIntent().getBooleanExtra("append_note", false));
                    if (getIntent().getStringExtra("notesentiment") != null) {
                        intent.putExtra("notesentiment",
                                getIntent().getStringExtra("notesentiment"));
                    }
                    // Uses the same request code as the crop screen, so onActivityResult forwards
                    // this screen's results too.
                    startActivityForResult(intent, 1012);
                }
                break;
            case R.id.local_re_smear_btn:
                StatService.onEvent(this, "localpic_redaub",
                        "本地图片识别-重涂按钮");
                // Clears the painting first and then turns both action buttons off.
                scrawlView.resetCanvas();
                disableButtons();
                break;
            case R.id.local_cancel_btn:
                StatService.onEvent(this, "localpic_close", "本地图片识别-关闭");
                // An enabled confirm button counts as unsaved painting, so a dialog asks first.
                // Otherwise the screen closes at once with result 14.
                if (confirmBtn.isEnabled()) {
                    if (backDialog == null) {
                        backDialog = new CustomDialog(this, R.layout.dialog_back_ocr);
                        backDialog.setCanceledOnTouchOutside(false);
                        // Both dialog buttons route back into this onClick, to the two dialog
                        // cases below.
                        backDialog.findViewById(R.id.dialog_delete_confirm).setOnClickListener(this);
                        backDialog.findViewById(R.id.dialog_delete_cancle).setOnClickListener(this);
                    }
                    backDialog.show();
                } else {
                    exitWithResult();
                }
                break;
            case R.id.dialog_delete_confirm:
                // Same result code and exit animation as exitWithResult.
                setResult(14);
                finish();
                overridePendingTransition(R.anim.keep, R.anim.bottom_out);
                break;
            case R.id.dialog_delete_cancle:
                backDialog.dismiss();
                break;
            case R.id.local_select_cancel:
                // Leaves erase mode and swaps the select and cancel pair for the normal toolbar
                // buttons.
                scrawlView.setEraseMode(false);
                selectCancelBtn.setVisibility(View.GONE);
                selectFrameBtn.setVisibility(View.GONE);
                reSmearBtn.setVisibility(View.VISIBLE);
                confirmBtn.setVisibility(View.VISIBLE);
                frameSelectionBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Reports result 14 to the caller, then finishes with the slide-down exit animation. It is
     * used whenever the screen closes without a crop.
     */
    private void exitWithResult() {
        setResult(14);
        finish();
        overridePendingTransition(R.anim.keep, R.anim.bottom_out);
    }

    /**
     * 隐藏bar和toolbar
     */
    public final void hideToolbars() {
        topLayout.setVisibility(View.GONE);
        topLayout.startAnimation(topOutAnim);
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.startAnimation(bottomOutAnim);
    }

    /**
     * 显示toolbar与bar
     */
    public final void showToolbars() {
        topLayout.setVisibility(View.VISIBLE);
        topLayout.startAnimation(topInAnim);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.startAnimation(bottomInAnim);
    }

    /**
     * rle compress mask.
     *
     * @param origBytes origin mask bytes
     * @param width     image width
     * @param height    image height
     * @return rle bytes
     */
    private static byte[] compressMask(byte[] origBytes, int width, int height) {
        // The output buffer allows two bytes per mask byte. rleEncode returns how many of them it
        // actually wrote.
        byte[] compressed = new byte[width * height * 2];
        int rp = RleCodec.rleEncode(compressed, origBytes, width * height);
        // Decodes the encoded bytes again into a width*height buffer to check the round trip. Only
        // the log output depends on this check.
        byte[] tss = new byte[width * height];
        int length = RleCodec.rleDecode(tss, compressed, rp);
        if (length != width * height) {
            LogUtils.debug("length not match, image width: " + width
                    + ", image height: " + height
                    + ", original mask length: " + origBytes.length
                    + ", width*height: " + width * height);
        } else {
            LogUtils.debug("length match, image width: " + width
                    + ", image height: " + height
                    + ", original mask length: " + origBytes.length
                    + ", width*height: " + width * height);
        }
        // Sums the absolute byte differences between the mask and its decoded copy; 0 means every
        // byte came back unchanged. For a 100x50 crop the loop covers 5000 bytes, so origBytes
        // must hold at least that many.
        long sub = 0;
        for (int i = 0; i < width * height; i++) {
            sub += Math.abs(origBytes[i] - tss[i]);
        }
        LogUtils.debug("code sub!" + sub);
        LogUtils.debug("rel encode length: " + rp);
        // Trims the buffer to the used length. For example, a 5000-byte mask that encodes to 1200
        // bytes returns a 1200-byte array instead of the 10000-byte buffer.
        byte[] needEncode = new byte[rp];
        System.arraycopy(compressed, 0, needEncode, 0, rp);
        return needEncode;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The canvas setup runs only on the first focus gain. Later focus changes, such as
        // returning from the dialog or a child screen, keep the painting.
        if (hasFocus && !isSizeApplied) {
            scrawlView.clearImage();
            scrawlView.resetCanvas();
            scrawlView.prepareCanvas();
            isSizeApplied = true;
            int screenWidth = UiUtils.getScreenWidth(this);
            int screenHeight = UiUtils.getScreenHeight(this);
            if (sourceBitmap != null) {
                int cWidth;
                int cHeight;
                int bitmapWidth = sourceBitmap.getWidth();
                int bitmapHeight = sourceBitmap.getHeight();
                // Fits the picture inside the screen while keeping its aspect ratio, using the
                // smaller of the two ratios. On a 1080x1920 screen, a 2000x3000 picture gives
                // ratios 0.54 and 0.64, so it becomes 1080x1620.
                float ratioWidth = 1.0f * screenWidth / bitmapWidth;
                float ratioHeight = 1.0f * screenHeight / bitmapHeight;
                if (ratioWidth < ratioHeight) {
                    cWidth = (int) (bitmapWidth * ratioWidth);
                    cHeight = (int) (bitmapHeight * ratioWidth);
                } else {
                    cWidth = (int) (bitmapWidth * ratioHeight);
                    cHeight = (int) (bitmapHeight * ratioHeight);
                }
                // Passing false for the filter argument scales without bilinear filtering.
                Bitmap target = Bitmap.createScaledBitmap(sourceBitmap, cWidth, cHeight, false);
                scrawlView.setSourceBitmap(target);
                scrawlView.setTouchEnabled(true);
                scrawlView.setBackgroundColor(Color.BLACK);
                // The canvas starts with nothing painted, so confirm and re-smear begin disabled.
                disableButtons();
            }
        }
    }

    /**
     * Passes the result of the following screen back to the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.debug("requestCode: " + requestCode + "resultCode: " + resultCode);
        // Handles both child screens started with 1012. RESULT_OK and 14 are forwarded without
        // data, and 7 and 12 are forwarded with the returned intent. Each of these four codes
        // closes this screen, while any other code leaves it open.
        if (requestCode == 1012) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }
            if (resultCode == 7) {
                setResult(7, intent);
                finish();
                return;
            }
            if (resultCode == 12) {
                setResult(12, intent);
                finish();
                return;
            }
            if (resultCode == 14) {
                setResult(14);
                finish();
                return;
            }
        }
    }
}
