/*
 * Opens the full-size image screen when the picture in a NoteDetailView is tapped. It first
 * records a stat event. It then copies the note's local image path, web image URL, note id,
 * notebook id and page number from the view's noteInfo into an Intent for ImageShowerActivity and
 * starts it.
 */
package com.baidu.notes.widget;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.baidu.notes.activity.ImageShowerActivity;
import com.baidu.notes.util.ImageUtils;
import com.baidu.rp.lib.util.LogUtils;

final class ImageClickListener implements View.OnClickListener {

	final NoteDetailView view;

	ImageClickListener(NoteDetailView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		LogUtils.info("点击放大");
		StatService.onEvent(view.context, "notedetail_pic", "笔记详情-查看大图");
		Intent viewImage = new Intent(view.context, ImageShowerActivity.class);
		viewImage.putExtra("imagepath", view.noteInfo.getExtractImg());
		viewImage.putExtra("webimgurl", view.noteInfo.getExtractWebImg());
		viewImage.putExtra("imagenoteid", view.noteInfo.getNoteId());
		viewImage.putExtra("notebookid", view.noteInfo.getNoteBookId());
		viewImage.putExtra("pagenumber", view.noteInfo.getPageNum());
		// The comment text is passed only when it exists and ImageUtils accepts its string form;
		// otherwise the extra is left out entirely rather than sent empty.
		if (view.noteInfo.getCommentText() != null
				&& ImageUtils.isValidText(view.noteInfo.getCommentText()
						.toString())) {
			viewImage.putExtra("notesentiment", view.noteInfo.getCommentText()
					.toString());
		}
		view.context.startActivity(viewImage);
	}

}
