/*
 * Searches notebooks and notes for typed text, then shows either a result list or an empty-state
 * panel, and opens a tapped notebook or note. search stores the text as the current keyword and
 * calls loadResults. loadResults queries both kinds of match, fills the adapter, switches which
 * panel is visible and hides the keyboard. onResume repeats the last search. openNote rebuilds the
 * notebook's note list in update-time order so the detail screen receives that list and the tapped
 * note's position in it.
 */
package com.baidu.notes.activity;

import de.greenrobot.dao.Property;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.adapter.SearchResultAdapter2;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteBookSearchInfo;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.data.model.NoteSearchInfo;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.DensityUtil;
import com.baidu.rp.lib.util.PrefsStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoteSearchActivity extends BaseActivity implements View.OnClickListener{
	
	EditText searchEdit;
	ImageView cleanButton;
	LinearLayout resultLayout;
	LinearLayout noResultLayout;
	ListView resultListView;
	SearchResultAdapter2 adapter;
	
	/**
	 * Last non-empty search text; only search sets it, and onResume reuses it to rerun the query.
	 */
	String keyword;
	
	private TextView backButton;

	/**
	 * Listener objects are built with this activity as their argument in field initializers, then
	 * attached to the views in onCreate.
	 */
	private TextWatcher textWatcher = new NoteSearchTextWatcher(this);
	private View.OnKeyListener keyListener = new NoteSearchKeyListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new NoteSearchItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_search);
		backButton = (TextView) findViewById(R.id.add_notebook_back);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		cleanButton = (ImageView) findViewById(R.id.input_clean);
		resultLayout = (LinearLayout) findViewById(R.id.searchresult_layout);
		noResultLayout = (LinearLayout) findViewById(R.id.no_result_layout);
		resultListView = (ListView)findViewById(R.id.searchresult_lv);
		backButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(textWatcher);
		searchEdit.setOnKeyListener(keyListener);
		cleanButton.setOnClickListener(this);
		resultListView.setOnItemClickListener(itemClickListener);
		// Both result panels stay hidden until the first search produces an outcome.
		resultLayout.setVisibility(View.GONE);
		noResultLayout.setVisibility(View.GONE);
		DensityUtil.showSoftInput(searchEdit);
		adapter = new SearchResultAdapter2(this);
		resultListView.setAdapter(adapter);
	}
	
	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.add_notebook_back:
				finish();
				overridePendingTransition(R.anim.keep, R.anim.bottom_out);
				break;
			case R.id.input_clean:
				// Clearing the input does not reset keyword, so onResume still reruns the previous
				// search.
				searchEdit.setText("");
				resultLayout.setVisibility(View.GONE);
				noResultLayout.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * A null or empty text is ignored and the previous keyword stays. After new results load, the
	 * list scrolls back to the top.
	 */
	static void search(NoteSearchActivity activity, String text) {
		if (!TextUtils.isEmpty(text)) {
			activity.keyword = text;
			activity.loadResults(text);
			activity.resultListView.setSelection(0);
		}
	}
	
	/**
	 * Results count as present if either list is non-null and non-empty; for example, 0 notebooks
	 * and 3 notes shows the result panel. With no results the adapter is not updated, so it keeps
	 * old data behind the hidden panel.
	 */
	final void loadResults(String target) {
		List<NoteBookSearchInfo> bookResults = NoteBookSearchInfo
				.getSearchInfo(this, target);
		List<NoteSearchInfo> noteResults = NoteSearchInfo.getSearchInfo(this,
				target);
		boolean hasResult = (bookResults != null && bookResults.size() > 0)
				|| (noteResults != null && noteResults.size() > 0);
		if (hasResult) {
			adapter.updateResults(target, bookResults, noteResults);
			resultLayout.setVisibility(View.VISIBLE);
			noResultLayout.setVisibility(View.GONE);
		} else {
			resultLayout.setVisibility(View.GONE);
			noResultLayout.setVisibility(View.VISIBLE);
		}
		// The keyboard is hidden whether or not anything matched.
		hideKeyboard();
	}

	/**
	 * The notebook id is written to preferences under "noteBookId" rather than put in the intent.
	 * MainActivity is opened on tab index 2 with a fromSearch flag.
	 */
	static void openNotebook(NoteSearchActivity activity, long noteBookId) {
		PrefsStore.putLong("noteBookId", noteBookId);
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("fragment_tab", 2);
		intent.putExtra("fromSearch", true);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.page_right_in, R.anim.page_left_out);
	}

	static void openNote(NoteSearchActivity activity, long noteBookId, long noteId) {
		List<NoteInfo> noteList = new ArrayList<>();
		// 查询该笔记本下的笔记
		List notes = DaoMaster.getDefaultDaoSession(activity).getNoteDao().queryBuilder()
				.where(NoteDao.Properties.NotebookId.eq(Long.valueOf(noteBookId)),
						NoteDao.Properties.State.notEq(Integer.valueOf(2)),
						NoteDao.Properties.State.notEq(Integer.valueOf(4)),
						NoteDao.Properties.State.notEq(Integer.valueOf(5)))
				.orderDesc(new Property[]{NoteDao.Properties.UpdateTime}).list();
		// Each NoteInfo is built in query order, newest update first, so a list index equals the
		// note's position in that order.
		int size = notes.size();
		for (int i = 0; i < size; i++) {
			noteList.add(new NoteInfo(((Note) notes.get(i)).getId().longValue(), activity));
		}
		// Nothing opens if the notebook has no qualifying notes or if noteId is not among them.
		// For example, ids [9, 4, 7] and noteId 4 give selectedIndex 1.
		if (noteList.size() != 0) {
			int selectedIndex = -1;
			for (int i = 0; i < noteList.size(); i++) {
				if (noteList.get(i).getNoteId().longValue() == noteId) {
					selectedIndex = i;
					break;
				}
			}
			if (selectedIndex >= 0) {
				Intent intent = new Intent(activity, NoteDetatilActivity.class);
				intent.putExtra("noteBookId", noteBookId);
				intent.putExtra("selectedIndex", selectedIndex);
				intent.putExtra("noteList", (Serializable) noteList);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.page_right_in, R.anim.page_left_out);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on return lets the list reflect data changed in screens opened from here.
		if(keyword != null && !TextUtils.isEmpty(keyword)){
			loadResults(keyword);
		}
	}	

	@Override
	protected void onPause() {
		super.onPause();
		// The keyboard is hidden whenever the screen leaves the foreground.
		hideKeyboard();
	}
}
