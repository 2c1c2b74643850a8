/*
 * After an unlike, clears the note's liked flag, stores the returned count, shows that count in
 * the row and deselects the like button. A report for a different note id is ignored.
 */
package com.baidu.notes.adapter;

import com.baidu.notes.data.model.SquareNoteInfo;
import com.baidu.notes.util.LikeListener;

/** 取消点赞的回调 */
final class UnpraisedCallback implements LikeListener {
    final SquareNoteBaseAdapter adapter;
    private final SquareNoteInfo note;
    private final SquareNoteViewHolder holder;

    UnpraisedCallback(SquareNoteBaseAdapter a, SquareNoteInfo n,
            SquareNoteViewHolder vh) {
        adapter = a;
        note = n;
        holder = vh;
    }

    public void onLikeUpdated(long id, int praiseCount) {
        if (id == note.getId()) {
            note.setHasPraised(false);
            note.setPraisedCount(praiseCount);
            holder.praiseCountView.setText(praiseCount + "");
            holder.praiseButton.setSelected(false);
        }
    }
}
