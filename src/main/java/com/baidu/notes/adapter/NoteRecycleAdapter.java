/*
 * Lists deleted notes and notebooks in a SwipeListView, where swiping a row reveals delete and
 * restore buttons. getView binds each NoteRecycle entry either as a note row (itemType 0) or as a
 * notebook row, reading extra notebook and book data from the DAO session. One shared listener
 * handles all delete clicks and another handles all restore clicks; both read the row position
 * from the button tag. A delete first goes through the single confirm dialog built in the
 * constructor. Both paths remove the entry from items directly and report through the
 * OnItemRemovedListener set by the caller.
 */
package com.baidu.notes.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.util.ImageUtils;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.data.model.NoteRecycle;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.util.DensityUtil;
import com.baidu.rp.lib.util.LogUtils;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class NoteRecycleAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Raw list of NoteRecycle entries; the listeners cast its elements and remove from it by
	 * index.
	 */
	List items = new ArrayList<>();
	private SwipeListView listView;
	DaoSession daoSession;
	OnItemRemovedListener itemRemovedListener;
	Context context;
	/**
	 * One dialog is shared by all rows; confirmText gets a new listener on each delete click,
	 * which is why it is package-visible.
	 */
	CustomDialog dialog;
	private TextView titleText, cancelText;
	TextView confirmText;
	/**
	 * A single instance of each listener serves every row; the row is identified by the position
	 * tag set in getView.
	 */
	private View.OnClickListener deleteClickListener = new DeleteClickListener2(this);
	private View.OnClickListener restoreClickListener = new RestoreClickListener(this);

	/**
	 * Keeps the caller's list reference, so later removals by the delete and restore listeners
	 * change the caller's list too.
	 */
	public final void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public NoteRecycleAdapter(Context context, SwipeListView listView) {
		this.context = context;
		this.listView = listView;

		daoSession = DaoMaster.getDefaultDaoSession(this.context);

		// Built once here so a delete click only has to show it; its width is stretched to match
		// the window.
		dialog = new CustomDialog(context, R.layout.dialog_setting_network);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		titleText = (TextView) dialog.findViewById(R.id.dialog_title);
		confirmText = (TextView) dialog.findViewById(R.id.network_open_text);
		confirmText.setText(R.string.delete);
		cancelText = (TextView) dialog.findViewById(R.id.network_cancel_text);
		// Cancel is bound to this adapter's onClick, which only closes the dialog.
		cancelText.setOnClickListener(this);
		titleText.setText(R.string.delete_for_ever);

	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions double as ids, so the ids of later rows shift after an entry is removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		ItemViewHolder holder;
		// New rows are inflated and their views are cached in an ItemViewHolder stored as the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.notes_recycle_list_item, null);
			holder = new ItemViewHolder(this);
			holder.backWidthLayout = (LinearLayout) convertView.findViewById(R.id.item_back_width);
			holder.noteHolder.extractImage = (ImageView) convertView.findViewById(R.id.note_extract_img);
			holder.noteHolder.dividerImage = (ImageView) convertView.findViewById(R.id.list_divider);
			holder.noteHolder.extractText = (TextView) convertView.findViewById(R.id.note_extract_text);
			holder.noteHolder.commentText = (TextView) convertView.findViewById(R.id.note_my_comment);
			holder.noteHolder.fromText = (TextView) convertView.findViewById(R.id.note_from);
			holder.bookHolder.noteCountText = (TextView) convertView.findViewById(R.id.note_count_text);
			holder.bookHolder.coverImage = (ImageView) convertView.findViewById(R.id.book_cover);
			holder.bookHolder.bookTitleText = (TextView) convertView.findViewById(R.id.book_title);
			holder.bookHolder.authorText = (TextView) convertView.findViewById(R.id.book_author);
			holder.bookHolder.publisherText = (TextView) convertView.findViewById(R.id.book_publisher);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.item_note_delete);
			holder.restoreButton = (ImageView) convertView.findViewById(R.id.item_note_restore);
			holder.noteLayout = convertView.findViewById(R.id.note_item_layout);
			holder.bookLayout = convertView.findViewById(R.id.note_book_item_layout);
			// Measuring with UNSPECIFIED specs gives the natural width of the back button strip
			// before any layout pass.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			holder.backWidthLayout.measure(w, h);
			float buttonWidth = holder.backWidthLayout.getMeasuredWidth();
			float  screenWidth = DensityUtil.getScreenWidth();
			LogUtils.log("wwwwwwwwwww" + buttonWidth + "\n" + screenWidth);
			// The swipe stops with the strip fully exposed. For example, a 1080px screen with a
			// 300px strip gives a left offset of 780.
			listView.setOffsetLeft(screenWidth - buttonWidth);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		itemView = convertView;

		// itemType 0 binds the note layout from noteInfo; any other value binds the notebook
		// layout from noteBook.
		NoteRecycle item = (NoteRecycle) items.get(position);
		if (item.itemType == 0) {
			NoteInfo noteInfo = item.noteInfo;
			holder.noteLayout.setVisibility(View.VISIBLE);
			holder.bookLayout.setVisibility(View.GONE);
			String extractText = noteInfo.getExtractText();
			// Prefers the local image path and falls back to the web image when the local path is
			// null.
			String extractImg = noteInfo.getExtractImg() == null ? noteInfo.getExtractWebImg() : noteInfo.getExtractImg();
			// Text wins over image: a note with both shows only its text, and a note with neither
			// hides the text, the image and the divider.
			if (extractText != null && !extractText.equals("")) {
				holder.noteHolder.extractText.setVisibility(View.VISIBLE);
				holder.noteHolder.extractImage.setVisibility(View.GONE);
				holder.noteHolder.dividerImage.setVisibility(View.VISIBLE);
				holder.noteHolder.extractText.setText(noteInfo.getExtractText());

			} else if (extractImg != null && !extractImg.equals("")) {
				holder.noteHolder.extractImage.setVisibility(View.VISIBLE);
				holder.noteHolder.extractText.setVisibility(View.GONE);
				holder.noteHolder.dividerImage.setVisibility(View.VISIBLE);
				if (!extractImg.startsWith("http") && !new File(extractImg).exists()) {
					// 不是网络地址且本地文件不存在时, 改用网络图片地址
					extractImg = noteInfo.getExtractWebImg();
				}
				// 先设置为显示loading图
				holder.noteHolder.extractImage.setImageResource(R.drawable.list_article_loading);
				ImageUtils.displayImage(extractImg, holder.noteHolder.extractImage, R.drawable.icon_wrongpic);
			} else {
				holder.noteHolder.extractText.setVisibility(View.GONE);
				holder.noteHolder.extractImage.setVisibility(View.GONE);
				holder.noteHolder.dividerImage.setVisibility(View.GONE);
			}

			// The divider shows only when both an extract and a comment are present, because this
			// branch hides it again when there is no comment.
			if (noteInfo.getCommentText() == null || noteInfo.getCommentText().equals("")) {
				holder.noteHolder.dividerImage.setVisibility(View.GONE);
				holder.noteHolder.commentText.setVisibility(View.GONE);

			} else {
				holder.noteHolder.commentText.setVisibility(View.VISIBLE);
				holder.noteHolder.commentText.setText(noteInfo.getCommentText());
			}

			// The source notebook is loaded by id on every bind, and the from text is only set
			// when that notebook exists.
			NoteBook noteBook = holder.outerAdapter.daoSession.getNoteBookDao().load(noteInfo.getNoteBookId());
			String fromText;
			if (noteBook != null) {
				fromText = holder.outerAdapter.context.getResources().getString(R.string.abstract_from_text);
				holder.noteHolder.fromText.setText(String.format(fromText, noteBook.getName()));
			}
		} else {
			NoteBook noteBook = item.noteBook;
			holder.noteLayout.setVisibility(View.GONE);
			holder.bookLayout.setVisibility(View.VISIBLE);
			// Author and publisher come from the linked Book; a missing book or an empty field
			// shows a single space instead.
			Book book = holder.outerAdapter.daoSession.getBookDao().load(noteBook.getBookId());
			holder.bookHolder.bookTitleText.setText(noteBook.getName());
			String template = null;
			if (book == null || TextUtils.isEmpty(book.getAuthor())) {
				holder.bookHolder.authorText.setText(" ");
			} else {
				template = holder.outerAdapter.context.getResources().getString(R.string.book_author);
				holder.bookHolder.authorText.setText(String.format(template, book.getAuthor()));
			}

			if (book == null || TextUtils.isEmpty(book.getPublisher())) {
				holder.bookHolder.publisherText.setText(" ");
			} else {
				template = holder.outerAdapter.context.getResources().getString(R.string.book_publisher);
				holder.bookHolder.publisherText.setText(String.format(template, book.getPublisher()));
			}
			ImageUtils.displayImage(noteBook.getCover(), holder.bookHolder.coverImage, R.drawable.cover_default);
			template = holder.outerAdapter.context.getResources().getString(R.string.number_of_notes_1);
			// The count covers getNoteListWithRecycle, and its digits are coloured. For 12 notes,
			// the span runs from the first index of "12" in the formatted text to that index plus
			// 2.
			String count = String.valueOf(noteBook.getNoteListWithRecycle().size());
			String allstr = String.format(template, count);
			SpannableStringBuilder style = new SpannableStringBuilder(allstr);
			int startValue = allstr.indexOf(count);
			int endValue = startValue + count.length();
			style.setSpan(new ForegroundColorSpan(holder.outerAdapter.context.getResources()
				.getColor(R.color.greenhight)), startValue, endValue,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.bookHolder.noteCountText.setText(style);
		}

		// Tags are rewritten on every bind because a recycled button would otherwise keep the
		// position of an earlier row.
		holder.deleteButton.setTag(position);
		holder.deleteButton.setOnClickListener(deleteClickListener);
		holder.restoreButton.setTag(position);
		holder.restoreButton.setOnClickListener(this.restoreClickListener);

		return itemView;
	}

	/**
	 * The listener is called after each confirmed delete and each restore, once the entry has left
	 * items.
	 */
	public final void setItemRemovedListener(OnItemRemovedListener listener) {
		itemRemovedListener = listener;
	}

	/**
	 * Only the dialog's cancel text is bound to this listener, so a click here just closes the
	 * dialog.
	 */
	@Override
	public final void onClick(View v) {
		dialog.cancel();
	}
}
