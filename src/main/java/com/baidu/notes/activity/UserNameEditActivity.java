/*
 * Lets the user edit a display name: the current name comes from the showName extra or, if absent,
 * from UserManager, and Done saves it through UserManager with a callback that follows up. Cancel
 * and Back return result code 4. Every exit goes through finish, which hides the keyboard first.
 */
package com.baidu.notes.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.notes.R;
import com.baidu.notes.util.UserManager;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.DensityUtil;

public class UserNameEditActivity extends BaseActivity implements
		View.OnClickListener {

	private TextWatcher nameWatcher;
	private View.OnKeyListener keyListener;
	EditText nameInput;
	TextView doneButton;
	String oldName;
	String newName;
	UserManager userInfoManager;
	ImageView clearButton;

	public UserNameEditActivity() {
		// Built in the constructor so these listeners exist before onCreate attaches them.
		nameWatcher = new UserNameEditWatcher(UserNameEditActivity.this);
		keyListener = new UserNameEditKeyListener(UserNameEditActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_username_edit);

		nameInput = (EditText) findViewById(R.id.username_input);
		nameInput.addTextChangedListener(nameWatcher);
		nameInput.setOnKeyListener(keyListener);

		clearButton = (ImageView) findViewById(R.id.username_input_clean);
		clearButton.setOnClickListener(this);

		doneButton = (TextView) findViewById(R.id.done);
		doneButton.setOnClickListener(this);

		findViewById(R.id.cancel).setOnClickListener(this);

		// Gives the input focus so typing can start at once.
		DensityUtil.focusEditText(nameInput);

		userInfoManager = UserManager.getInstance();

		oldName = getIntent().getStringExtra("showName");

		// With no name passed in, the current name is fetched and UserNameSelectCallback takes
		// over filling the field.
		if (oldName == null || oldName.equals("")) {
			userInfoManager.fetchUserInfo(new UserNameSelectCallback(this));
		} else {
			nameInput.setText(oldName);
			// Places the cursor after the last character.
			nameInput.setSelection(nameInput.getText().toString().length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done:
			saveUserName();
			break;
		case R.id.cancel:
			cancelEdit();
			break;
		case R.id.username_input_clean:
			// Clearing leaves nothing to save, so Done is turned off and the clean button hidden
			// until typing resumes.
			nameInput.setText("");
			doneButton.setEnabled(false);
			clearButton.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void finish() {
		// Hidden before finishing so the keyboard does not stay up over the previous screen,
		// whatever path led here.
		hideKeyboard();
		super.finish();
		overridePendingTransition(R.anim.keep, R.anim.bottom_out);
	}

	private void cancelEdit() {
		// Result code 4 tells the caller the edit was cancelled.
		this.setResult(4);
		finish();
	}

	final void saveUserName() {
		newName = nameInput.getText().toString().trim();
		// The limit is on the trimmed length: 20 characters are saved, 21 show a toast and keep
		// Done enabled.
		if (newName.length() > 20) {
			Toast.makeText(this, "长度不能超过20个字符", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Done stays disabled while the save is in flight, which keeps a second tap from
			// sending it twice.
			doneButton.setEnabled(false);
			userInfoManager.saveShowName(newName, new UserNameSaveCallback(
					this));
			hideKeyboard();
		}
	}

	/**
	 * Shows the success dialog, then after 2000 ms runs UserNameSaveFinishTask with the activity
	 * and dialog; the Handler binds to the calling thread's looper, so this must run on the main
	 * thread.
	 */
	static void showNameChangedDialog(UserNameEditActivity activity) {
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		CustomDialog dialog = new CustomDialog(activity,
				R.layout.dialog_note_share_success);
		((TextView) dialog.findViewById(R.id.note_share_success_txt))
				.setText(activity.getString(R.string.user_name_change_success));
		if (!dialog.isShowing()) {
			dialog.show();
		}
		new Handler().postDelayed(new UserNameSaveFinishTask(activity, dialog), 2000L);
	}

	@Override
	public void onBackPressed() {
		// Back follows the cancel path, so the caller gets result code 4.
		cancelEdit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideKeyboard();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the input's window token, so nameInput must already be set by onCreate.
		imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
	}
}
