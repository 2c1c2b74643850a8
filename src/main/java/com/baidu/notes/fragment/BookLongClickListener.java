/*
 * Records which notebook was long-pressed, so a later action can read its local id, name and
 * server id from the fragment.
 */
package com.baidu.notes.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;

final class BookLongClickListener implements AdapterView.OnItemLongClickListener {
    final SmearBookMainFragment fragment;

    BookLongClickListener(SmearBookMainFragment frag) {
        fragment = frag;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed when the list is missing, the position
        // is past its end or the entry is null.
        if (fragment.noteBooks == null || fragment.noteBooks.size() <= position || fragment.noteBooks.get(position) == null) {
            return false;
        }

        StatService.onEvent(fragment.getActivity(), "home_booklist_longclick", "首页-长按书籍封面");
        fragment.selectedNoteBookId = fragment.noteBooks.get(position).getId();
        fragment.selectedNoteBookName = fragment.noteBooks.get(position).getName();
        // A notebook that has never synced has no server id yet; 0 stands for it.
        Long serverId = fragment.noteBooks.get(position).getNotebookServerId();
        fragment.noteBookIdToExport = serverId == null ? 0 : serverId;
        // True marks the long press as consumed.
        return true;
    }
}
