/*
 * Reloads the current notebook's notes into the fragment's list and tells the fragment's handler
 * whether any were found.
 */
package com.baidu.notes.fragment;

final class NoteLoadTask implements Runnable {
    final SmearBookNoteListFragment fragment;

    NoteLoadTask(SmearBookNoteListFragment note_fragment) {
        fragment = note_fragment;
    }

    @Override
    public final void run() {
        // Clearing in place and refilling with addAll keeps an existing list object instead of
        // replacing it.
        if (fragment.notes != null && fragment.notes.size() > 0) {
            fragment.notes.clear();
        }

        SmearBookNoteListFragment.checkNoteBookExists(fragment);

        if (fragment.notes == null) {
            fragment.notes = SmearBookNoteListFragment.loadNotes(fragment, fragment.noteBookId);
        } else {
            fragment.notes.addAll(SmearBookNoteListFragment.loadNotes(fragment, fragment.noteBookId));
        }
        // Even when checkNoteBookExists has switched tabs, the load still runs, and an empty
        // result sends 2.
        int msgWhat = fragment.notes.size() > 0 ? 1 : 2;
        fragment.handler.sendEmptyMessage(msgWhat);
    }
}
