/*
 * List adapter for picking a reminder day, with rows taken from the LoginRemindDays labels. The
 * row whose label equals selectedDay is drawn in the link color with its check mark shown. All
 * other rows are gray with the check mark hidden.
 */
package com.baidu.notes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.util.LoginRemindDays;

public final class RemindDayAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	//选择的提醒天
	private String selectedDay = "";
	
	private String[] days;
	
	private Context context;

	public RemindDayAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		days = LoginRemindDays.getInstance(context).getLabels();
	}
	
	/**
	 * Does not notify observers, so callers must refresh the list to redraw the check mark.
	 */
	public final void setSelectedDay(String selectedDay_){
		this.selectedDay = selectedDay_;
	}

	@Override
	public final int getCount() {
		return days.length;
	}

	@Override
	public final Object getItem(int i) {
		return days[i];
	}

	public final long getItemId(int i) {
		// Every row reports id 0.
		return 0L;
	}

	@Override
	public final View getView(int i, View convertView, ViewGroup viewgroup) {
		View view;
		RemindDayViewHolder viewholder;

		//如果convertView为空，则表示第一次显示该条item，需要创建一个view
		if (convertView == null) {
			view = inflater.inflate(R.layout.remind_day_list_item, null);
	        viewholder = new RemindDayViewHolder(this);
	        viewholder.nameView = (TextView)view.findViewById(R.id.select_day_item);
	        viewholder.checkMark = (ImageView)view.findViewById(R.id.select_day_checkMark);
	        view.setTag(viewholder);
		} else {
			view = convertView;
			viewholder = (RemindDayViewHolder)convertView.getTag();
		}
		
		String item = days[i];
		viewholder.nameView.setText(item);
		// Matching is by exact string equality, so selectedDay must equal one of the labels for
		// any row to be highlighted.
		if(item.equals(selectedDay)){
			viewholder.nameView.setTextColor(context.getResources().getColor(R.color.bule_link_normal_and_pressed_color));
			viewholder.checkMark.setVisibility(View.VISIBLE);
		} else {
			viewholder.nameView.setTextColor(context.getResources().getColor(R.color.gray_content_text_color));
			viewholder.checkMark.setVisibility(View.GONE);
		}

		return view;
	}
}
