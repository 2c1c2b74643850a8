/*
 * Builds a form in code: a content field of at least five lines, an optional contact field and a
 * send button. onClick trims the content and rejects empty input with a toast. Otherwise it
 * disables the button and posts content and contact with ApiHelper's params and client. A reply
 * with errno 0 records the trimmed text through FeedbackListActivity.record, shows a thanks toast
 * and finishes. Any other reply, and both failure callbacks, go through failed, which enables the
 * button again so the user can retry.
 */
package com.baidu.ufosdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.notes.api.ApiHelper;
import com.baidu.rp.lib.net.JsonResponseHandler;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.ufosdk.UfoConfig;
import com.baidu.ufosdk.util.DisplayUtils;

import org.json.JSONObject;

/**
 * 写反馈：内容和联系方式发到应用自己的反馈接口，成功后记入反馈历史
 */
public class FeedbackNewActivity extends Activity implements View.OnClickListener {
    private EditText contentInput;
    private EditText contactInput;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp converted to pixels, so the padding looks the same on every screen density.
        int padding = DisplayUtils.dipToPx(this, 16);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(UfoConfig.backgroundColor);
        contentInput = new EditText(this);
        contentInput.setHint("请输入反馈内容");
        contentInput.setMinLines(5);
        layout.addView(contentInput);
        contactInput = new EditText(this);
        contactInput.setHint("联系方式（选填）");
        layout.addView(contactInput);
        sendButton = new Button(this);
        sendButton.setText("发送");
        sendButton.setOnClickListener(this);
        layout.addView(sendButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input count as empty; the trimmed text is also what gets
        // sent and recorded.
        final String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the request so repeated taps cannot send the same feedback twice while
        // one request is open; only failed enables it again.
        sendButton.setEnabled(false);
        RequestParams params = ApiHelper.createParams();
        params.put("content", content);
        // The contact is sent untrimmed and may be empty.
        params.put("contact", contactInput.getText().toString());
        ApiHelper.getClient().post("http://notes.example/api/Feedback", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // The default of -1 makes a reply without errno count as a failure, not a success.
                if (response.optInt("errno", -1) == 0) {
                    FeedbackListActivity.record(FeedbackNewActivity.this, content);
                    Toast.makeText(FeedbackNewActivity.this, "反馈成功，谢谢", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // A non-zero errno goes through the same failure path, with a null throwable.
                    onFailure(null, response);
                }
            }

            @Override
            public void onFailure(Throwable error, JSONObject errorResponse) {
                failed();
            }

            // Covers a failure whose body is plain text, so every failure callback resets the
            // button.
            @Override
            public void onFailure(Throwable error, String content) {
                failed();
            }
        });
    }

    private void failed() {
        sendButton.setEnabled(true);
        Toast.makeText(this, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
