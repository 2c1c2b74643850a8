/*
 * Lays out a grid in which each header fills a whole row of numColumns cells, ahead of the wrapped
 * adapter's items. Every method splits on headerCells(). Below it, position / numColumns picks the
 * header and position % numColumns separates the header's own cell (0) from a placeholder. At or
 * above it, the position is shifted down and passed to the wrapped adapter.
 */
package com.baidu.notes.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * Puts HeaderGridView's header rows before the wrapped adapter's items. Each header takes a whole
 * row: its frame in the first column and invisible placeholders of the same height in the others.
 */
final class HeaderWrapperAdapter implements WrapperListAdapter {

	private final DataSetObservable observable = new DataSetObservable();
	/**
	 * Kept as passed, not copied, so counts and lookups read the current list.
	 * notifyHeadersChanged tells observers that it changed.
	 */
	private final ArrayList headers;
	private final ListAdapter adapter;
	private int numColumns = 1;

	HeaderWrapperAdapter(ArrayList headers, ListAdapter adapter) {
		this.headers = headers;
		this.adapter = adapter;
	}

	final void setNumColumns(int numColumns) {
		// Zero and negative counts are ignored, so the divisions below never divide by zero.
		// Setting the same count again sends no notification.
		if (numColumns > 0 && this.numColumns != numColumns) {
			this.numColumns = numColumns;
			notifyHeadersChanged();
		}
	}

	final void notifyHeadersChanged() {
		observable.notifyChanged();
	}

	private int headerCells() {
		// With 2 headers and 3 columns this is 6, so positions 0 to 5 are header cells.
		return headers.size() * numColumns;
	}

	private HeaderItem header(int position) {
		// Position 4 with 3 columns gives header 1.
		return (HeaderItem) headers.get(position / numColumns);
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public int getCount() {
		// With no wrapped adapter only header cells exist, so no position ever reaches the adapter
		// branches below.
		return headerCells() + (adapter == null ? 0 : adapter.getCount());
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		if (position < headerCells()) {
			// Only a header's own cell can be enabled; placeholders never are.
			return position % numColumns == 0 && header(position).isSelectable;
		}
		return adapter.isEnabled(position - headerCells());
	}

	@Override
	public Object getItem(int position) {
		if (position < headerCells()) {
			return position % numColumns == 0 ? header(position).data : null;
		}
		return adapter.getItem(position - headerCells());
	}

	@Override
	public long getItemId(int position) {
		return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
	}

	@Override
	public boolean hasStableIds() {
		return adapter != null && adapter.hasStableIds();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= headerCells()) {
			return adapter.getView(position - headerCells(), convertView, parent);
		}
		View container = header(position).viewContainer;
		if (position % numColumns == 0) {
			// The same frame is returned every time, and convertView is ignored for it.
			return container;
		}
		// GridView 以一行最后一格的高度作为行高，占位格取与 header 相同的高度
		if (convertView == null) {
			convertView = new View(parent.getContext());
		}
		convertView.setVisibility(View.INVISIBLE);
		// getHeight is 0 until the frame has been laid out, so placeholders get no minimum height
		// before then.
		convertView.setMinimumHeight(container.getHeight());
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		if (position >= headerCells()) {
			return adapter.getItemViewType(position - headerCells());
		}
		// 占位格用最后一个类型号，header 本身不回收
		return position % numColumns != 0 ? getViewTypeCount() - 1
				: AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
	}

	@Override
	public int getViewTypeCount() {
		// A wrapped adapter with 2 types gives 3 here, so placeholders take type 2. With no
		// adapter the count is 2 and placeholders take type 1.
		return (adapter == null ? 1 : adapter.getViewTypeCount()) + 1;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Registering on both means changes to either the headers or the wrapped items reach the
		// same observer. Unregistering mirrors this.
		observable.registerObserver(observer);
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
