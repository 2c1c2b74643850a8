/*
 * Lets the user pick a notebook from a list, with the one whose id arrived in the "noteBookId"
 * extra marked as selected. onCreate wires the header buttons and the list view, then
 * loadNoteBooks reads the notebooks from the DAO and hands them to NotebookSelectAdapter. The
 * "new" button opens NoteBookAddActivity with request code 1010, and a cancelled result from it
 * closes this screen with RESULT_OK. The back button and the back key leave with result code 4.
 * finish is overridden, so each of these exits plays the same slide-out animation.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.adapter.NotebookSelectAdapter;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.rp.lib.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NoteBookListActivity extends BaseActivity implements View.OnClickListener{

	private TextView backView;
	private TextView newView;
	private ListView listView;
	private NoteBookDao noteBookDao;
	private DaoSession daoSession;
	List noteBooks;
	private NotebookSelectAdapter adapter;
	
	/**
	 * Created in the field initializer, so it already exists when onCreate attaches it to the
	 * list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new NoteBookItemClickListener2(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notebook_list);
		daoSession = DaoMaster.getDefaultDaoSession(getApplicationContext());
		noteBookDao = daoSession.getNoteBookDao();
		backView = (TextView)findViewById(R.id.select_notebook_back);
		backView.setOnClickListener(this);
		newView = (TextView)findViewById(R.id.select_notebook_new);
		newView.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.select_notebook_lv);
		listView.setOnItemClickListener(itemClickListener);
		noteBooks = new ArrayList();
		adapter = new NotebookSelectAdapter(this);
		// A missing extra gives id 0, and that id is passed to the adapter as the selection.
		adapter.setSelectedId(getIntent().getLongExtra("noteBookId", 0));
		listView.setAdapter(adapter);
		
		// The adapter must be attached before this, because loadNoteBooks pushes the query result
		// straight into it.
		loadNoteBooks();
		StatService.onEvent(this, "createnotes_choosebook_page", "PV，UV，");
	
	}

	@Override
	public void onBackPressed() {
		returnToPrevious();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the add-notebook screen (1010) are handled, and only when they are
		// RESULT_CANCELED: the list is reloaded and this screen then closes, reporting RESULT_OK
		// to its caller.
		if(requestCode == 1010 && resultCode != RESULT_OK){
			if(resultCode == RESULT_CANCELED){
				loadNoteBooks();
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	
	/**
	 * 加载新的笔记本列表
	 */
	private void loadNoteBooks() {
		// Keeps notebooks whose State is not 2, 4 or 5, newest UpdateTime first, and hands the result to
		// the adapter.
		noteBooks = noteBookDao.queryBuilder()
				.where(NoteBookDao.Properties.State.notEq(2),
						NoteBookDao.Properties.State.notEq(4),
						NoteBookDao.Properties.State.notEq(5))
				.orderDesc(NoteBookDao.Properties.UpdateTime).list();
		adapter.setBooks(noteBooks);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.select_notebook_back:
			returnToPrevious();
			break;
		case R.id.select_notebook_new:
			Intent intent = new Intent();
			intent.setClass(NoteBookListActivity.this, NoteBookAddActivity.class);
			startActivityForResult(intent,1010);
			overridePendingTransition(R.anim.bottom_in, R.anim.keep );
			StatService.onEvent(this, "editnote_move_newbook", "编辑笔记-移动到-新建笔记本");
			break;
		}
	}
	
	/**
	 * 未移动返回上一界面
	 */
	private void returnToPrevious() {
		// Result code 4 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller can tell
		// a plain return apart from both.
		setResult(4);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is set after super.finish(), so it applies to every exit path that calls
		// finish().
		overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
	}

	
}
