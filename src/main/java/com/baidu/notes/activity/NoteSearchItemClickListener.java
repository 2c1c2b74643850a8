/*
 * Opens the tapped search result according to its type. A NoteBookSearchInfo opens that notebook
 * by id, a NoteSearchInfo opens the note inside its notebook, and any other item is only logged.
 * Every tap first records the search_results event.
 */
package com.baidu.notes.activity;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.data.model.NoteBookSearchInfo;
import com.baidu.notes.data.model.NoteSearchInfo;
import com.baidu.rp.lib.util.LogUtils;

final class NoteSearchItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final NoteSearchActivity activity;

	NoteSearchItemClickListener(NoteSearchActivity notesearchactivity) {
		activity = notesearchactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		LogUtils.log((new StringBuilder("Position: ")).append(i).toString());
		StatService.onEvent(activity, "search_results", "搜索-点击搜索结果");
		Object obj = activity.adapter.getItem(i);
		if (obj instanceof NoteBookSearchInfo) {
			LogUtils.log("notebook");
			long l1 = ((NoteBookSearchInfo) obj).getId().longValue();
			NoteSearchActivity.openNotebook(activity, l1);
			return;
		}
		if (obj instanceof NoteSearchInfo) {
			LogUtils.log("note");
			long l2 = ((NoteSearchInfo) obj).getNoteId().longValue();
			long l3 =  ((NoteSearchInfo) obj).getNotebookId().longValue();
			// openNote takes the notebook id before the note id.
			NoteSearchActivity.openNote(activity, l3, l2);
			return;
		} else {
			LogUtils.log("unknown");
			return;
		}
	}
}
