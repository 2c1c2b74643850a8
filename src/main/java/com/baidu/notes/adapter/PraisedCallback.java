/*
 * After a like, marks the note as liked, stores the returned count, shows that count in the row
 * and selects the like button. The update applies only when the reported id matches this note's
 * id, so a result for another note is ignored.
 */
package com.baidu.notes.adapter;

import com.baidu.notes.data.model.SquareNoteInfo;
import com.baidu.notes.util.LikeListener;

/** 点赞的回调 */
final class PraisedCallback implements LikeListener {
    final SquareNoteBaseAdapter adapter;
    private final SquareNoteInfo note;
    private final SquareNoteViewHolder holder;

    PraisedCallback(SquareNoteBaseAdapter a, SquareNoteInfo n, 
            SquareNoteViewHolder vh) {
        adapter = a;
        note = n;
        holder = vh;
    }

    public void onLikeUpdated(long id, int praiseCount) {
        if (id == note.getId()) {
            note.setHasPraised(true);
            note.setPraisedCount(praiseCount);
            holder.praiseCountView.setText(praiseCount + "");
            holder.praiseButton.setSelected(true);
        }
    }
}
