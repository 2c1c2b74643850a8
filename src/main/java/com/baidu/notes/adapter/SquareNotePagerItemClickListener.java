/*
 * Forwards an item click on one pager page to the adapter's PagerActionListener, together with
 * that page number. The position is reduced by one before forwarding, so a click at list position
 * 1 is reported as 0. Nothing happens while no callback is set.
 */
package com.baidu.notes.adapter;

import android.view.View;
import android.widget.AdapterView;

/** 点击了item*/
final class SquareNotePagerItemClickListener implements AdapterView.OnItemClickListener {
    final SquareNoteListPagerAdapter adapter;
    private final int page;

    SquareNotePagerItemClickListener(SquareNoteListPagerAdapter adp, int pa) {
        adapter = adp;
        page = pa;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        position--;

        if (adapter.callback != null) {
            adapter.callback.onItemClick(page, position);
        }
    }
}
