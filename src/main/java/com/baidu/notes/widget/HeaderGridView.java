/*
 * Grid view that puts full-width header rows above its items by wrapping the adapter. Headers are
 * kept as HeaderItem entries, each holding the header inside a HeaderFrameLayout. When headers
 * exist, setAdapter wraps the caller's adapter in a HeaderWrapperAdapter, and every measure pass
 * gives the wrapper the current column count. Headers must be added before a plain adapter is set,
 * and child clipping is forced off.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A {@link GridView} that supports adding header views similar to
 * {@link android.widget.ListView#addHeaderView(android.view.View)}.
 *
 */
public class HeaderGridView extends GridView {

    /**
     * Ordered header entries, shared with the wrapper adapter built in setAdapter.
     */
    private ArrayList headers = new ArrayList();

    public HeaderGridView(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        // Calls the superclass directly, because this class's own override ignores every value.
        super.setClipChildren(false);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClipChildren(false);
    }

    public HeaderGridView(Context context) {
        super(context);
        super.setClipChildren(false);
    }

    /**
     * The column count can be final only after measuring, for example with auto-fit columns, so it
     * is passed to the wrapper after super.onMeasure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            if (adapter instanceof HeaderWrapperAdapter) {
                ((HeaderWrapperAdapter) adapter).setNumColumns(getNumColumns());
            }
        }
    }

    @Override
    public void setClipChildren(boolean clipChildren) {
        // Ignore, since the header rows depend on not being clipped
    }

    /**
     * Throws IllegalStateException if a plain adapter is already set. With a wrapper already in
     * place the header is added to the shared list and the wrapper is told to refresh; with no
     * adapter the header waits for setAdapter.
     */
    public final void addHeaderView(View header) {
        ListAdapter adapter = getAdapter();
        // headers can only be added before a plain adapter is set
        if (adapter != null) {
            if (!(adapter instanceof HeaderWrapperAdapter)) {
                throw new IllegalStateException(
                        "Cannot add header view to grid -- setAdapter has already been called.");
            }
        }

        HeaderItem item = new HeaderItem();
        FrameLayout contentView = new HeaderFrameLayout(this, getContext());
        contentView.addView(header);

        item.view = header;
        item.viewContainer = contentView;
        // Headers carry no data item and are marked selectable.
        item.data = null;
        item.isSelectable = true;

        headers.add(item);

        if (adapter != null) {
            ((HeaderWrapperAdapter) adapter).notifyHeadersChanged();
        }
    }

    public final int getHeaderCount() {
        return headers.size();
    }

    /**
     * With no headers the adapter is passed through unwrapped, so headers added later are refused.
     * Column counts of 1 or less are not sent here and wait for onMeasure.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (headers.size() > 0) {
            HeaderWrapperAdapter wrapperAdapter = new HeaderWrapperAdapter(headers, adapter);
            final int columns = getNumColumns();
            if (columns > 1) {
                wrapperAdapter.setNumColumns(columns);
            }
            super.setAdapter(wrapperAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }
}
