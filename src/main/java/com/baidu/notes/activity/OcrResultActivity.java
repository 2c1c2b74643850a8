/*
 * Shows a photo beside the text recognized from it, lets the user choose whether the note keeps
 * the picture or the text, and then hands that choice back to the caller or forwards it to
 * PreviewNoteActivity. onCreate loads the image named by the "pic_path" extra and calls
 * startRecognize, which resets the failure views and posts an OcrResultRunnable 300 ms later.
 * requestOcr checks the network and posts the image, the "mask" bytes and the language through one
 * static client shared by every instance, with a fresh OcrRecognizeResponseHandler as callback.
 * Package-private static helpers let other classes that hold the activity change its flags and
 * views. abstractMode, textEdited and language carry the state that onClick reads when the user
 * confirms or leaves.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.api.ApiHelper;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.notes.widget.InnerScrollView;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.notes.util.BitmapUtil;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.NetworkUtils;
import com.baidu.rp.lib.util.PrefsStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;

/**
 * 识别结果编辑Activity
 * 
 */
public class OcrResultActivity extends BaseActivity implements View.OnClickListener {
    
    // 网络请求
    private static ApiHttpClient ocrClient = new ApiHttpClient();
    // 识别结果
    
    EditText ocrText;
    
    // 原声图片Bitmap
    private Bitmap picBitmap;
    /**
     * Checkmark icons for the two choices. selectPicture and selectText swap their icon_select_hov
     * and icon_select_nor images, and onCreate hides both in append mode.
     */
    private ImageView originalPicBtn;
    /**
     * Starts disabled in onCreate, and showOcrFailed disables it again after a failed recognition.
     */
    ImageView ocrResultBtn;
    /**
     * Tap targets for the two choices; onClick routes them to selectPicture and selectText.
     */
    private RelativeLayout selectPicBtn;
    RelativeLayout selectTxtBtn;
    /**
     * Rows behind the two choices. The chosen row gets the greenhight background, except in append
     * mode, where both rows stay transparent.
     */
    private RelativeLayout selectPicPart;
    private RelativeLayout selectTxtPart;
    private InnerScrollView ocrTextScroll;
    private ImageView picView;
    private CustomDialog feedbackDialog;
    
    /**
     * Language toggles. updateLanguageButtons marks one of them selected and gives it white text.
     */
    private TextView languageZhBtn;
    private TextView languageEnBtn;
    private TextView selectPicTip;
    
    /**
     * Created by confirmReturn on first use and reused for later returns; its two buttons are
     * routed back to onClick.
     */
    private CustomDialog returnDialog;

    // 原始图片path
    private String picPath;
    /**
     * Progress and failure views. startRecognize, requestOcr and showOcrFailed switch them between
     * the loading state and the failed state.
     */
    LinearLayout progressBar;
    TextView ocrFailedHint;
    TextView retryBtn;
    TextView makeSureBtn;
    TextView retryPhotoBtn;
    TextView retryIdentyBtn;
    
    /**
     * -1 means no recognition id. onClick adds "ocrid" to the result only when the value differs;
     * the != comparison unboxes the Long, so values are compared rather than references.
     */
    Long ocrId = -1L;
    
    // language type
    String language;
    
    /**
     * When true, confirmReturn asks before leaving. markTextEdited sets it, and nothing in this
     * class sets it back to false.
     */
    boolean textEdited = false;

    /**
     * 0 keeps the picture and 1 keeps the text. Only selectPicture and selectText change it. It is
     * sent as "abstract_mode", and a value of 1 also logs the rec_saveword event on confirm.
     */
    private int abstractMode = 0;

    // flag for ocr result return
    boolean resultPending = true;
    /**
     * Read from the "append_note" extra in onCreate. It hides the checkmarks and highlights, and
     * it makes showOcrFailed disable the confirm button instead of falling back to the picture.
     */
    boolean appendMode = false;
    
    /**
     * Handler of the latest recognition request. requestOcr calls cancel on it before replacing
     * it.
     */
    private OcrRecognizeResponseHandler currentTask = null;
    
    private NetworkClient ocrListener = new FeedbackResponseHandler(this);
    
