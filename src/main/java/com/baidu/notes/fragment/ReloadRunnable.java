package com.baidu.notes.fragment;

/**
 * Posted reload that is skipped once the fragment is detached, so refreshNoteBook never runs
 * without a host.
 */
final class ReloadRunnable implements Runnable {
    final SmearBookNoteListFragment fragment;
    
    ReloadRunnable(SmearBookNoteListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        if(fragment.isAdded() == true) {
            SmearBookNoteListFragment.refreshNoteBook(fragment);
        }
    }
}
