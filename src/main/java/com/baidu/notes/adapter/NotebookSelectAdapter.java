/*
 * Lists notebooks so the user can pick one. The book whose id equals selectedId gets a
 * link-coloured name and a visible check mark, and every other book gets gray text and a hidden
 * mark. setBooks copies a new list in and redraws, and getView reuses rows through a
 * NotebookViewHolder kept in each row's tag.
 */
package com.baidu.notes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.data.model.NoteBook;

import java.util.ArrayList;
import java.util.List;

/** 选择笔记本对应的adapter */
public final class NotebookSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List books = new ArrayList();
    private String filter = "";
    /**
     * Stays zero until setSelectedId is called, so before that only a book with id 0 is marked.
     */
    private long selectedId = 0;

    public NotebookSelectAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * A null list is ignored. Otherwise the contents are copied into the adapter's own list, so
     * later changes to the caller's list do not show here.
     */
    public final void setBooks(List list) {
        if (list != null) {
            if (books == null) {
                books = list;
            } else {
                books.clear();
                books.addAll(list);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Does not call notifyDataSetChanged, so visible rows keep their old marking until the list is
     * redrawn, for example by the next setBooks.
     */
    public final void setSelectedId(long bookId) {
        selectedId = bookId;
    }

    public final int getCount() {
        return books == null ? 0 : books.size();
    }

    public final Object getItem(int position) {
        return books.get(position);
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        NotebookViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_notebooklist_item, null);
            holder = new NotebookViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.select_notebook_item);
            holder.checkMark = (ImageView) convertView.findViewById(R.id.select_notebook_checkMark);
            convertView.setTag(holder);
        } else {
            holder = (NotebookViewHolder) convertView.getTag();
        }

        // Items are cast to NoteBook, so setBooks must be given NoteBook objects.
        NoteBook book = (NoteBook) books.get(position);
        String s = book.getName();
        holder.nameView.setText(s);
        // Both branches set the text colour and the check-mark visibility, because a recycled row
        // may still carry the other state.
        if (book.getId() == selectedId) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.bule_link_normal_and_pressed_color));
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_content_text_color));
            holder.checkMark.setVisibility(View.GONE);
        }

        return convertView;
    }
}