    /**
     * Shared watcher instance, added to the text field when the user taps it.
     */
    private TextWatcher textWatcher = new OcrResultTextWatcher(this);
    
    // 标记识别文字已被编辑
    static void markTextEdited(OcrResultActivity activity) {
        // Package-private and static so that another class holding the activity can set the flag.
        activity.textEdited = true;
    }

    // 标记识别结果已返回
    static void markResultReturned(OcrResultActivity activity) {
        // startRecognize sets it back to true each time a new recognition begins.
        activity.resultPending = false;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_result);
        // 获取传递过来的原图路径path
        picPath = getIntent().getStringExtra("pic_path");
        // 添加笔记功能，用于区别是直接新建还是添加笔记
        appendMode = getIntent().getBooleanExtra("append_note", false);
        
        // May be null when nothing has been stored yet. updateLanguageButtons then shows Chinese
        // as selected, and switchLanguage stores each later choice under the same key.
        language = PrefsStore.getString("select_language_type");
        
        // 编辑文本
        ocrText = (EditText) findViewById(R.id.ev_ocr_result);

        picView = (ImageView) findViewById(R.id.abstract_layout);

        // 保存按钮
        makeSureBtn = (TextView) findViewById(R.id.make_sure_btn);
        // 进度条
        progressBar = (LinearLayout) findViewById(R.id.progress_bar);
        // 原图片选中按钮
        originalPicBtn = (ImageView) findViewById(R.id.original_pic_make_sure_btn);
        // 扣出文字选中按钮
        ocrResultBtn = (ImageView) findViewById(R.id.ocr_result_make_sure_btn);
        
        selectPicPart = (RelativeLayout) findViewById(R.id.select_pic_part);
        selectTxtPart = (RelativeLayout) findViewById(R.id.select_txt_part);
        
        selectPicBtn = (RelativeLayout) findViewById(R.id.select_pic_btn);
        selectTxtBtn = (RelativeLayout) findViewById(R.id.select_txt_btn);
        
        ocrFailedHint = (TextView) findViewById(R.id.tv_ocr_failed_hint);
        retryBtn = (TextView) findViewById(R.id.retry_btn);
        
        retryPhotoBtn = (TextView) findViewById(R.id.retry_photo_btn);
        retryIdentyBtn = (TextView) findViewById(R.id.retry_identy_btn);
        // 绑定监听
        selectPicBtn.setOnClickListener(this);
        selectTxtBtn.setOnClickListener(this);
        
        // Choosing the text and editing it stay disabled at start, so nothing can be kept as text
        // before a result arrives.
        ocrResultBtn.setEnabled(false);
        selectTxtBtn.setEnabled(false);
        
        ocrText.setOnClickListener(this);
        ocrText.setEnabled(false);
        
        makeSureBtn.setOnClickListener(this);
        ocrTextScroll = (InnerScrollView) findViewById(R.id.inner_scroll_view_ocrtext);
        findViewById(R.id.back_btn).setOnClickListener(this);
        
        selectPicTip = (TextView) findViewById(R.id.select_pic_tip);
        
        // In append mode the picture/text choice is not offered: a tip replaces the checkmarks,
        // and both rows lose their background.
        if (appendMode) {
            selectPicTip.setVisibility(View.VISIBLE);
            originalPicBtn.setVisibility(View.GONE);
            ocrResultBtn.setVisibility(View.GONE);
            selectPicPart.setBackgroundColor(Color.TRANSPARENT);
            selectTxtPart.setBackgroundColor(Color.TRANSPARENT);
        } else {
            selectPicTip.setVisibility(View.GONE);
            originalPicBtn.setVisibility(View.VISIBLE);
            ocrResultBtn.setVisibility(View.VISIBLE);
        }
        
        languageZhBtn = (TextView) findViewById(R.id.ocr_result_language_zh);
        languageZhBtn.setOnClickListener(this);
        languageEnBtn = (TextView) findViewById(R.id.ocr_result_language_en);
        languageEnBtn.setOnClickListener(this);
        // Runs only after both language buttons have been looked up, because it styles both of
        // them.
        updateLanguageButtons();

        picBitmap = BitmapUtil.loadScaledBitmap(picPath, -1, -1);

