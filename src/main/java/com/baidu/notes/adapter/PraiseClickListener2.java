/*
 * Handles a tap on a square note's like button. With no network it shows a toast and stops;
 * otherwise it asks the adapter's SquareClient to toggle the like. A note that is already liked is
 * unliked with an UnpraisedCallback. A note that is not yet liked first records a statistics event
 * chosen by the adapter's page number, and is then liked with a PraisedCallback. Those callbacks
 * update the note and the row's views.
 */
package com.baidu.notes.adapter;

import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.notes.data.model.SquareNoteInfo;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.NetworkUtils;

/** 点赞点击 */
final class PraiseClickListener2 implements View.OnClickListener {
    final SquareNoteBaseAdapter adapter;
    private final SquareNoteInfo note;
    private final SquareNoteViewHolder holder;

    PraiseClickListener2(SquareNoteBaseAdapter adp, 
            SquareNoteInfo n, SquareNoteViewHolder vh) {
        adapter = adp;
        note = n;
        holder = vh;
    }

    public final void onClick(View v) {
        if (!NetworkUtils.isNetworkConnected(adapter.context)) {
            Toast.makeText(adapter.context, "无法连接网络", Toast.LENGTH_LONG).show();
            return;
        }

        // The note's liked flag is not changed here; only the callback sets it after the client
        // reports back.
        if (note.hasPraised()) {
            // 撤销点赞
            adapter.praiseManager.toggleLike(note.getId(), note.hasPraised(),
                    new UnpraisedCallback(adapter, note, holder));
        } else {
            // 广场点赞事件
            LogUtils.log("pagePosition: " + adapter.pagePosition);
            // Pages 0, 1 and 2 map to the latest, hottest and essence tabs set through
            // setPagePosition. Any other value logs no event but still likes the note.
            switch (adapter.pagePosition) {
                case 0:
                    StatService.onEvent(adapter.context, "square_new_like", "广场-最新-点赞");
                    break;
                case 1:
                    StatService.onEvent(adapter.context, "square_hot_like", "广场-最热-点赞");
                    break;
                case 2:
                    StatService.onEvent(adapter.context, "square_best_like", "广场-精华-点赞");
                    break;
                default:
                    break;
            }

            // 点赞
            adapter.praiseManager.toggleLike(note.getId(), note.hasPraised(),
                    new PraisedCallback(adapter, note, holder));
        }
    }
}
