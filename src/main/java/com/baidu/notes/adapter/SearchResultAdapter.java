/*
 * Shows book search results. Each row has a cover image loaded asynchronously, the book name, and
 * author and publisher lines formatted from string resources. updateData replaces the list
 * contents and redraws. getView reuses rows through a SearchResultViewHolder in the row tag and
 * sets every view on each call, so recycled rows never keep stale text.
 */
package com.baidu.notes.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.data.model.Book;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/** 搜索结果列表 */
public final class SearchResultAdapter extends BaseAdapter {
    private List items = new ArrayList();
    private LayoutInflater inflater;
    private Context context;
    private DisplayImageOptions options;

    public SearchResultAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);

        // Covers show the default cover drawable while loading and are cached in memory and on
        // disk. They are drawn by RoundedBitmapDisplayer with a corner radius of 200 pixels.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_default).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(200)).build();
    }

    /**
     * Null is ignored. Otherwise the list is copied in, so the adapter owns its own items.
     */
    public final void updateData(List list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.searchresult_lv_item, null);
            holder = new SearchResultViewHolder();
            holder.coverView = (ImageView) convertView.findViewById(R.id.searchresult_bookcover);
            holder.nameView = (TextView) convertView.findViewById(R.id.searchresult_bookname);
            holder.authorView = (TextView) convertView.findViewById(R.id.searchresult_bookauthor);
            holder.publisherView = (TextView) convertView.findViewById(R.id.searchresult_bookpublic);
            convertView.setTag(holder);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }

        // Items are cast to Book, so updateData must be given Book objects.
        Book book = (Book) items.get(position);
        // The load is asynchronous, and the placeholder from options shows until the cover
        // arrives.
        ImageLoader.getInstance().displayImage(book.getCover(), holder.coverView, options);

        holder.nameView.setText(book.getName());
        // A null or empty author clears the line instead of showing the formatted label with a
        // blank name. Otherwise the author is inserted into the R.string.author pattern through
        // String.format.
        if (TextUtils.isEmpty(book.getAuthor())) {
            holder.authorView.setText("");
        } else {
            String s = String.format(context.getString(R.string.author), book.getAuthor());
            holder.authorView.setText(s);
        }

        // Same rule as for the author: a null or empty publisher clears the line, and any other
        // value is formatted with R.string.publisher.
        if (TextUtils.isEmpty(book.getPublisher())) {
            holder.publisherView.setText("");
        } else {
            String s = String.format(context.getString(R.string.publisher), book.getPublisher());
            holder.publisherView.setText(s);
        }

        return convertView;
    }
}