        // 显示图片
        LogUtils.debug("image width*height = " + picBitmap.getWidth() * picBitmap.getHeight());
        // Logs the pixel count, for example 800 * 600 = 480000, before the bitmap is shown.
        picView.setImageBitmap(picBitmap);
        // Picture mode is the default, so the image is what gets kept if the user confirms before
        // any text arrives.
        selectPicture();
        // 300毫秒后网络请求
        startRecognize();
    }

    /**
     * 1011 is the request code onClick uses to start PreviewNoteActivity. When the preview reports
     * RESULT_OK, this screen finishes with RESULT_OK too, so its caller sees the note as done.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.debug("requestCode: " + requestCode + " resultCode: " + resultCode);
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            this.finish();
        }
    }

    
    /**
     * Hides every failure view, shows the progress bar, clears the text and marks the result as
     * pending. The runnable is then posted on a Handler tied to the calling thread's looper.
     * switchLanguage calls this as well as onCreate, so changing the language starts a fresh
     * recognition.
     */
    final void startRecognize() {
        ocrFailedHint.setVisibility(View.GONE);
        retryBtn.setVisibility(View.GONE);
        retryPhotoBtn.setVisibility(View.GONE);
        retryIdentyBtn.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ocrText.setText("");
        resultPending = true;
        new Handler().postDelayed(new OcrResultRunnable(this), 300);
    }
    
    protected final void requestOcr() {
        
        
        // Offline: shows the network hint and a retry button wired to a new OcrRetryClickListener,
        // hides the progress bar and falls back to picture mode, without sending anything.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ocrFailedHint.setVisibility(View.VISIBLE);
            ocrFailedHint.setText(getResources().getString(R.string.ocr_network_not_available));
            retryBtn.setVisibility(View.VISIBLE);
            retryBtn.setText(getResources().getString(R.string.ocr_re_test));
            retryBtn.setOnClickListener(new OcrRetryClickListener(this));
            progressBar.setVisibility(View.GONE);
            selectPicture();
        } else {
            // Only the newest handler is kept in currentTask. The previous one is cancelled first,
            // so a late reply from an earlier language choice goes to a cancelled handler.
            if (currentTask != null) {
                currentTask.cancel();
            }
            
            OcrRecognizeResponseHandler handler = new OcrRecognizeResponseHandler(this);
            currentTask = handler;
            
            // The client is static and shared, so it is set up again and given the
            // browser-compatible cookie policy before every post.
            ApiHelper.setupClient(ocrClient);
            HttpClientParams.setCookiePolicy(ocrClient.getHttpClient().getParams(),
                    CookiePolicy.BROWSER_COMPATIBILITY);
            // 发送camera数据，进行识别
            try {
                LogUtils.debug("start request post");
                // Asks the shared client to cancel its earlier requests before the new post goes
                // out.
                ocrClient.cancelRequests();
                ocrClient.post("http://notes.example/inotes/api/ocr", buildOcrParams(), handler);
            } catch (Exception e) {
                // A failure while sending is only logged; the views stay as startRecognize left
                // them.
                LogUtils.debug(e.toString());
            }
        }
        
    }
    
    private void updateLanguageButtons() {
        
        // Only the exact string "eng" selects English. Null, and the empty string stored by the
        // Chinese button, both select Chinese.
        if (language != null && language.equals("eng")) {
            languageZhBtn.setSelected(false);
            languageEnBtn.setSelected(true);

            languageZhBtn.setTextColor(getResources().getColor(R.color.gray_light_text_color));
            languageEnBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            languageZhBtn.setSelected(true);
            languageEnBtn.setSelected(false);
            
            languageZhBtn.setTextColor(getResources().getColor(R.color.white));
            languageEnBtn.setTextColor(getResources().getColor(R.color.gray_light_text_color));
        }
    }
    
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // 返回按钮
            case R.id.back_btn:
                StatService.onEvent(this, "rec_back", "识别结果-返回");
            	confirmReturn();
                break;
            // 确定按钮
            case R.id.make_sure_btn:
                StatService.onEvent(this, "rec_next", "识别结果-下一步");
                // rec_next is logged on every confirm; the extra rec_saveword event is logged only
                // when the text is being kept.
                if (abstractMode == 1) {
                    StatService.onEvent(this, "rec_saveword", "识别结果-保存识别文字");
                }
                
                // 修改笔记，编辑模式
                // 直接点击详情界面扣文字 -- is_recognition_mode
                // 编辑界面拍照扣文字保存笔记 -- is_edit_mode
                boolean isEdittionMode = getIntent().getBooleanExtra("is_edit_mode", false);
                // 添加一片笔记模式 -- append_mode
                boolean appendMode = getIntent().getBooleanExtra("append_note", false);
                // 编辑模式下扣文字并存在情绪模板
                boolean hasSentiment = getIntent().getBooleanExtra("sentiment_exist", false);
                // 识别界面扣文字界面
                boolean isRecognitionMode = getIntent().getBooleanExtra("is_recognition_mode", false);
                
                // The first matching flag wins: edit mode returns result 7, then append mode 12,
                // then sentiment 5, then recognition mode forwards to the preview. If none is set,
                // the preview is started and this screen stays open. For example, if both
                // "is_edit_mode" and "append_note" are true, the caller gets 7.
                if (isEdittionMode) {
                    Intent intent = new Intent();
                    
                    if (ocrId != -1L) {
                        intent.putExtra("ocrid", ocrId);
                    }
                    
                    intent.putExtra("abstract_mode", abstractMode);
                    intent.putExtra("pic_path", picPath);
                    
                    intent.putExtra("text", ocrText.getText().toString());
                    
                    setResult(7, intent);
                    this.finish();
                } else if (appendMode) {
                    Intent intent = new Intent();
                    intent.putExtra("text",  ocrText.getText().toString());
                    setResult(12, intent);
                    this.finish();
                } else if (hasSentiment) {
                    Intent intent = new Intent();
                    
                    if (ocrId != -1L) {
                        intent.putExtra("ocrid", ocrId);
                    }
                    
                    intent.putExtra("abstract_mode", abstractMode);
                    intent.putExtra("pic_path", picPath);
                    
                    intent.putExtra("text", ocrText.getText().toString());
                    
                    setResult(5, intent);
                    this.finish();
                } else if (isRecognitionMode) {
                    Intent intent = new Intent();
                    
                    if (ocrId != -1L) {
                        intent.putExtra("ocrid", ocrId);
                    }
                    
                    intent.putExtra("abstract_mode", abstractMode);
                    // 直接点击详情界面扣文字 -- is_recognition_mode
                    intent.putExtra("recognition_mode", getIntent().getBooleanExtra("is_recognition_mode", false));
                    intent.putExtra("pic_path", picPath);
                    
                    intent.putExtra("text", ocrText.getText().toString());
                    
                    if (isEdittionMode) {
                        setResult(7, intent);
                    } else {
                        // Missing ids are forwarded as -1, and a missing page number is forwarded
                        // as null.
                        intent.putExtra("imagenoteid", getIntent().getLongExtra("imagenoteid", -1));
                        // 添加笔记本id字段
                        intent.putExtra("notebookid", getIntent().getLongExtra("notebookid", -1));
                        intent.putExtra("pagenumber", getIntent().getStringExtra("pagenumber"));
                        // The sentiment extra is copied only when the caller supplied one.
                        if (getIntent().getStringExtra("notesentiment") != null) {
                            intent.putExtra("notesentiment",
                                    getIntent().getStringExtra("notesentiment"));
                        }
                        
                        intent.setClass(this, PreviewNoteActivity.class);
                        startActivityForResult(intent, 1011);
                        overridePendingTransition(R.anim.bottom_in, R.anim.keep);
                        setResult(RESULT_OK);
                    }
                    this.finish();
                } else {
                    // Default path: opens the preview and stays open underneath. onActivityResult
                    // closes this screen only when the preview returns RESULT_OK for request 1011.
                    Intent intent = new Intent(this, PreviewNoteActivity.class);
                    intent.putExtra("abstract_mode", abstractMode);
                    
                    if (ocrId != -1L) {
                        intent.putExtra("ocrid", ocrId);
                    }
                    
                    intent.putExtra("pic_path", picPath);
                    
                    intent.putExtra("text", ocrText.getText().toString());
                    
                    // "notebook_id" is forwarded only when the caller set it; -1 means it was
                    // absent.
                    if (getIntent().getLongExtra("notebook_id", -1) != -1) {
                        intent.putExtra("notebook_id", getIntent().getLongExtra("notebook_id", -1));
                    }
                    
                    startActivityForResult(intent, 1011);
                    overridePendingTransition(R.anim.bottom_in, R.anim.keep);
                }
                
                break;
            // 原始图片选中
            case R.id.select_pic_btn:
                selectPicture();
                StatService.onEvent(this, "rec_savepic", "识别结果-保存原图");
                break;
            case R.id.select_txt_btn:
                
                selectText();
                break;
            case R.id.ev_ocr_result:
                // 编辑模式下需要将编辑标志置为可用
                ocrText.setFocusable(true);
                ocrText.setFocusableInTouchMode(true);
                ocrText.requestFocus();
                ocrText.setCursorVisible(true);
                
                // The watcher is added only from this tap, so setText calls made before the user
                // taps the field do not reach it.
                ocrText.addTextChangedListener(textWatcher);
                break;
            // feedback返回按钮
            case R.id.feedback_cancel:
                feedbackDialog.cancel();
            // 语言选择按钮
            case R.id.ocr_result_language_zh:
                StatService.onEvent(this, "rec_cn", "识别结果-中文");
                // Chinese is passed as an empty string, which every check in this class treats as
                // "not eng".
                switchLanguage("");
                break;
            case R.id.ocr_result_language_en:
                StatService.onEvent(this, "rec_eng", "识别结果-英文");
                switchLanguage("eng");
                break;
            case R.id.feedback_retry:
                // 重新拍照
                setResult(3);
                setResult(9);
                this.finish();
                break;
            case R.id.dialog_return_cancle:
                // Dismissing the dialog keeps the user on this screen with the text unchanged.
                returnDialog.cancel();
                break;
            case R.id.dialog_return_confirm:
                // Leaving after confirming returns result code 4, the same code confirmReturn uses
                // when nothing was edited.
                returnDialog.cancel();
                setResult(4);
                this.finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * Acts only when the choice changes; a null current value always counts as a change. For
     * example, going from "eng" to "" stores "", restarts recognition, restyles the buttons and
     * saves the choice, while tapping Chinese again does nothing. The field is assigned before
     * startRecognize because buildOcrParams reads it.
     */
    private void switchLanguage(String language) {
        if (this.language == null || !this.language.equals(language)) {
            this.language = language;
            startRecognize();
            updateLanguageButtons();
            PrefsStore.putString("select_language_type", this.language);
        }
    }
    
    /**
     * Both the on-screen back button and the hardware back key come here, so an edited text always
     * needs confirmation before the screen closes with code 4.
     */
    private void confirmReturn() {
        if (textEdited) {
            if (returnDialog == null) {
                returnDialog = new CustomDialog(this, -1.0, R.layout.dialog_return_confirm);
                returnDialog.setCanceledOnTouchOutside(false);
                returnDialog.findViewById(R.id.dialog_return_confirm).setOnClickListener(this);
                returnDialog.findViewById(R.id.dialog_return_cancle).setOnClickListener(this);
            }
            
            returnDialog.show();
        } else {
            setResult(4);
            this.finish();
        }
    }
    
    /**
     * Sets abstractMode to 0 and moves the checkmark and highlight to the picture. It also hides
     * the text cursor. requestOcr and showOcrFailed call it as the fallback whenever there is no
     * usable text.
     */
    final void selectPicture() {
        originalPicBtn.setImageResource(R.drawable.icon_select_hov);
        ocrResultBtn.setImageResource(R.drawable.icon_select_nor);
        if (!appendMode) {
            selectPicPart.setBackgroundColor(getResources().getColor(R.color.greenhight));
        }
        selectTxtPart.setBackgroundColor(Color.TRANSPARENT);
        abstractMode = 0;
        ocrText.setCursorVisible(false);
    }

    /**
     * Sets abstractMode to 1 and moves the checkmark and highlight to the text. Unlike
     * selectPicture, it leaves the cursor as it is.
     */
    final void selectText() {
        originalPicBtn.setImageResource(R.drawable.icon_select_nor);
        ocrResultBtn.setImageResource(R.drawable.icon_select_hov);
        selectPicPart.setBackgroundColor(Color.TRANSPARENT);
        if (!appendMode) {
            selectTxtPart.setBackgroundColor(getResources().getColor(R.color.greenhight));
        }
        abstractMode = 1;
    }
    
    // 识别失败：显示提示和重试按钮
    static void showOcrFailed(OcrResultActivity activity) {
        // Any non-null value other than "eng" counts as a Chinese failure; null counts as an
        // English failure.
        if (activity.language != null && !activity.language.equals("eng")) {
            StatService.onEvent(activity, "api_ocr_cn_fail", "OCR中文接口调用失败次数");
        } else {
            StatService.onEvent(activity, "api_ocr_eng_fail", "OCR英文接口调用失败次数");
        }
        // Turns the text choice and the text field back off, so that after a failure only the
        // picture can be kept.
        activity.ocrResultBtn.setEnabled(false);
        activity.selectTxtBtn.setEnabled(false);
        activity.ocrText.setEnabled(false);
        activity.ocrFailedHint.setVisibility(View.VISIBLE);
        activity.ocrFailedHint.setText(activity.getResources().getString(R.string.ocr_failed));
        // In recognition mode only re-recognizing is offered. Otherwise the user can also retake
        // the photo.
        if (activity.getIntent().getBooleanExtra("is_recognition_mode", false)) {
            activity.retryPhotoBtn.setVisibility(View.GONE);
            activity.retryIdentyBtn.setVisibility(View.VISIBLE);
        } else {
            activity.retryPhotoBtn.setVisibility(View.VISIBLE);
            activity.retryIdentyBtn.setVisibility(View.VISIBLE);
        }
        activity.retryBtn.setVisibility(View.GONE);
        activity.retryPhotoBtn.setOnClickListener(new OcrRetakeClickListener(activity));
        activity.retryIdentyBtn.setOnClickListener(new OcrRerecClickListener(activity));
        activity.progressBar.setVisibility(View.GONE);
        // In append mode there is no picture to fall back to, so the confirm button is greyed out
        // and loses its listener until enableMakeSureBtn restores it.
        if (activity.appendMode) {
            activity.makeSureBtn.setTextColor(activity.getResources().getColor(R.color.btn_txt_disable));
            activity.makeSureBtn.setOnClickListener(null);
        } else {
            activity.selectPicture();
        }
    }

    // 恢复确定按钮
    static void enableMakeSureBtn(OcrResultActivity activity) {
        // Reverses the append-mode disabling in showOcrFailed: the selector colors come back and
        // this activity is reattached as the click listener.
        activity.makeSureBtn.setTextColor(activity.getResources().getColorStateList(R.color.selector_text_btn));
        activity.makeSureBtn.setOnClickListener(activity);
    }
    
    
    /**
     * Builds the upload: the image file at picPath, the "mask" bytes from the intent wrapped in a
     * stream, and the current language. It also counts the call as English when the language is
     * null or "eng", and as Chinese otherwise.
     */
    private RequestParams buildOcrParams() {
        byte[] byteArrayExtra = getIntent().getByteArrayExtra("mask");
        ByteArrayInputStream input = new ByteArrayInputStream(byteArrayExtra);
        RequestParams params = ApiHelper.createParams();
        try {
            File file = new File(picPath);
            // Logs the size in whole kilobytes through integer division; for example, 150000 bytes
            // logs 146.
            LogUtils.debug("文件大小:" + file.length() / 1024);
            params.put("image", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        
        params.put("mask", input);

        params.put("languagetype", language);
        
        if (language == null || language.equals("eng")) {
            StatService.onEvent(this, "api_ocr_eng", "OCR英文接口调用次数");
        } else {
            StatService.onEvent(this, "api_ocr_cn", "OCR中文接口调用次数");
        }
        
        return params;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs confirmReturn and is reported as handled; every other key goes to the
        // default handling.
        boolean result = false;
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmReturn();
            StatService.onEvent(this, "rec_back", "识别结果-返回");
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }

	@Override
	public void onBackPressed() {
		// Routes a back press through the same confirmation as the on-screen back button.
		confirmReturn();
	}
}
