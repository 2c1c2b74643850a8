/*
 * Reacts to sync messages for a share. Codes 0 and 1 are only logged, 2 ends the sync and shares
 * the notebook with the current share cover, and 3 and 12 end it with a failure toast. Ending
 * clears pendingRefresh and dismisses the progress dialog, so a new sync can start.
 */
package com.baidu.notes.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.util.ShareManager;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.notes.widget.CustomDialog;

final class SyncResultHandler extends Handler {

    private final CustomDialog dialog;
    private final NoteBook noteBook;
    final SmearBookNoteListFragment fragment;
        
    SyncResultHandler(SmearBookNoteListFragment fragment, CustomDialog dialog, NoteBook noteBook) {
    	this.fragment=fragment;
        this.dialog = dialog;
        this.noteBook = noteBook;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:{
                LogUtils.debug("noteList sync start");
                break;
            }
            case 1:{
                LogUtils.debug("noteList sync processing");
                break;
            }
            case 2:{
                LogUtils.debug("noteList sync finish");
                // Cleared before sharing starts, so SyncClickListener accepts a new sync from this
                // point on.
                fragment.pendingRefresh = false;
                dialog.dismiss();
                ShareManager.getInstance().shareNoteBook(fragment.getActivity(), noteBook, fragment.shareCover);
                break;
            }
            // Codes 3 and 12 are both treated as failure; any other code is ignored.
            case 3:
            case 12:{
                LogUtils.debug("noteList sync error");
                fragment.pendingRefresh = false;
                dialog.dismiss();
                Toast.makeText(fragment.getActivity(), "同步失败", Toast.LENGTH_LONG).show();
                break;
            }
            default:
                break;
        }
    }
    
};
