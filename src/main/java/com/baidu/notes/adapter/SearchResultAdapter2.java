/*
 * Backs a search result list with two sections, matching notebooks and then matching notes, each
 * led by a title row showing its result count. updateResults replaces both lists and the keyword;
 * getCount, getItem and getView each derive the section layout from the two list sizes alone, so
 * they must stay in agreement. getView builds title rows fresh, fills item rows through a
 * SearchResultHolder kept in the row tag, loads covers with the shared image loader, and uses
 * highlightKeyword to color the keyword in row text.
 */
package com.baidu.notes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.data.model.NoteBookSearchInfo;
import com.baidu.notes.data.model.NoteSearchInfo;
import com.baidu.rp.lib.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The default cover shows while loading, images are cached in memory and on disk, and corners
	 * are rounded with radius 200.
	 */
	private DisplayImageOptions imageOptions;

	private List bookResults = new ArrayList();
	private List noteResults = new ArrayList();
	/**
	 * Set by updateResults; highlightKeyword matches it case-insensitively, and a null or empty
	 * value turns highlighting off.
	 */
	private String keyword;

	public SearchResultAdapter2(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cover_default).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200)).build();
	}

	/**
	 * Both lists are copied into the adapter's own lists and a null list counts as empty. The
	 * keyword is stored before the redraw so rebuilt rows highlight the new term.
	 */
	public final void updateResults(String keyword, List bookresults,
			List noteresults) {
		this.keyword = keyword;
		bookResults.clear();
		noteResults.clear();
		if (bookresults != null)
			bookResults.addAll(bookresults);
		if (noteresults != null)
			noteResults.addAll(noteresults);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// Each non-empty section adds its items plus one title row; an empty section adds nothing,
		// not even a title. Example: 3 notebooks and 2 notes give 4 + 3 = 7 rows.
		int count = 0;

		if (bookResults != null && bookResults.size() > 0) {
			count = count + 1 + bookResults.size();// +1 for desc
		}
		if (noteResults != null && noteResults.size() > 0) {
			count = count + 1 + noteResults.size();// +1 for desc
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		// Title rows and positions outside the list yield null. With 3 notebooks and 2 notes,
		// positions 1 to 3 map to notebooks 0 to 2, position 4 is the note title, and position 5
		// maps to note 5 - 3 - 2 = 0. With one section, position p maps to item p - 1.
		Object item = null;

		if (bookResults != null && bookResults.size() > 0 && noteResults != null && noteResults.size() > 0) {
			if (position > 0 && position <= bookResults.size()) {
				item = bookResults.get(position - 1);
			} else if (bookResults.size() + 1 < position
					&& position < bookResults.size() + noteResults.size() + 2) {
				item = noteResults.get(position - bookResults.size() - 2);
			}
		} else if (bookResults != null && bookResults.size() > 0) {
			if (position > 0 && position <= bookResults.size()) {
				item = bookResults.get(position - 1);
			}
		} else if (noteResults != null && noteResults.size() > 0) {
			if (position > 0 && position <= noteResults.size()) {
				item = noteResults.get(position - 1);
			}
		}
		return item;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// A title sits at position 0 for whichever section comes first, and at notebooks + 1 for
		// the note title when notebooks exist. Title rows are inflated anew every time and get no
		// tag, so convertView is never reused for them.
		if (position == 0 || (bookResults.size() > 0 && position == bookResults.size() + 1)) {// 0
																				// 是书和笔记本的描述字段
			view = inflater.inflate(R.layout.searchresult_lv_title_item, null);
			TextView titleView = (TextView) view.findViewById(R.id.searchresult_title);
			ImageView divider = (ImageView) view.findViewById(R.id.searchresult_title_divider);

			String title = null;

			int resultnum = 0;

			// Position 0 is the notebook title only when notebooks exist; otherwise it is the note
			// title. The divider shows only above the second title, separating it from the
			// notebook rows.
			if (position == 0 && bookResults.size() > 0) {// 笔记本描述
				resultnum = bookResults.size();
				title = String.format(context.getString(R.string.searchresult_title_notebook), resultnum);
				divider.setVisibility(View.GONE);
			} else {
				resultnum = noteResults.size();
				title = String.format(context.getString(R.string.searchresult_title_note), resultnum);
				if (position == 0) {
					divider.setVisibility(View.GONE);
				} else {
					divider.setVisibility(View.VISIBLE);
				}
			}

			// The count is found by its first occurrence as text in the formatted title and only
			// those characters are colored.
			int tempstart = title.indexOf(String.valueOf(resultnum));
			int tempend = tempstart + String.valueOf(resultnum).length();

			SpannableStringBuilder msg = new SpannableStringBuilder(title);

			msg.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.greenhight)), tempstart,
					tempend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			LogUtils.log(msg + "");
			titleView.setText(msg);
		} else if (bookResults.size() > 0 && position > 0 && position <= bookResults.size()) {// 笔记本数据
			// newView
			SearchResultHolder holder;

			if (view == null) {
				view = inflater.inflate(R.layout.searchresult_lv_item, null);

				holder = new SearchResultHolder(this);

				holder.cover = (ImageView) view.findViewById(R.id.searchresult_bookcover);
				holder.nameView = (TextView) view.findViewById(R.id.searchresult_bookname);
				holder.authorView = (TextView) view.findViewById(R.id.searchresult_bookauthor);
				holder.publisherView = (TextView) view.findViewById(R.id.searchresult_bookpublic);
				holder.dividerView = (ImageView) view.findViewById(R.id.searchresult_end_divider);

				view.setTag(holder);
			} else {
				holder = (SearchResultHolder) view.getTag();

				// Title rows carry no tag, so a recycled title row arrives with a null holder; a
				// fresh item layout and an empty holder replace it, and the null checks below look
				// up every view the holder lacks.
				if (holder == null) {
					view = inflater.inflate(R.layout.searchresult_lv_item, null);
					holder = new SearchResultHolder(this);
				}
				if (holder.cover == null) {
					holder.cover = (ImageView) view.findViewById(R.id.searchresult_bookcover);
				}
				if (holder.nameView == null) {
					holder.nameView = (TextView) view.findViewById(R.id.searchresult_bookname);
				}
				if (holder.authorView == null) {
					holder.authorView = (TextView) view.findViewById(R.id.searchresult_bookauthor);
				}
				if (holder.publisherView == null) {
					holder.publisherView = (TextView) view.findViewById(R.id.searchresult_bookpublic);
				}
				if (holder.dividerView == null) {
					holder.dividerView = (ImageView) view.findViewById(R.id.searchresult_end_divider);
				}
			}

			// process data
			NoteBookSearchInfo nbook = (NoteBookSearchInfo) bookResults.get(position - 1);

			LogUtils.log(nbook.toString());
			ImageLoader.getInstance().displayImage(nbook.getCover(), holder.cover, imageOptions);
			holder.authorView.setVisibility(View.VISIBLE);
			holder.publisherView.setVisibility(View.VISIBLE);
			// The notebook path never stores the note content view in the holder, so it is looked
			// up and hidden here, since a recycled note row may have left it visible.
			view.findViewById(R.id.searchresult_notecontent).setVisibility(View.GONE);

			String name = nbook.getName();
			// Only the first field containing the keyword is highlighted, in the order name,
			// author, publisher; after a match, later fields get plain formatted text. Author and
			// publisher are searched from where their value starts in the formatted label.
			boolean isHightlight = highlightKeyword(holder.nameView, name, name, false);

			if (!isHightlight) {
				holder.nameView.setText(name);
			}

			String author = nbook.getAuthor();

			if (TextUtils.isEmpty(author)) {
				holder.authorView.setText("");
			} else {
				String authordesc = String.format(context.getString(R.string.book_author), author);

				if (!isHightlight) {
					isHightlight = highlightKeyword(holder.authorView, author, authordesc, false);
					if (!isHightlight) {
						holder.authorView.setText(authordesc);
					}
				} else {
					holder.authorView.setText(authordesc);
				}
			}

			String publisher = nbook.getPublisher();

			if (TextUtils.isEmpty(publisher)) {
				holder.publisherView.setText("");
			} else {
				String publisherdesc =
						String.format(context.getString(R.string.book_publisher), publisher);

				if (!isHightlight) {
					isHightlight =
							highlightKeyword(holder.publisherView, publisher, publisherdesc, false);
					if (!isHightlight) {
						holder.publisherView.setText(publisherdesc);
					}
				} else {
					holder.publisherView.setText(publisherdesc);
				}
			}
			// 控制title下，最后一个笔记本显示分隔线,否则不显示
			if (position == this.getCount() - 1) {
				holder.dividerView.setVisibility(View.VISIBLE);
			} else {
				holder.dividerView.setVisibility(View.GONE);
			}
		} else if ((noteResults.size() > 0)
				&& ((bookResults.size() > 0 && bookResults.size() + 1 < position && position < bookResults.size() + noteResults.size() + 2) || (bookResults.size() == 0 && position > 0 && position <= noteResults.size()))) {// 笔记数据
LogUtils.log("getNoteView");
// newView
			SearchResultHolder holder;

			if (view == null) {
				view = inflater.inflate(R.layout.searchresult_lv_item, null);

				holder = new SearchResultHolder(this);

				holder.cover = (ImageView) view.findViewById(R.id.searchresult_bookcover);
				holder.nameView = (TextView) view.findViewById(R.id.searchresult_bookname);
				holder.authorView = (TextView) view.findViewById(R.id.searchresult_bookauthor);
				holder.publisherView = (TextView) view.findViewById(R.id.searchresult_bookpublic);
				holder.noteContentView = (TextView) view.findViewById(R.id.searchresult_notecontent);
				holder.dividerView = (ImageView) view.findViewById(R.id.searchresult_end_divider);

				view.setTag(holder);
			} else {
				holder = (SearchResultHolder) view.getTag();

				if (holder == null) {
					view = inflater.inflate(R.layout.searchresult_lv_item, null);
					holder = new SearchResultHolder(this);
				}
				if (holder.cover == null) {
					holder.cover = (ImageView) view.findViewById(R.id.searchresult_bookcover);
				}
				if (holder.nameView == null) {
					holder.nameView = (TextView) view.findViewById(R.id.searchresult_bookname);
				}
				if (holder.authorView == null) {
					holder.authorView = (TextView) view.findViewById(R.id.searchresult_bookauthor);
				}
				if (holder.publisherView == null) {
					holder.publisherView = (TextView) view.findViewById(R.id.searchresult_bookpublic);
				}
				if (holder.noteContentView == null) {
					holder.noteContentView = (TextView) view.findViewById(R.id.searchresult_notecontent);
				}
				if (holder.dividerView == null) {
					holder.dividerView = (ImageView) view.findViewById(R.id.searchresult_end_divider);
				}
			}

			// process data
			int index = position - 1;

			// Example: with 3 notebooks, position 5 gives index 4 - 3 - 1 = 0, the first note;
			// with no notebooks, position 1 gives index 0.
			if (bookResults.size() > 0) {
				index = index - bookResults.size() - 1;//+1 for desc
			}

			NoteSearchInfo nbook = (NoteSearchInfo) noteResults.get(index);

			LogUtils.log(nbook.toString());
			ImageLoader.getInstance().displayImage(nbook.getNotebookCover(), holder.cover, imageOptions);

			String name = nbook.getNotebookName();

			// Note rows show the notebook name and cover without highlighting and hide the author
			// and publisher lines, which a recycled notebook row may have left visible.
			holder.nameView.setText(name);

			holder.authorView.setVisibility(View.GONE);
			holder.publisherView.setVisibility(View.GONE);

			String note_content = nbook.getNoteContent();
			String note_comment = nbook.getNoteComment();

			// A null content or comment is left null for the checks below. Newlines become spaces
			// so each field stays one line.
			if (note_content != null)
				note_content = note_content.trim().replace('\n', ' ');
			if (note_comment != null)
				note_comment = note_comment.trim().replace('\n', ' ');
			// Hidden first so a row whose text lacks the keyword, or that has neither content nor
			// comment, shows nothing left over from a recycled row.
			holder.noteContentView.setVisibility(View.GONE);

			// When both content and comment are present, the both-format label is used but only
			// the content is passed to it and searched; the comment is used only when there is no
			// content.
			if ((note_content != null) && (!TextUtils.isEmpty(note_content)) && (note_comment != null)
					&& (!TextUtils.isEmpty(note_comment))) {
				String originnotecontent =
						String.format(context.getString(R.string.searchresult_note_both), note_content);

				LogUtils.log(originnotecontent);
				// The view is made visible only when the keyword is found. Otherwise it stays
				// hidden.
				if (highlightKeyword(holder.noteContentView, note_content, originnotecontent, true)) {
					holder.noteContentView.setVisibility(View.VISIBLE);
				}
			} else if (note_content != null && !TextUtils.isEmpty(note_content)) {
				String originnotecontent =
						String.format(context.getString(R.string.searchresult_note_content), note_content);

				LogUtils.log(originnotecontent);
				if (highlightKeyword(holder.noteContentView, note_content, originnotecontent, true)) {
					holder.noteContentView.setVisibility(View.VISIBLE);
				}
			} else if (note_comment != null && !TextUtils.isEmpty(note_comment)) {
				String originnotecontent =
						String.format(context.getString(R.string.searchresult_note_comment), note_comment);

				LogUtils.log(originnotecontent);
				if (highlightKeyword(holder.noteContentView, note_comment, originnotecontent, true)) {
					holder.noteContentView.setVisibility(View.VISIBLE);
				}
			}
			// 控制title下，最后一个笔记本显示分隔线,否则不显示
			if (position == this.getCount() - 1) {
				holder.dividerView.setVisibility(View.VISIBLE);
			} else {
				holder.dividerView.setVisibility(View.GONE);
			}
		} else {// error
			LogUtils.log("noView! " + position);
			view = null;
		}
		return view;
	}

	/**
	 * Colors red the first case-insensitive keyword match at or after where origin starts inside
	 * display, sets the text and returns true. Returns false without touching the view when any
	 * string is null or empty or no match is found.
	 */
	private boolean highlightKeyword(TextView view, String origin, String display, boolean isNoteContent) {
		if (keyword != null && !"".equals(keyword) && origin != null && !"".equals(origin) 
		&& display != null && !"".equals(display)) {
			int originaltempstart = display.indexOf(origin);
			// Starting the search at origin's position keeps a keyword that appears in the label
			// text before the value from matching.
			int tempstart = display.toLowerCase().indexOf(keyword.toLowerCase(),originaltempstart);

			if (tempstart < 0) {
				return false;
			} else {
				int tempend = 0;

				// Long values with a late match are shortened so the match stays visible: the
				// label before origin, then "...", then either the last 25 characters when the
				// match lies within 20 of the end, or the text from 5 characters before the match.
				// Example: display equal to a 60-character origin with the keyword at 40 becomes
				// "..." plus characters from 35, and the keyword is found again at 3 + 5 = 8.
				if (tempstart > 20 && origin.length() > 25) {
					if (display.length() - tempstart < 20) {
						display =
								display.substring(0, originaltempstart) + "..."
										+ display.substring(display.length() - 25);
					} else {
						display =
								display.substring(0, originaltempstart) + "..." + display.substring(tempstart - 5);
					}
					tempstart = display.toLowerCase().indexOf(keyword.toLowerCase(),originaltempstart);
				}
				tempend = tempstart + keyword.length();

				SpannableStringBuilder ss = new SpannableStringBuilder(display);

				ss.setSpan(new ForegroundColorSpan(Color.RED), tempstart, tempend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				if (isNoteContent) {// 如果是笔记的话
					// Gray covers only the label from index 0 to where origin begins, leaving the
					// note text in its default color apart from the red match.
					int grayColor = context.getResources().getColor(R.color.gray_light_text_color);
					ss.setSpan(new ForegroundColorSpan(grayColor), 0, originaltempstart,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}

				view.setText(ss);
				return true;
			}
		} else {
			return false;
		}

	}
}
