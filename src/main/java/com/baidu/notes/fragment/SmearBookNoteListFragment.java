/*
 * Shows the notes of one notebook: a header with cover, title, author, publisher, note count and
 * two sort controls, a swipeable list, and a second copy of the sort bar laid over the list.
 * onResume posts a reload, and refreshNoteBook reads the id saved under "noteBookId", fills the
 * header and posts a NoteLoadTask that queries the notes and reports back through the handler.
 * Sort state lives in sortOrder, timeDesc and numberDesc; the package's click listeners change it
 * and updateSortIndicators mirrors it onto the overlay. The share button shares a synced notebook
 * directly and otherwise offers to sync it first.
 */
package com.baidu.notes.fragment;

import de.greenrobot.dao.Property;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.activity.CustomNoteBookActivity;
import com.baidu.notes.activity.MainActivity;
import com.baidu.notes.adapter.NoteListAdapter;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.cloundsync.SyncManager;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.util.NoteSorter;
import com.baidu.notes.util.ShareManager;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.base.BaseFragment;
import com.baidu.rp.lib.util.DensityUtil;
import com.baidu.rp.lib.util.NetworkUtils;
import com.baidu.rp.lib.util.PrefsStore;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SmearBookNoteListFragment extends BaseFragment implements
		View.OnClickListener {
	private View noteHeader;
	private LinearLayout sortByNumberLayout;
	private LinearLayout sortByTimeLayout;
	ImageView sortByNumberImage, sortByTimeImage;
	TextView sortByNumberText, sortByTimeText, numOfNotes;
	ImageView bookCover;
	TextView bookTitle;
	TextView bookAuthor;
	TextView bookPublisher;
	ImageView noContentImage;
	private TextView titleBarTitle;

	private DisplayImageOptions coverOptions;
	private FrameLayout listViewLayout;
	MainActivity mainActivity;
	SwipeListView noteList;
	/**
	 * The notes shown in the list; NoteLoadTask clears and refills it, and the sort listeners
	 * reorder it in place.
	 */
	List<NoteInfo> notes;
	// 当前的笔记本id
	long noteBookId;
	NoteListAdapter adapter;
	/**
	 * A NoteListHandler created in the constructor; NoteLoadTask sends it message 1 when notes
	 * were loaded and 2 when none were.
	 */
	Handler handler;

	private TextView bookEditButton;
	private TextView bookShareButton;
	Bitmap shareCover;
	private final int requestCode = 1001;
    /**
     * Built the first time an unsynced notebook is shared, then reused.
     */
    CustomDialog noIdWarnDialog;
	// 时间排序：为true时下一次点击按降序排列
	boolean timeDesc = true;
	// 页码排序：为true时下一次点击按升序排列
	boolean numberDesc = true;
	NoteSorter noteSorter = new NoteSorter();
	/**
	 * Overlay copy of the sort bar, added over the list in onCreateView and hidden there;
	 * updateSortIndicators keeps it matching the header.
	 */
	ViewGroup headerBottom = null;
	/**
	 * Holds one of "original", "time_desc", "time_asce", "number_desc" or "number_asce"; loadNotes
	 * sorts by it and updateSortIndicators highlights from it.
	 */
	String sortOrder = "original";
	DaoSession daoSession;
	boolean pendingRefresh = false;

	public SmearBookNoteListFragment() {
		handler = new NoteListHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// coverTempPath is static, so each onCreate overwrites it for every instance;
		// refreshNoteBook deletes the file at this path.
		coverTempPath = getActivity().getCacheDir().getPath()
				+ "/temp_book_info.png";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		daoSession = DaoMaster.getDefaultDaoSession(getActivity());

		coverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_default).cacheInMemory(true)
                .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200)).build();
		View layout = inflater.inflate(R.layout.activity_note_list, null);
		titleBarTitle = (TextView) layout.findViewById(R.id.title_bar_book_title);
		noContentImage = (ImageView) layout.findViewById(R.id.note_nocontent);
		layout.findViewById(R.id.btn_back).setOnClickListener(this);
		noteList = (SwipeListView) layout.findViewById(R.id.note_list);
		listViewLayout = (FrameLayout) layout
				.findViewById(R.id.note_list_view_layout);
		LayoutInflater activityInflater = LayoutInflater.from(getActivity());
		View headerLayout = activityInflater.inflate(R.layout.note_list_header, null);
		bookCover = (ImageView) headerLayout.findViewById(R.id.book_cover);
		bookTitle = (TextView) headerLayout.findViewById(R.id.book_title);
		bookAuthor = (TextView) headerLayout.findViewById(R.id.book_author);
		bookPublisher = (TextView) headerLayout
				.findViewById(R.id.book_publisher);
		numOfNotes = (TextView) headerLayout.findViewById(R.id.num_of_notes);
		noteHeader = headerLayout.findViewById(R.id.note_header);
		sortByNumberLayout = (LinearLayout) headerLayout
				.findViewById(R.id.sort_by_number);
		sortByTimeLayout = (LinearLayout) headerLayout
				.findViewById(R.id.sort_by_time);
		sortByNumberImage = (ImageView) headerLayout
				.findViewById(R.id.sort_by_number_image);
		sortByTimeImage = (ImageView) headerLayout
				.findViewById(R.id.sort_by_time_image);
		sortByNumberText = (TextView) headerLayout
				.findViewById(R.id.sort_by_number_text);
		sortByTimeText = (TextView) headerLayout
				.findViewById(R.id.sort_by_time_text);
		bookEditButton = (TextView) headerLayout.findViewById(R.id.book_edit);
		bookShareButton = (TextView) headerLayout.findViewById(R.id.book_share);
		// The list opens sorted by time, newest first, so the time control is highlighted with the
		// descending arrow and timeDesc is false, which makes the first time tap sort ascending.
		sortByTimeText.setTextColor(getResources().getColor(
				R.color.bule_lind_pressed_color));
		sortByTimeImage.setImageResource(R.drawable.sort_desc);
		timeDesc = false;

		// Below Jelly Bean the edit and share buttons get a fixed background drawable and link
		// colour.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			bookEditButton.setBackgroundResource(R.drawable.btn144x52_normal);
			bookShareButton.setBackgroundResource(R.drawable.btn144x52_normal);
			bookEditButton.setTextColor(getResources().getColor(
					R.color.bule_link_normal_and_pressed_color));
			bookShareButton.setTextColor(getResources().getColor(
					R.color.bule_link_normal_and_pressed_color));
		}

		bookEditButton.setOnClickListener(this);
		bookShareButton.setOnClickListener(this);
		sortByNumberLayout.setOnClickListener(new PageSortClickListener(this));
		sortByTimeLayout.setOnClickListener(new TimeSortClickListener(this));
		// As the list's header view, the book header scrolls together with the notes.
		noteList.addHeaderView(headerLayout);

		View footerView = new View(getActivity());
		// A transparent spacer 65 dp tall ends the list; at density 2.0 that is 130 pixels.
		int footerHeight = (int) (65 * DensityUtil.getDensity());
		footerView.setLayoutParams(new AbsListView.LayoutParams(100, (int) footerHeight));
		footerView.setBackgroundColor(Color.TRANSPARENT);
		noteList.addFooterView(footerView);

		LayoutInflater inflate = LayoutInflater.from(getActivity());
		headerBottom = (ViewGroup) inflate.inflate(
				R.layout.note_list_header_bottom, null);
		listViewLayout.addView(headerBottom);
		headerBottom.setVisibility(View.GONE);
		noteList.setOnScrollListener(new ListScrollListener(this));
		noteList.setSwipeListViewListener(new SwipeItemListener(this));
		return layout;
	}

	@Override
	public void onResume() {
        super.onResume();
		// Posting instead of calling directly defers the reload to a later pass of the handler's
		// message queue.
		handler.post(new ReloadRunnable(this));
	}

	// 恢复按时间降序排列，重新读取当前笔记本的信息并加载笔记列表
	static void refreshNoteBook(SmearBookNoteListFragment fragment) {
		fragment.sortByTimeText.setTextColor(fragment.getResources().getColor(
				R.color.bule_link_normal_and_pressed_color));
		fragment.sortByTimeImage.setImageResource(R.drawable.sort_desc);
		fragment.sortByNumberText.setTextColor(fragment.getResources().getColor(
				R.color.graywhite_bh_color));
		fragment.sortByNumberImage.setImageResource(R.drawable.sort_normal);
		fragment.timeDesc = false;
		fragment.sortOrder = "time_desc";
		fragment.updateSortIndicators();
		// -1 is the fallback when no id was saved; a changed id resets the cover to the default
		// before the new one loads.
		long savedNoteBookId = PrefsStore.getLong("noteBookId", -1L);
		if (savedNoteBookId != fragment.noteBookId) {
			fragment.noteBookId = savedNoteBookId;
			if (fragment.bookCover != null) {
				fragment.bookCover.setBackgroundResource(R.drawable.cover_default);
			}
		}
		// The load task is posted rather than run here, and it re-reads the id itself through
		// checkNoteBookExists.
		fragment.handler.post(new NoteLoadTask(fragment));
		File file = new File(coverTempPath);
		if (file.exists()) {
			file.delete();
		}
		fragment.bookCover.setBackgroundResource(R.drawable.cover_default);
		if (fragment.daoSession == null) {
			fragment.daoSession = DaoMaster.getDefaultDaoSession(fragment.getActivity());
		}
		NoteBook noteBook = fragment.daoSession.getNoteBookDao().load(fragment.noteBookId);
		// An id with no notebook row hides the header text, cover and list instead of showing
		// stale details.
		if (noteBook == null) {
			fragment.bookTitle.setVisibility(View.GONE);
			fragment.bookAuthor.setVisibility(View.GONE);
			fragment.bookPublisher.setVisibility(View.GONE);
			fragment.numOfNotes.setVisibility(View.GONE);
			fragment.noteList.setVisibility(View.GONE);
			fragment.bookCover.setVisibility(View.GONE);
		} else {
			Book book = fragment.daoSession.getBookDao().load(noteBook.getBookId());
			// The cover loads asynchronously, and CoverLoadListener receives the result.
			ImageLoader.getInstance().displayImage(noteBook.getCover(), fragment.bookCover,
					new CoverLoadListener(fragment));
			fragment.bookTitle.setText(noteBook.getName());
			// Author and publisher are filled from the linked Book through format strings, or
			// blanked when the Book is missing or the field is empty.
			if (book != null && !TextUtils.isEmpty(book.getAuthor())) {
				String authorFormat = fragment.getResources().getString(R.string.book_author);
				fragment.bookAuthor.setText(String.format(authorFormat, book.getAuthor()));
			} else {
				fragment.bookAuthor.setText("");
			}
			if (book != null && !TextUtils.isEmpty(book.getPublisher())) {
				String publisherFormat = fragment.getResources().getString(R.string.book_publisher);
				fragment.bookPublisher.setText(String.format(publisherFormat, book.getPublisher()));
			} else {
				fragment.bookPublisher.setText("");
			}
			fragment.showNoteCount(noteBook);
			fragment.bookTitle.setVisibility(View.VISIBLE);
			fragment.bookAuthor.setVisibility(View.VISIBLE);
			fragment.bookPublisher.setVisibility(View.VISIBLE);
			fragment.numOfNotes.setVisibility(View.VISIBLE);
			fragment.noteList.setVisibility(View.VISIBLE);
			fragment.bookCover.setVisibility(View.VISIBLE);
		}
	}

	// 重新读取笔记本id，笔记本不存在时切换标签页
	static void checkNoteBookExists(SmearBookNoteListFragment fragment) {
		// Runs only while attached to an activity; tab 1 is also the tab navigateBack returns to
		// when the activity was not opened from search.
		if (fragment.getActivity() != null) {
			fragment.noteBookId = PrefsStore.getLong("noteBookId", -1L);
			if (fragment.daoSession.getNoteBookDao().load(fragment.noteBookId) == null) {
				if (fragment.mainActivity == null) {
					fragment.mainActivity = (MainActivity) fragment.getActivity();
				}

				fragment.mainActivity.setCurrentTab(1);
			}
		}
	}

	/**
	 * Mirrors sortOrder onto the overlay sort bar. Either number value highlights page-number sort
	 * with its arrow; anything else, "original" included, highlights time sort, with an ascending
	 * arrow only for "time_asce". It also copies the header's note count text and attaches fresh
	 * SortPageClickListener and SortTimeClickListener instances holding the overlay's views on
	 * every call.
	 */
	final void updateSortIndicators() {
		TextView headerNumOfNotes = (TextView) headerBottom
				.findViewById(R.id.num_of_notes);
		LinearLayout headerSortByNumber = (LinearLayout) headerBottom
				.findViewById(R.id.sort_by_number);
		LinearLayout headerSortByTime = (LinearLayout) headerBottom
				.findViewById(R.id.sort_by_time);
		ImageView headerNumberImage = (ImageView) headerBottom
				.findViewById(R.id.sort_by_number_image);
		ImageView headerTimeImage = (ImageView) headerBottom
				.findViewById(R.id.sort_by_time_image);
		TextView headerNumberText = (TextView) headerBottom
				.findViewById(R.id.sort_by_number_text);
		TextView headerTimeText = (TextView) headerBottom.findViewById(R.id.sort_by_time_text);
		if (sortOrder == "number_asce" || sortOrder == "number_desc") {
			headerNumberText.setTextColor(getResources().getColor(
					R.color.bule_lind_pressed_color));
			headerTimeText.setTextColor(getResources().getColor(
					R.color.graywhite_bh_color));
			headerTimeImage.setImageResource(R.drawable.sort_normal);
			if (sortOrder == "number_asce") {
				headerNumberImage.setImageResource(R.drawable.sort_asce);
			} else {
				headerNumberImage.setImageResource(R.drawable.sort_desc);
			}
		} else {
			headerTimeText.setTextColor(getResources().getColor(
					R.color.bule_lind_pressed_color));
			headerNumberText.setTextColor(getResources().getColor(
					R.color.graywhite_bh_color));
			headerNumberImage.setImageResource(R.drawable.sort_normal);
			if (sortOrder == "time_asce") {
				headerTimeImage.setImageResource(R.drawable.sort_asce);
			} else {
				headerTimeImage.setImageResource(R.drawable.sort_desc);
			}
		}
		headerNumOfNotes.setText(numOfNotes.getText());
		headerSortByNumber.setOnClickListener(new SortPageClickListener(
				this, headerNumberText, headerTimeText, headerTimeImage,
				headerNumberImage));
		headerSortByTime.setOnClickListener(new SortTimeClickListener(this,
				headerTimeText, headerNumberText, headerNumberImage,
				headerTimeImage));
	}

	/**
	 * Builds the note count line from the number_of_notes format and colours the first occurrence
	 * of the count. For example, if the formatted text were "Notes: 12", indexOf would give start
	 * 7 and end 9; a matching digit sequence earlier in the text would take the colour instead.
	 * updateSortIndicators then copies the new text onto the overlay.
	 */
	public final void showNoteCount(NoteBook mainNoteBook) {
		final String html = this.getResources().getString(R.string.number_of_notes);
		final String count = String.valueOf(mainNoteBook.getNoteList().size());
        final String words = String.format(html, count);
        SpannableStringBuilder style = new SpannableStringBuilder(words);
        int start = words.indexOf(count);
        int end = start + count.length();
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.greenhight)), start, end, 0x00000022);
		numOfNotes.setText(style);
		updateSortIndicators();
	}

	// 尚未显示过左滑提示阴影时显示
	static void showSlideShadowIfNeeded(SmearBookNoteListFragment fragment) {
		if (!PrefsStore.getBoolean("noteSlideLeftShadowShowed", false)) {
			fragment.switchMainTab(View.VISIBLE);
		}
	}

	/**
	 * Sets the main activity's shadow visibility and caches the MainActivity reference on first
	 * use.
	 */
	private void switchMainTab(int visibility) {
		if (mainActivity == null) {
			mainActivity = (MainActivity) getActivity();
		}
		mainActivity.setShadowVisibility(visibility);
	}

	// 查询笔记本中状态不为2、4、5的笔记，并按当前排序方式排列
	static List<NoteInfo> loadNotes(SmearBookNoteListFragment fragment, long noteBookId) {
		// The query returns the newest update first. Each note id becomes a NoteInfo built with
		// the activity, and the final sortNotes call with sortOrder lets a reload keep the order
		// the user chose.
		List<NoteInfo> new_list = new ArrayList<NoteInfo>();
		List notes = DaoMaster.getDefaultDaoSession(fragment.getActivity())
				.getNoteDao().queryBuilder().where(
				NoteDao.Properties.NotebookId.eq(Long.valueOf(noteBookId)),
				NoteDao.Properties.State.notEq(Integer.valueOf(2)),
				NoteDao.Properties.State.notEq(Integer.valueOf(4)),
				NoteDao.Properties.State.notEq(Integer.valueOf(5))).orderDesc(
				new Property[] { NoteDao.Properties.UpdateTime }).list();
		int ln = notes.size();
		for (int i1 = 0; i1 < ln; i1++) {
			long l = ((Note) notes.get(i1)).getId().longValue();
			new_list.add(new NoteInfo(l, fragment.getActivity()));
		}
		fragment.noteSorter.sortNotes(new_list, fragment.sortOrder);
		return new_list;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			navigateBack();
			break;
		case R.id.book_edit:
			StatService.onEvent(getActivity(),
					"notelist_notebook_edit", "笔记列表-编辑笔记本");
			// Opens the notebook editor with request code 101, passing the loaded notebook and an
			// edit flag, and slides it in from the bottom.
			Intent intent = new Intent();
			NoteBook noteBook = daoSession.getNoteBookDao().load(noteBookId);
			intent.putExtra("isEdit", true);
			intent.putExtra("noteBook", noteBook);
			intent.setClass(getActivity(), CustomNoteBookActivity.class);
			startActivityForResult(intent, 101);
			getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.keep);
			break;
		case R.id.book_share:
			StatService.onEvent(getActivity(),
					"notelist_notebook_share", "笔记列表-笔记本分享");
			// Sharing needs a network connection; without one, only a toast is shown.
			if(!NetworkUtils.isNetworkConnected(getActivity())) {
				Toast.makeText(getActivity(), "无法连接网络", Toast.LENGTH_LONG).show();
				break;
			}

			NoteBook book = daoSession.getNoteBookDao().load(noteBookId);
			if (book == null) {
				Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_LONG).show();
			} else {
				// The default cover bitmap is decoded once and kept in shareCover for later
				// shares.
				if (shareCover == null) {
					shareCover = BitmapFactory.decodeResource(getResources(), R.drawable.cover_default);
				}
				// A server id means the notebook has synced, so it is shared at once; otherwise a
				// warning dialog offers to sync before sharing.
				if (book.getNotebookServerId() != null) {
					ShareManager.getInstance().shareNoteBook(getActivity(), book, shareCover);
				} else {
					Rect outRect = new Rect();
					getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
					// The syncing dialog cannot be closed by an outside touch and spins its image
					// with an animation set to 1000 ms.
					final CustomDialog syncingDialog = new CustomDialog(getActivity(), R.layout.dialog_syncing);
					syncingDialog.setCanceledOnTouchOutside(false);
					final ImageView syncingImg = (ImageView) syncingDialog.findViewById(R.id.syncing_img);
					Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_clockwise);
					animation.setDuration(1000);
					syncingImg.startAnimation(animation);
					// SyncResultHandler receives the sync outcome together with the syncing dialog
					// and the notebook.
					SyncManager sync = SyncManager.getInstance(new SyncResultHandler(this, syncingDialog, book));
					if (noIdWarnDialog == null) {
						noIdWarnDialog = new CustomDialog(getActivity(), -1.0, R.layout.dialog_hint_confirm);
						noIdWarnDialog.setCanceledOnTouchOutside(false);
						((TextView)noIdWarnDialog.findViewById(R.id.dialog_title)).setText(getResources()
                                .getString(R.string.notebook_share_noid_warn_msg));
						((TextView)noIdWarnDialog.findViewById(R.id.dialog_confirm_txt)).setText(getResources().
								getString(R.string.sync_and_share));
						noIdWarnDialog.findViewById(R.id.dialog_confirm).setOnClickListener(new SyncClickListener(this, syncingDialog, sync));
						noIdWarnDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new CancelClickListener(this));
					}
					// Showing the dialog only when it is not already showing avoids stacking it on
					// repeated taps.
					if (!noIdWarnDialog.isShowing()) {
						noIdWarnDialog.show();
					}
				}
			}
			break;
        default:
            break;
		}
	}

	@Override
	public final boolean consumesBackPress() {
        // Every back press runs navigateBack first, and the superclass decides whether it counts
        // as consumed.
        navigateBack();
        return super.consumesBackPress();
	}

	/**
	 * Resets sorting to "original". When the activity was opened from search it closes with a
	 * slide animation; otherwise it switches to tab 1 and scrolls the list to its top.
	 */
	private void navigateBack() {
		resetSortState();
		resetSortIcons();
		sortOrder = "original";
		if (mainActivity == null) {
			mainActivity = (MainActivity) getActivity();
		}
		if (mainActivity.getIntent().getBooleanExtra("fromSearch",
				false)) {
			mainActivity.finish();
			getActivity().overridePendingTransition(R.anim.page_left_in,
					R.anim.page_right_out);
		} else {
			mainActivity.setCurrentTab(1);
			noteList.setSelection(0);
		}
	}

	/**
	 * Greys both sort controls, sets sortOrder to "original", closes any swiped-open item and
	 * hides the main activity's shadow.
	 */
	public final void resetSortState() {
		resetSortIcons();
		sortOrder = "original";
		noteList.closeOpenedItems();
		switchMainTab(View.GONE);
	}

	private void resetSortIcons() {
		sortByNumberImage.setImageResource(R.drawable.sort_normal);
		sortByNumberText.setTextColor(getResources().getColor(
				R.color.graywhite_bh_color));
		sortByTimeImage.setImageResource(R.drawable.sort_normal);
		sortByTimeText.setTextColor(getResources().getColor(
				R.color.graywhite_bh_color));

	}

	/**
	 * Shared by all instances and set in onCreate to a file in the activity's cache directory.
	 */
	public static String coverTempPath = "";
}
