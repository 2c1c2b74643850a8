/*
 * Renders square notes. Each row shows a user name and a notebook name cut to eight characters,
 * the content, the creation time, the like count, and a like button whose state follows the note.
 * setItems keeps the caller's list itself rather than copying it. getView binds rows through
 * SquareNoteViewHolder, attaches a new PraiseClickListener2 on each bind, and ends with
 * bindDivider, which subclasses override to draw group headers. pagePosition names the tab and is
 * read by the click listener for statistics.
 */
package com.baidu.notes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.data.model.SquareNoteInfo;
import com.baidu.notes.util.SquareClient;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/** 广场笔记列表的基类 */
public class SquareNoteBaseAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Shared by every like click in this list; PraiseClickListener2 calls toggleLike on it.
     */
    protected SquareClient praiseManager;
    /**
     * Package-private so that PraiseClickListener2 can read it.
     */
    int pagePosition = 0; // 当前自己属于那一页的数据；0：最新、1：最热、2：精华
    /**
     * Null until setItems is called; getCount returns 0 in that case.
     */
    private List items;
    
    public SquareNoteBaseAdapter(Context ctx) {
        context = ctx;
        praiseManager = new SquareClient();
    }

    public Object getItem(int position) {
        return getNote(position);
    }

    // 设置页面"编号"：0 -> 最新、1 -> 最热、2 -> 精华
    public final void setPagePosition(int pp) {
        pagePosition = pp;
    }

    /**
     * The list is stored by reference, so changes the caller makes later appear after the next
     * notifyDataSetChanged. Null is ignored.
     */
    public void setItems(List list) {
        if (list != null) {
            items = list;
            notifyDataSetChanged();
        }
    }

    public final List getItems() {
        return items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null for positions outside the list, such as -1 or the size, so getView skips
     * binding instead of throwing. setItems must have run before this is called.
     */
    private SquareNoteInfo getNote(int position) {
        return position >= 0 && items.size() > position ? 
                (SquareNoteInfo) items.get(position) : null;
    }

    /**
     * Uses the position itself as the row id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SquareNoteViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.square_note_list_item, null);
            holder = new SquareNoteViewHolder(this);
            holder.usernameView = (TextView) convertView.findViewById(R.id.publish_note_username);
            holder.notebookView = (TextView) convertView.findViewById(R.id.publish_note_bookname);
            holder.contentView = (TextView) convertView.findViewById(R.id.publish_note_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.publish_note_time);
            holder.praiseButton = (FrameLayout) convertView.findViewById(R.id.publish_note_praise);
            holder.praiseCountView = (TextView) convertView.findViewById(R.id.publish_note_praise_count);
            holder.dividerView = (TextView) convertView.findViewById(R.id.publish_note_divider);

            holder.essenceDivider = (LinearLayout) convertView.findViewById(R.id.publish_note_essence_divider);
            holder.weekLabel = (TextView) convertView.findViewById(R.id.essence_divider_week_label);
            convertView.setTag(holder);
        } else {
            holder = (SquareNoteViewHolder) convertView.getTag();
        }

        SquareNoteInfo note = getNote(position);
        if (note != null) {
            String name;

            // 用户名
            name = note.getUsername();
            // A null or empty name shows the default string resource. A 10-character name such as
            // "abcdefghij" shows as "abcdefgh...".
            if (name == null || "".equals(name)) {
                name = context.getString(R.string.square_note_username_default);
            } else if (name.length() > 8) {
                name = name.substring(0, 8) + "...";
            }
            holder.usernameView.setText(name);

            // 笔记本名
            name = note.getNotebookName();
            if (name == null || "".equals(name)) {
                name = context.getString(R.string.default_notebook);
            } else if (name.length() > 8) {
                name = name.substring(0, 8) + "...";
            }
            // The shortened notebook name is then inserted into the R.string.square_note_bookname
            // pattern.
            name = String.format(context.getString(R.string.square_note_bookname), name);
            holder.notebookView.setText(name);

            // 笔记内容
            if (note.getNoteContent() != null) {
                holder.contentView.setText(note.getNoteContent());
            }

            // A formatter is created on each bind. getCreateTime must return a value that
            // DateFormat.format accepts, such as a Date or a millisecond Number.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
            holder.timeView.setText(format.format(note.getCreateTime()));
            holder.praiseCountView.setText(note.getPraisedCount() + "");
            holder.praiseButton.setSelected(note.hasPraised());
            // A new listener is attached on every bind, so a recycled row's button acts on the
            // note it now shows, not the one it showed before.
            holder.praiseButton.setOnClickListener(new PraiseClickListener2(this, note, holder));

            bindDivider(holder, position);
        }

        return convertView;
    }

    // 绑定分组标识等
    protected void bindDivider(SquareNoteViewHolder holder, int position) {
        holder.essenceDivider.setVisibility(View.GONE);
        if (position > 0) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
    }
}
