/*
 * Variant of SquareNoteListView that hides the list divider and binds a SquareNoteGroupAdapter in
 * place of the base adapter; both hooks run from the parent's onFinishInflate.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.notes.adapter.SquareNoteGroupAdapter;

public class SquareNoteEssenceListView extends SquareNoteListView {
	@Override
	protected final void initViews() {
		// super must run first since it looks up listView.
		super.initViews();
		
		listView.hideDivider();
	}
	
	@Override
	protected final void setupAdapter() {
		adapter = new SquareNoteGroupAdapter(context);
		listView.setAdapter(adapter);
	}
	
	public SquareNoteEssenceListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareNoteEssenceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareNoteEssenceListView(Context context) {
		super(context);
	}
}
