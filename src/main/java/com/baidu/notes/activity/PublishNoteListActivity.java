/*
 * Lists the notes of one notebook that have extract text and are not yet published, and lets the
 * user publish one. onCreate wires the back button, the list, the empty view and the adapter, and
 * reads the notebook id from the launching intent. Each onResume runs loadRunnable on a new
 * thread, so the database query in loadUnpublishedNotes stays off the UI thread. publishNote marks
 * a note published, saves it, asks for a sync, logs a statistics event and shows a success dialog
 * that PublishNoteDismissRunnable closes two seconds later.
 */
package com.baidu.notes.activity;

import de.greenrobot.dao.Property;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.adapter.PublishNoteAdapter;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.cloundsync.SyncManager;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishNoteListActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Left package-private, like the adapter, handler and views below, so the helper listener and
	 * runnables built with this activity can reach them.
	 */
	List<NoteInfo> notes;
	PublishNoteAdapter adapter;
	
	Handler handler = new Handler();
	ListView noteListView;
	LinearLayout emptyView;
	long noteBookId;
	private TextView backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_note_list);
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		noteListView = (ListView) findViewById(R.id.note_list);
		// itemClickListener is a field initializer, so it already exists here: initializers run
		// when the activity is constructed, before onCreate.
		noteListView.setOnItemClickListener(itemClickListener);
		emptyView = (LinearLayout)findViewById(R.id.note_empty);
		// Falls back to -1 when the extra is missing.
		noteBookId = getIntent().getLongExtra("noteBookId", -1);
		adapter = new PublishNoteAdapter(this);
		noteListView.setAdapter(adapter);
	}

	private AdapterView.OnItemClickListener itemClickListener = new PublishNoteItemClickListener(this);
	
	private Runnable loadRunnable = new PublishNoteLoadRunnable(this);
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new thread is started on every resume, so the list is queried again each time the
		// screen comes back to the front.
		new Thread(loadRunnable).start();
	}

	Runnable refreshRunnable = new PublishNoteListRefreshRunnable(this);
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			closeActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	private void closeActivity() {
		finish();
		// The transition override has to come right after finish to replace the default exit
		// animation.
		overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
	}

	/**
	 * 查询笔记本下有摘录内容且尚未发布的笔记
	 */
	static List loadUnpublishedNotes(PublishNoteListActivity activity, long noteBookId) {
		// Collects only the notes that pass the checks below; the raw query result is logged
		// against it for comparison.
		List result = new ArrayList<>();
		// Keeps rows of this notebook whose state is not 2, 4 or 5, newest update first.
		List allNotes = DaoMaster.getDefaultDaoSession(activity).getNoteDao().queryBuilder()
				.where(NoteDao.Properties.NotebookId.eq(Long.valueOf(noteBookId)), NoteDao.Properties.State.notEq(Integer.valueOf(2)),
						NoteDao.Properties.State.notEq(Integer.valueOf(4)), NoteDao.Properties.State.notEq(Integer.valueOf(5)))
				.orderDesc(new Property[] { NoteDao.Properties.UpdateTime }).list();
		int size = allNotes.size();
		for (int i = 0; i < size; i++) {
			// Each row is loaded again by id into a NoteInfo, because the extract text and publish
			// flag are read through it.
			NoteInfo info = new NoteInfo(((Note) allNotes.get(i)).getId().longValue(), activity);
			// A note needs non-empty extract text and a loaded, unpublished note; notes without an
			// extract are left out.
			if (info.getExtractText() != null && !TextUtils.isEmpty(info.getExtractText()) && info.getNote() != null
					&& !info.getNote().hasPublished()) {
				result.add(info);
			}
		}
		LogUtils.log("noteBookId: " + noteBookId + " data size: " + allNotes.size() + ", " + result.size());
		return result;
	}

	/**
	 * A null info does nothing.
	 */
	static void publishNote(PublishNoteListActivity activity, NoteInfo info) {
		if (info != null) {
			// When offline, only a toast is shown and nothing is saved.
			if (!NetworkUtils.isNetworkConnected(activity)) {
				Toast.makeText(activity, "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc", Toast.LENGTH_LONG).show();
			} else {
				Note note = info.getNote();
				NoteDao noteDao = DaoMaster.getDefaultDaoSession(activity.getApplicationContext()).getNoteDao();
				// The hasPublished check makes a second tap on an already published note a no-op.
				if (noteDao != null && note != null && !note.hasPublished()) {
					note.publish();
					// Only state 0 is moved to 3; other states are left as they are.
					if (note.getState().intValue() == 0) {
						note.setState(3);
					}
					if (note.getUpdateTime() * 1000L < System.currentTimeMillis()) {
						note.setUpdateTime(note.getUpdateTime() * 1000L);
					}
					noteDao.update(note);
					// Broadcast after the local update so the sync that starts sees the published
					// note.
					activity.sendBroadcast(new Intent(SyncManager.SYNC_DATA_STARTUP_ACTION));
					StatService.onEvent(activity, "square_released",
							"\u5e7f\u573a-\u53d1\u5e03-\u53d1\u5e03\u6210\u529f");
					Rect rect = new Rect();
					activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
					CustomDialog dialog = new CustomDialog(activity, R.layout.dialog_note_share_success);
					((TextView) dialog.findViewById(R.id.note_share_success_txt))
							.setText(activity.getString(R.string.publish_note_success));
					if (!dialog.isShowing()) {
						dialog.show();
					}
					// new Handler() binds to the calling thread's looper, so this method must run
					// on the UI thread.
					new Handler().postDelayed(new PublishNoteDismissRunnable(activity, dialog), 2000L);
				}
			}
		}
	}

}
