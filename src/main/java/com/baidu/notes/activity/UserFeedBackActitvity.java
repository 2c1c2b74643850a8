/*
 * Feedback form with a content field, a contact field and a send button that starts disabled; a
 * text watcher is attached to the content field. Sending shows a progress dialog that touching
 * outside cannot close, starts a 4 second timeout timer and posts both fields to a response
 * handler through a shared static HTTP client. showResultDialog then shows either a self-closing
 * success dialog or a failure dialog whose OK button routes back through onClick.
 */
package com.baidu.notes.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.api.ApiHelper;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.JsonResponseHandler;
import com.baidu.rp.lib.net.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;

public class UserFeedBackActitvity extends BaseActivity implements View.OnClickListener {

    CustomDialog sendingDialog;
    CustomDialog resultDialog;
    /**
     * Static, so one client and its settings are shared by every instance of this screen.
     */
    private static ApiHttpClient httpClient = new ApiHttpClient();
    private EditText feedbackContent;
    private EditText contactWay;
    TextView sendButton;

    private JsonResponseHandler responseListener = new UserFeedBackResponseHandler(this);

    private TimerTask timeoutTask;
    Timer timeoutTimer;
    Timer dismissTimer;

    private TextWatcher textWatcher = new UserFeedBackTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feed_back);

        findViewById(R.id.feedback_back_btn).setOnClickListener(this);
        // 发送按钮
        sendButton = (TextView) findViewById(R.id.send_btn);
        feedbackContent = (EditText) findViewById(R.id.et_feedback_content);
        contactWay = (EditText) findViewById(R.id.et_contact_way);
        feedbackContent.addTextChangedListener(textWatcher);
        sendButton.setOnClickListener(this);

        // 初始化发送按钮状态为不可点击
        disableSendButton();
    }

    /**
     * 设置发送按钮可点击
     *
     */
    final void enableSendButton() {
        sendButton.setTextColor(getResources().getColor(R.color.greenhight));
        sendButton.setEnabled(true);
    }

    /**
     * 设置发送按钮不可点击
     *
     */
    final void disableSendButton() {
        sendButton.setTextColor(getResources().getColor(R.color.btn_disable));
        sendButton.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        finish();
        // 设置动画效果
        overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
    }

    /**
     * 点击事件监听器
     *
     * @param view
     */

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.feedback_back_btn: {
                finish();
                // 设置动画效果
                overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
                break;
            }

            // Only the failure dialog wires its OK button to this listener, so resultDialog is the
            // failure dialog when this case runs.
            case R.id.btn_ok: {
                resultDialog.cancel();
                break;
            }
            case R.id.send_btn: {
                sendingDialog = new CustomDialog(this, R.layout.dialog_alert_sending);
                sendingDialog.setCanceledOnTouchOutside(false);
                sendingDialog.show();
                timeoutTask = new UserFeedBackTimeoutTask(this);
                timeoutTimer = new Timer();
                // java.util.Timer runs the task on its own background thread after 4000 ms, not on
                // the UI thread.
                timeoutTimer.schedule(timeoutTask, 4000);

                ApiHelper.setupClient(httpClient);
                // Browser-compatible cookie handling is set on the underlying Apache client before
                // each request.
                HttpClientParams.setCookiePolicy(httpClient.getHttpClient().getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
                // The base parameters from ApiHelper are extended with the two field values; an
                // empty field is sent as an empty string.
                RequestParams params = ApiHelper.createParams();
                params.put("content", feedbackContent.getText().toString());
                params.put("contact", contactWay.getText().toString());
                httpClient.post("http://notes.example/api/Feedback", params, responseListener);
                break;
            }
        }
    }

    /**
     * 显示反馈结果对话框
     *
     * @param success 是否发送成功
     */
    final void showResultDialog(boolean success) {
        // No result is shown once the screen is closing or closed.
        if (isFinishing()) {
            return;
        }
        if (success) {
            resultDialog = new CustomDialog(this, R.layout.dialog_alert_feedback_result);
            resultDialog.findViewById(R.id.line).setVisibility(View.INVISIBLE);
            resultDialog.findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE);
            resultDialog.setCanceledOnTouchOutside(true);
            // Cancelling any earlier dismiss timer leaves at most one pending close task, so two
            // quick successes do not both schedule a close.
            if (dismissTimer != null) {
                dismissTimer.cancel();
            }
            dismissTimer = new Timer();
            // The success dialog closes after 2000 ms; touching outside also dismisses it, and its
            // divider and OK button stay hidden.
            dismissTimer.schedule(new UserFeedBackCloseTask(this), 2000);
        } else {
            resultDialog = new CustomDialog(this, R.layout.dialog_alert_feedback_result);
            ((TextView) resultDialog.findViewById(R.id.tv_1))
                    .setText(getResources().getString(R.string.feedback_failed));
            ((TextView) resultDialog.findViewById(R.id.tv_2))
                    .setText(getResources().getString(R.string.feedback_failed2));
            resultDialog.findViewById(R.id.line).setVisibility(View.VISIBLE);
            resultDialog.findViewById(R.id.btn_ok).setOnClickListener(this);
            // Touching outside does not close the failure dialog; its OK button leads to the
            // btn_ok case in onClick.
            resultDialog.setCanceledOnTouchOutside(false);
        }
        resultDialog.show();
    }
}
