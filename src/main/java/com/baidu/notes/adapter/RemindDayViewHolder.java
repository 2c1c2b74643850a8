/*
 * Caches a reminder-day row's label and check-mark views, so RemindDayAdapter.getView can rebind
 * them without lookups.
 */
package com.baidu.notes.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RemindDayViewHolder {
	//提醒天
	TextView nameView;
	// 选中图标
	ImageView checkMark;
	
	final RemindDayAdapter adapter;

	RemindDayViewHolder(final RemindDayAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
