/*
 * Handles taps on the notebook list. When the list is empty, a tap at position 0 starts adding a
 * notebook. Any other in-range tap saves the chosen notebook id under "noteBookId" and switches
 * the main tab.
 */
package com.baidu.notes.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.rp.lib.util.PrefsStore;

final class BookItemClickListener implements AdapterView.OnItemClickListener {
    final SmearBookMainFragment fragment;

    BookItemClickListener(SmearBookMainFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        if (position == 0 && fragment.noteBooks.size() == 0) {
            fragment.startNoteBookAdd();
            return;
        }
        if (position < 0 || position >= fragment.noteBooks.size()) {
            return;
        }
        PrefsStore.putLong("noteBookId", fragment.noteBooks.get(position).getId());
        SmearBookMainFragment.switchMainTab(fragment);
    }
}
