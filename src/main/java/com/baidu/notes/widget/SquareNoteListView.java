/*
 * Wraps a PullToRefreshListView and a load-failure layout showing square notes. onFinishInflate
 * calls initViews and then setupAdapter, which subclasses override; the other methods forward to
 * the list view or the adapter, so none may be called before inflation. addItems and removeItem
 * edit the adapter's item list in place and then notify it. showList and showLoadFail switch which
 * of the two views is visible, and addFooter and removeFooter attach one prebuilt footer.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.adapter.SquareNoteBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SquareNoteListView extends LinearLayout {
	protected SquareNoteBaseAdapter adapter;
	protected Context context;
	protected PullToRefreshListView listView;
	private LinearLayout loadFailLayout;
	private View footerView;

	public SquareNoteListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public SquareNoteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SquareNoteListView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews must come first because setupAdapter binds to listView.
		initViews();
		setupAdapter();
	}

	protected void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
		loadFailLayout = (LinearLayout) findViewById(R.id.load_fail_layout);

		// The footer is inflated without a parent and kept for addFooter and removeFooter; its
		// divider and progress bar are hidden so it shows only the Load_more_done text.
		footerView = LayoutInflater.from(context).inflate(R.layout.list_footer, null, false);
		footerView.findViewById(R.id.footer_divider).setVisibility(View.GONE);
		footerView.findViewById(R.id.add_more_progressbar).setVisibility(View.GONE);
		((TextView) footerView.findViewById(R.id.add_more_book)).setText(context.getString(R.string.Load_more_done));
	}

	protected void setupAdapter() {
		adapter = new SquareNoteBaseAdapter(context);
		listView.setAdapter(adapter);
	}

	public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public final void setRefreshListener(final PagerLoadListener listener) {
		listView.setOnRefreshListener(listener);
	}

	public final void setLoadingText(final String text) {
		// Forwards the text as the list's cache key.
		listView.setCacheKey(text);
	}

	public final void setCategory(int currentPage) {
		// The page index goes to the adapter as its page position.
		adapter.setPagePosition(currentPage);
	}

	public final void removeItem(int position) {
		// An out-of-range position throws from List.remove.
		adapter.getItems().remove(position);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends to the shown notes; before any notes were set, starts a new list.
	 */
	public final void addItems(final List notes) {
		if (adapter.getItems() == null) {
			// Copies notes so later appends do not change the caller's list.
			adapter.setItems(new ArrayList(notes));
		} else {
			adapter.getItems().addAll(notes);
			adapter.notifyDataSetChanged();
		}
	}

	public final void refresh() {
		adapter.notifyDataSetChanged();
	}

	public final void setNotes(final List notes) {
		// Unlike addItems, the caller's list is passed on without copying.
		adapter.setItems(notes);
	}

	public final int getCount() {
		return adapter.getCount();
	}

	public final List getNotes() {
		return adapter.getItems();
	}

	public final void scrollToTop() {
		listView.setSelection(0);
	}

	public final void completeRefresh() {
		// Ends a pull-to-refresh by resetting the list header.
		listView.resetHeader();
	}

	public final void startRefresh() {
		// Records the refresh time in the list view.
		listView.saveRefreshTime();
	}

	public final void showList() {
		loadFailLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	public final void showLoadFail() {
		listView.setVisibility(View.GONE);
		loadFailLayout.setVisibility(View.VISIBLE);
	}

	public final void addFooter() {
		listView.addFooterView(footerView);
	}

	public final void removeFooter() {
		listView.removeFooterView(footerView);
	}
	
	public final void scrollToPosition(int position){
		listView.setSelection(position);
	}
}
