/*
 * Writes the fragment's shareCover bitmap as a PNG to the shared coverTempPath; NoteListHandler
 * posts it 100 ms after message 3.
 */
package com.baidu.notes.fragment;

import android.graphics.Bitmap;

import com.baidu.notes.util.BitmapUtil;

final class SaveCoverRunnable implements Runnable {

    final NoteListHandler handler;
    
    SaveCoverRunnable(NoteListHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public final void run() {
        BitmapUtil.saveBitmap(handler.fragment.shareCover, SmearBookNoteListFragment.coverTempPath, Bitmap.CompressFormat.PNG);
    }
}
