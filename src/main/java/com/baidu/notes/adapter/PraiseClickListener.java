/*
 * Click handler for the praise control. Each tap logs and flips the clicked view's selected state.
 */
package com.baidu.notes.adapter;

import android.view.View;

import com.baidu.rp.lib.util.LogUtils;

final class PraiseClickListener implements View.OnClickListener {
	final PublishNoteAdapter adapter;

	PraiseClickListener(final PublishNoteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View view) {
		LogUtils.info("praise is clicked!");
		view.setSelected(!view.isSelected());
	}
}
