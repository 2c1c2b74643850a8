/*
 * List adapter for published notes. setItems copies a new list into items and refreshes the view.
 * getView binds each NoteInfo's extract text, update time and page number into a recycled row held
 * by PublishNoteViewHolder. One PraiseClickListener is created per adapter and kept in
 * praiseListener.
 */
package com.baidu.notes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.data.model.NoteInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PublishNoteAdapter extends BaseAdapter {

    private Context context;
    private List items;
    View.OnClickListener praiseListener;

    @Override
    public final Object getItem(int i) {
        return getNoteInfo(i);
    }

    
    public PublishNoteAdapter(Context context) {

        praiseListener = new PraiseClickListener(this);
        this.context = context;
        items = new ArrayList();
    }

    public final void setItems(List newItems) {
        // A null list is ignored. Otherwise the contents are copied, so later changes to the
        // caller's list are not seen.
        if(newItems != null) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return items == null ? 0 :items.size();
    }

    private NoteInfo getNoteInfo(int i) {

        // Returns null for negative or past-the-end indexes. getView then leaves the row's views
        // as they were.
        if(i >= 0 && items.size() > i)
            return (NoteInfo)items.get(i);
        else
            return null;
    }

	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View convertView, ViewGroup viewgroup) {
		View view;
		PublishNoteViewHolder viewholder;

		//如果convertView为空，则表示第一次显示该条item，需要创建一个view
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.publish_note_list_item, null);
	        viewholder = new PublishNoteViewHolder(this);
	        viewholder.contentView = (TextView)view.findViewById(R.id.publish_note_content);
	        viewholder.pageNumView = (TextView)view.findViewById(R.id.publish_note_pageNum);
	        viewholder.updateTimeView = (TextView)view.findViewById(R.id.publish_note_updateTime);
	        view.setTag(viewholder);
		} else {
			view = convertView;
			viewholder = (PublishNoteViewHolder)convertView.getTag();
		}
		NoteInfo noteInfo = getNoteInfo(i);
		if(noteInfo != null){
			String contentExtract = noteInfo.getExtractText();
			if(contentExtract != null){
				viewholder.contentView.setText(contentExtract);
			}
			// Formats as year/month/day hour:minute with the China locale. A new formatter is
			// built for each row.
			String updateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(noteInfo.getUpdateTime());
			viewholder.updateTimeView.setText(updateTime);
			
			String pageNum = noteInfo.getPageNum();
			// A page number that is null, empty or "-1" counts as absent and hides the label.
			if(pageNum != null && !"".equals(pageNum) && !"-1".equals(pageNum)){
				viewholder.pageNumView.setText(String.format(context.getString(R.string.page_num), pageNum));
				viewholder.pageNumView.setVisibility(View.VISIBLE);
			} else { // 没有页码时隐藏
				viewholder.pageNumView.setVisibility(View.GONE);
			}
		}

		return view;
	}

}
