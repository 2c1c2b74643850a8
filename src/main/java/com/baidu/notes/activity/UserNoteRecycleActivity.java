/*
 * Lists deleted notes and notebooks in a swipe list and can empty it: the load is posted through a
 * handler as NoteRecycleLoadTask, and the clear button opens a confirm dialog whose Delete writes
 * state 2 for each listed item to the database. The dialog reuses the network settings layout with
 * its button text replaced.
 */
package com.baidu.notes.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.adapter.NoteRecycleAdapter;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteRecycle;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.DensityUtil;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

public class UserNoteRecycleActivity extends BaseActivity implements
		View.OnClickListener {

	SwipeListView listView;
	/**
	 * Holds NoteRecycle entries, each either a note (itemType 0) or a notebook.
	 */
	List recycleItems;
	NoteRecycleAdapter adapter;
	TextView clearButton;
	View emptyView;

	private CustomDialog confirmDialog;
	private TextView dialogTitle;
	private TextView confirmButton;
	private TextView cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_note_recycle);

		listView = (SwipeListView) findViewById(R.id.note_recycle_list);

		// A blank 10dp footer leaves space under the last row.
		TextView footView = new TextView(this);
		footView.setWidth(10);
		footView.setHeight(DensityUtil.dip2px(10));
		listView.addFooterView(footView);

		listView.setSwipeListViewListener(new NoteRecycleSwipeListener(this));

		adapter = new NoteRecycleAdapter(this, listView);
		adapter.setItemRemovedListener(new NoteRecycleDataListener(this));
		listView.setAdapter(adapter);

		clearButton = (TextView) findViewById(R.id.clear_recycle_btn);
		emptyView = findViewById(R.id.no_note_recycle_layout);

		confirmDialog = new CustomDialog(UserNoteRecycleActivity.this,
				R.layout.dialog_setting_network);
		Window dialogWindow = confirmDialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// Stretched to full width rather than the dialog's default size.
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		dialogWindow.setAttributes(params);
		dialogTitle = (TextView) confirmDialog.findViewById(R.id.dialog_title);
		confirmButton = (TextView) confirmDialog
				.findViewById(R.id.network_open_text);
		confirmButton.setText(R.string.delete);
		cancelButton = (TextView) confirmDialog
				.findViewById(R.id.network_cancel_text);
		// The same listener serves both buttons; onClick tells them apart by id.
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		this.scheduleRefresh();

	}

	private void scheduleRefresh() {

		// Posted 10 ms later so the load runs after onCreate returns instead of inside it.
		new Handler().postDelayed(new NoteRecycleLoadTask(this), 10);

	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
	}

	public void toBack(View view) {
		finish();
	}

	public void clearRecycle(View view) {
		StatService.onEvent(this, "settings_deleted_empty", "设置-已删除的笔记-清空");
		int recycleItemSize = 0;
		// A null or empty list counts as 0, so the dialog still formats a number.
		if (recycleItems != null && recycleItems.size() > 0) {
			recycleItemSize = recycleItems.size();
		}
		String dialogContent = String.format(
				getString(R.string.delete_note_book), recycleItemSize);
		dialogTitle.setText(dialogContent);
		confirmDialog.show();
	}

	@Override
	public void onClick(View clickedView) {

		switch (clickedView.getId()) {

		case R.id.network_open_text:
			DaoSession ds = DaoMaster
					.getDefaultDaoSession(UserNoteRecycleActivity.this);
			// Each entry is written one by one; no transaction spans the loop.
			for (NoteRecycle item : (List<NoteRecycle>) recycleItems) {

				if (item.itemType == 0) {
					NoteDao noteDao = ds.getNoteDao();
					// The note is reloaded by id so the database copy is updated; a note no longer
					// stored is skipped.
					Note updateNote = noteDao.load(item.noteInfo.getNoteId());
					if (updateNote != null) {
						updateNote.setState(2);
						noteDao.update(updateNote);
					}
				} else {
					NoteBookDao noteBookDao = ds.getNoteBookDao();
					item.noteBook.setState(2);
					// Loads the notebook's notes including recycled ones, so they are updated
					// along with it.
					List<Note> notesInRecycleBook = item.noteBook
							.getNoteListWithRecycle();
					if (notesInRecycleBook != null
							&& notesInRecycleBook.size() > 0) {
						for (Note n : notesInRecycleBook) {
							// Only notes in state 4 or 5 go back to 0; the null check keeps
							// unboxing from failing on notes without a state.
							if (n.getState() != null && (n.getState() == 4
									|| n.getState() == 5)) {
								n.setState(0);
							}
						}

						// All of the notebook's notes are written in one transaction before the
						// notebook itself.
						ds.getNoteDao().updateInTx(notesInRecycleBook);
					}
					noteBookDao.update(item.noteBook);
				}
				scheduleRefresh();

				confirmDialog.cancel();

			}

			break;
		default:
			// The cancel button, or any other view routed here, only closes the dialog.
			confirmDialog.cancel();
		}

	}
}
