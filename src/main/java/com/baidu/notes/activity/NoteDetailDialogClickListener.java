/*
 * Handles the username dialog's buttons. Confirm closes the dialog and then starts username
 * editing; cancel only closes it. Any other id is ignored.
 */
package com.baidu.notes.activity;

import android.view.View;

import com.baidu.notes.R;

final class NoteDetailDialogClickListener implements android.view.View.OnClickListener {
final NoteDetatilActivity activity;

NoteDetailDialogClickListener(NoteDetatilActivity noteDetatilActivity) {
	activity = noteDetatilActivity;
}

@Override
public final void onClick(View view) {
    switch (view.getId()) {
       case R.id.dialog_confirm:
            NoteDetatilActivity.dismissUsernameDialog(activity);
            NoteDetatilActivity.startUserNameEdit(activity);
            break;
       case R.id.dialog_cancel:
        	NoteDetatilActivity.dismissUsernameDialog(activity);
            break;
       default:
    	   break;
    }
}
}
