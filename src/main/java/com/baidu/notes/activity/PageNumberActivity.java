/*
 * Edits a note's page number. The starting text comes from the "pageNum" extra; Done returns
 * whatever is typed under "page_num" with result code 8, and back returns code 4. A shared
 * TextWatcher is attached to the field, and package-private static helpers let other classes
 * holding the activity turn the Done button on or off.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.rp.lib.base.BaseActivity;

public class PageNumberActivity extends BaseActivity implements View.OnClickListener {

	// 页码编辑 
	private EditText pageNumEdit;
	// 完成按钮
	TextView doneBtn;
	
	/**
	 * Single watcher instance, added to the page-number field in onCreate.
	 */
	private TextWatcher textWatcher = new PageNumberTextWatcher(this);
	
	/*
     * (non Javadoc)
     * @see com.baidu.rp.lib.base.BaseActivity#onCreate(android.os.Bundle)
     */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_num);
		
		pageNumEdit = (EditText) findViewById(R.id.edit_page_num);
		// The watcher is attached before the initial text is set, so the "pageNum" value passes
		// through it just like typed text.
		pageNumEdit.addTextChangedListener(textWatcher);
		findViewById(R.id.back_btn).setOnClickListener(this);
		doneBtn = (TextView) findViewById(R.id.done);
		doneBtn.setOnClickListener(this);
		
			String pageNum = getIntent().getStringExtra("pageNum");
			if (pageNum != null)
			pageNumEdit.setText(pageNum);
    }
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			cancelAndFinish();
			break;
		case R.id.done:
			// The text is returned as typed, without trimming or checking for a number.
			String pageNum = pageNumEdit.getText().toString();
			Intent intent = new Intent();
            intent.putExtra("page_num", pageNum);
            setResult(8, intent);
			this.finish();
			break;
		default:
            break;
		}
	}
	
	/**
	 * Used by both the back button and the back key, so any cancel returns code 4.
	 */
	private void cancelAndFinish() {
	    setResult(4);
        finish();
	}

	@Override
	public void onBackPressed() {
		cancelAndFinish();
	}

	// 启用完成按钮
	static void enableDoneBtn(PageNumberActivity activity) {
		// The greenhight color marks the button as usable; disableDoneBtn reverses both the color
		// and the enabled state.
		activity.doneBtn.setTextColor(activity.getResources().getColor(R.color.greenhight));
		activity.doneBtn.setEnabled(true);
	}

	// 禁用完成按钮
	static void disableDoneBtn(PageNumberActivity activity) {
		activity.doneBtn.setTextColor(activity.getResources().getColor(R.color.btn_disable));
		activity.doneBtn.setEnabled(false);
	}

}
