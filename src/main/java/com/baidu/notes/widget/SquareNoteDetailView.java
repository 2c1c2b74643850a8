/*
 * Shows one SquareNoteInfo: setNote fills the text views found after inflation with a shortened
 * user and notebook name, the note content, an essence marker and the creation date.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.data.model.SquareNoteInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SquareNoteDetailView extends LinearLayout {
	
	private Context context;
	private TextView usernameView;
	private TextView notebookView;
	private TextView dateView;
	private TextView essenceView;
	private TextView contentView;
	
	private SquareNoteInfo note = null;

	public SquareNoteDetailView(Context context) {
		super(context);
		this.context = context;
	}
	
	public SquareNoteDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * The views come from the inflated layout, so setNote must not run before inflation finishes.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		usernameView = (TextView) findViewById(R.id.publish_note_username);
		notebookView = (TextView) findViewById(R.id.publish_note_bookname);
		dateView = (TextView) findViewById(R.id.publish_note_date);
		contentView = (TextView) findViewById(R.id.publish_note_content);
		essenceView = (TextView) findViewById(R.id.publish_note_essence);
	}
	
	public final void setNote(SquareNoteInfo n) {
		note = n;
		
		// A null note clears three fields but leaves the date and essence marker as they were.
		if (note == null) {
			usernameView.setText("");
			notebookView.setText("");
			contentView.setText("");
		} else {
			if (note.isEssence()) {
				essenceView.setVisibility(View.VISIBLE);
			} else {
				essenceView.setVisibility(View.GONE);
			}
			
			String name = note.getUsername();
			
			// Empty names fall back to a resource string; names over 8 characters show their first
			// 8 then "...", e.g. 12 characters become 11.
			if ((name == null) || ("".equals(name))) {
				name = context.getString(R.string.square_note_username_default);
			} else {
				if (name.length() > 8) {
					name = new StringBuilder(name.substring(0, 8)).append("...").toString();
				}
			}
			
			usernameView.setText(name);
			
			String bookname = note.getNotebookName();
			
			if (bookname == null || "".equals(bookname)) {
				bookname = context.getString(R.string.default_notebook);
			} else {
				if (bookname.length() > 8) {
					bookname = new StringBuilder(bookname.substring(0, 8)).append("...").toString();
				}
			}
			
			// The shortened notebook name is inserted into a format string resource.
			String bookname1 = String.format(context.getString(R.string.square_note_bookname), bookname);
			notebookView.setText(bookname1);
			
			// Null content leaves the earlier text in place.
			if (note.getNoteContent() != null) {
				contentView.setText(note.getNoteContent());
			}
			
			// Dates show as year/month/day with a fixed locale.
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
			dateView.setText(dateformat.format(note.getCreateTime()));
		}
	}
}
