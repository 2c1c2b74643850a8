/*
 * Edits the notebook name passed in "notebookName" and returns result 11 with the new name on save
 * or 4 from the back button. System back only finishes, so no result is set. The save button and
 * the clear icon follow ImageUtils.isValidText on the current text, checked in onResume and reset
 * when the text is cleared.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.util.ImageUtils;
import com.baidu.rp.lib.base.BaseActivity;

import java.util.Timer;

public class CustomNoteBookNameActivity extends BaseActivity implements View.OnClickListener {
	private TextView backView;
	private TextView saveView;
	EditText nameEdit;
	ImageView cleanView;
	private TextWatcher nameWatcher = new CustomNoteBookNameWatcher(this);
	private String originalName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_notebook_name);
		originalName = getIntent()
				.getStringExtra("notebookName");
		backView = (TextView) findViewById(R.id.custom_notebook_name_back);
		saveView = (TextView) findViewById(R.id.custom_notebook_name_save);
		nameEdit = (EditText) findViewById(R.id.custom_notebook_name_edit);
		cleanView = (ImageView) findViewById(R.id.custom_notebook_name_clean);
		backView.setOnClickListener(this);
		saveView.setOnClickListener(this);
		nameEdit.addTextChangedListener(nameWatcher);
		cleanView.setOnClickListener(this);
		nameEdit.setText(originalName);
		// The caller must supply "notebookName", because its length is read here and a null value
		// would throw.
		nameEdit.setSelection(originalName.length());
		
		nameEdit.setFocusable(true);
		nameEdit.setFocusableInTouchMode(true);
		nameEdit.requestFocus();
		// After focus is requested, CustomNoteBookNameKeyboardTask runs 500 ms later on a Timer
		// thread.
		Timer timer = new Timer();
		CustomNoteBookNameKeyboardTask task = new CustomNoteBookNameKeyboardTask(this);
		timer.schedule(task, 500);
	}

	@Override
	protected void onResume() {
		// Text that fails isValidText disables save and hides the clear icon; valid text enables
		// both.
		if (!ImageUtils.isValidText(nameEdit.getText().toString())) {
			disableSave();
			cleanView.setVisibility(View.GONE);
		} else {
			enableSave();
			cleanView.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_notebook_name_back:
			// Result 4 marks a cancel from the back button; onBackPressed sets no result, so the
			// caller gets RESULT_CANCELED.
			setResult(4);
			finish();
			break;
		case R.id.custom_notebook_name_save:
			// The name is returned exactly as typed, without trimming.
			String newName = nameEdit.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("notebookName",
					newName);
			setResult(11, intent);
			finish();
			break;
		case R.id.custom_notebook_name_clean:
			nameEdit.setText("");
			disableSave();
			cleanView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	final void enableSave() {
		saveView.setTextColor(getResources().getColor(
				R.color.bule_link_normal_and_pressed_color));
		saveView.setEnabled(true);
	}

	final void disableSave() {
		saveView.setTextColor(getResources().getColor(R.color.btn_disable));
		saveView.setEnabled(false);
	}

}
