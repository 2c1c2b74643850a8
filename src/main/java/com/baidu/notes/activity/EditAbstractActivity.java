/*
 * Edits the text passed in "abstract_text" and returns it with result code 6 from the done button,
 * or code 4 from the back button or system back. When the edited text fails
 * ImageUtils.isValidText, "abstract_mode" is set to 2 so the caller can tell that no valid text
 * remains.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.util.ImageUtils;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.LogUtils;

public class EditAbstractActivity extends BaseActivity implements View.OnClickListener {

    private EditText abstractEdit;
    private TextView doneView;
    private TextWatcher abstractWatcher = new EditAbstractWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_abstract);
        abstractEdit = (EditText) findViewById(R.id.abstract_text);
        // The field's own clicks reach onClick, which has no case for this id, so they do nothing.
        abstractEdit.setOnClickListener(this);
        abstractEdit.setText(getIntent().getStringExtra("abstract_text"));
        abstractEdit.setSelection(abstractEdit.getText().toString().length());
        abstractEdit.addTextChangedListener(abstractWatcher);
        doneView = (TextView) findViewById(R.id.done);
        doneView.setOnClickListener(this);
        findViewById(R.id.back_btn_edit_abstract).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done: {
                final Intent intent = new Intent();
                intent.putExtra("abstract_text", abstractEdit.getText().toString());
                LogUtils.debug((!ImageUtils.isValidText(abstractEdit.getText().toString())) + "");
                // "abstract_mode" is added only for invalid text; valid text returns just
                // "abstract_text".
                if (!ImageUtils.isValidText(abstractEdit.getText().toString())) {
                    // no valid text entered
                    intent.putExtra("abstract_mode",
                            2);
                }
                setResult(6, intent);
                finish();
                // finish does not stop this method, so the event is still logged after the result
                // is set.
                StatService.onEvent(this, "createnotes_preview_editok", "成功编辑识别后文字的次数，人数");
                break;
            }
            case R.id.back_btn_edit_abstract: {
                cancelEditing();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        cancelEditing();
    }

    /**
     * Cancelling returns code 4 with no data, so any edits are dropped.
     */
    private void cancelEditing() {
        setResult(4);
        finish();
    }
}
