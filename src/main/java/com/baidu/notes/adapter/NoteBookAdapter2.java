/*
 * Supplies a list view with one row per notebook, each showing the notebook's name. setNoteBooks
 * copies the given list into the adapter's own list and triggers a redraw; getView casts each
 * entry to NoteBook and reuses recycled rows through a NoteBookHolder kept in the row's tag, so
 * the name view is looked up once per inflated row.
 */
package com.baidu.notes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.data.model.NoteBook;

import java.util.ArrayList;
import java.util.List;

public final class NoteBookAdapter2 extends BaseAdapter {
	private List notebooks = new ArrayList();
	private LayoutInflater inflater;

	public NoteBookAdapter2(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument is ignored and nothing is redrawn; otherwise the entries are copied in, so
	 * later changes to the caller's list are not seen until the next call.
	 */
	public final void setNoteBooks(List notebooks) {
		if (notebooks != null) {
			if (this.notebooks == null) {
				this.notebooks = notebooks;
			} else {
				this.notebooks.clear();
				this.notebooks.addAll(notebooks);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return notebooks == null ? 0 : notebooks.size();
	}

	@Override
	public final Object getItem(int position) {
		return notebooks.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		NoteBookHolder holder;

		if (view == null) {
			view = inflater.inflate(R.layout.publish_notebooklist_item, null);

			holder = new NoteBookHolder(this);

			holder.nameView = (TextView) view.findViewById(R.id.select_notebook_item);

			view.setTag(holder);
		} else {
			holder = (NoteBookHolder) view.getTag();
		}

		NoteBook getNote = (NoteBook) notebooks.get(position);
		String name = getNote.getName();

		holder.nameView.setText(name);

		return view;
	}
}
