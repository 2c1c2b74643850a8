/*
 * Runs a note search with the field's current text whenever the key code is enter.
 */
package com.baidu.notes.activity;

import android.view.KeyEvent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.baidu.rp.lib.util.LogUtils;

final class NoteSearchKeyListener implements android.view.View.OnKeyListener {
    final NoteSearchActivity activity;

    NoteSearchKeyListener(NoteSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int i, KeyEvent keyevent) {
    	if ( i == KeyEvent.KEYCODE_ENTER) {
            StatService.onEvent(activity, "search_times", "搜索-搜索次数");
            String s = activity.searchEdit.getText().toString();
            LogUtils.log((new StringBuilder("key hit: ")).append(i).toString());
            NoteSearchActivity.search(activity, s);
        }
        // Returning false leaves the event unconsumed, so the view's default key handling still
        // runs.
        return false;
    }
}
