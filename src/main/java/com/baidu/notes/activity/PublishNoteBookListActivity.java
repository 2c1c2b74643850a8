/*
 * Lets the user pick one of the locally stored notebooks to publish from. onCreate loads the
 * notebooks through the greenDAO NoteBookDao, leaving out the rows whose State is 2, 4 or 5, and
 * lists them with the most recently updated first, or shows the empty view when none are left.
 * Tapping an item opens PublishNoteListActivity for that notebook with request code 1017. A
 * RESULT_OK reply makes this screen finish with RESULT_OK as well, while back finishes with code
 * 4.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.adapter.NoteBookAdapter2;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.NoteBookDao.Properties;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.rp.lib.base.BaseActivity;

import java.util.List;

public class PublishNoteBookListActivity extends BaseActivity implements View.OnClickListener {
	private DaoSession daoSession;
    private NoteBookDao noteBookDao;
    
 // 返回按钮
    private TextView backBtn;
    // 笔记本列表
	private ListView notebookList;
	// 笔记本 adapter
	private NoteBookAdapter2 notebookAdapter;
	private LinearLayout emptyView;
	/**
	 * Rows from the query in onCreate, in list order; openNoteBook indexes into it by the tapped
	 * position.
	 */
	List noteBooks;
	
	/**
	 * Package-level listener holding this activity; openNoteBook is the static entry it can use to
	 * open a tapped row.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new NoteBookItemClickListener3(this);
	/*
     * (non Javadoc)
     * @see com.baidu.rp.lib.base.BaseActivity#onCreate(android.os.Bundle)
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notebook_list);
		daoSession = DaoMaster.getDefaultDaoSession(getApplicationContext());
        noteBookDao = daoSession.getNoteBookDao();
        
        backBtn = (TextView) findViewById(R.id.select_notebook_back);
        backBtn.setOnClickListener(this);
        // The create-notebook button from the shared layout is hidden, so this screen only picks
        // from existing notebooks.
        findViewById(R.id.select_notebook_new).setVisibility(View.GONE);
        
        emptyView = (LinearLayout) findViewById(R.id.notebook_empty);
        
        notebookList = (ListView) findViewById(R.id.select_notebook_lv);
        notebookList.setOnItemClickListener(itemClickListener);
        
        notebookAdapter = new NoteBookAdapter2(this);
        notebookList.setAdapter(notebookAdapter);
        
        // The three notEq conditions are ANDed, so a notebook appears only if its State is none of
        // 2, 4 or 5. Results are sorted by UpdateTime, newest first.
        noteBooks = noteBookDao.queryBuilder().where(Properties.State.notEq(2), Properties.State.notEq(4), Properties.State.notEq(5)).orderDesc(Properties.UpdateTime).list();
    	
    	// With no notebooks left, the list is hidden and the empty view is shown; the adapter then
    	// gets no data.
    	if (noteBooks != null && noteBooks.size() > 0) {
    		emptyView.setVisibility(View.GONE);
    		notebookList.setVisibility(View.VISIBLE);
    		notebookAdapter.setNoteBooks(noteBooks);
    	} else {
    		notebookList.setVisibility(View.GONE);
    		emptyView.setVisibility(View.VISIBLE);
    	}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the note list for request 1017 closes this picker too, so the publish
		// flow can close all the way back to the caller.
		if (requestCode == 1017 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			this.finish();	
		}
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			// 返回按钮
            case R.id.select_notebook_back:
                cancelSelection();
                break;
            default:
                break;
		}
	}
	
	@Override
	public void onBackPressed() {
		cancelSelection();
	}
	
	private void cancelSelection() {
		setResult(4);
        this.finish();
        // The transition is applied after finish so the screen slides out to the right, the
        // reverse of the animation openNoteBook uses when it goes forward.
        overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
    }

	// 打开选中的笔记本
	static void openNoteBook(PublishNoteBookListActivity activity, int position) {
		// Positions outside the list are ignored. For example, with 3 notebooks, positions 0 to 2
		// open a note list and position 3 does nothing.
		if (position >= 0 && activity.noteBooks.size() > position) {
			Intent intent = new Intent(activity, PublishNoteListActivity.class);
			intent.putExtra("noteBookId", ((NoteBook) activity.noteBooks.get(position)).getId());
			activity.startActivityForResult(intent, 1017);
			activity.overridePendingTransition(R.anim.page_right_in, R.anim.page_left_out);
		}
	}

}
