/*
 * Shows a note before it is saved, or while it is edited: an image or text excerpt, a comment, a
 * page number and a target notebook. It writes these to the local database as one note row plus
 * one content row per piece. loadIntentExtras picks one of three entry paths (recognition mode,
 * editing a passed NoteInfo, or a brand-new note) and sets abstractMode, which applyAbstractMode
 * turns into visible views: 0 shows the image, 1 the editable text, 2 only the comment. Child
 * activities report back through onActivityResult with custom result codes that refresh those
 * fields. The done button routes to saveNewNote, updateExistingNote or an in-place update of a
 * recognition note, then shows a save dialog and schedules a timer task two seconds later.
 */
package com.baidu.notes.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.data.BookDao;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.NoteContentDao;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.data.model.NoteContent;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.util.ImageUtils;
import com.baidu.notes.util.NoteBookRepository;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.notes.widget.InnerScrollView;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.DensityUtil;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.PrefsStore;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class PreviewNoteActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Minimum comment-box height in comment-only mode (2), where the comment is the whole note;
	 * MIN_HEIGHT_IMG is used in modes 0 and 1.
	 */
	static final int MIN_HEIGHT_TEXT = 200;
	static final int MIN_HEIGHT_IMG = 40;
	/**
	 * Intent extra keys read by loadIntentExtras and onActivityResult and written by onClick;
	 * callers must use the same strings.
	 */
	public static final String EXTRA_KEY_NOTE = "note";
	public static final String EXTRA_KEY_PIC_URL = "pic_path";
	public static final String EXTRA_KEY_RECOGNITION_MODE = "recognition_mode";
	public static final String EXTRA_KEY_ABSTRACT_MODE = "abstract_mode";
	public static final String EXTRA_KEY_OCR_ID = "ocrid";
	public static final String EXTRA_KEY_ABSTRACT_TEXT = "text";
	public static final String EXTRA_KEY_NOTE_SENTIMENT = "notesentiment";
	public static final String EXTRA_KEY_PAGE_NUMBER = "pagenumber";
	public static final String EXTRA_KEY_NOTEBOOK_ID = "notebookid";
	public static final String EXTRA_KEY_IMAGE_NOTE_ID = "imagenoteid";
	public static final String EXTRA_KEY_LONG_PRESSED_TAKEPIC_BTN = "long_pressed_takepicture_btn";
	public static final String EXTRA_KEY_SHOULD_RETURN = "should_go_back";
	public static final String EXTRA_KEY_TRANSFER_NOTE = "transfernote";
	public static final String EXTRA_KEY_BOOK_NAME = "bookName";
	public static final String EXTRA_KEY_FOR_APPEND_NOTE = "append_note";
	public static final String EXTRA_KEY_NOTEBOOK_ID_FOR_LIST = "noteBookId";
	/**
	 * Every child activity here is started with this one request code, so onActivityResult tells
	 * the cases apart only by resultCode.
	 */
	public static final int REQUEST_CODE = 1009;
	/**
	 * Custom result codes compared against resultCode in onActivityResult; REQUEST_CODE_APPEND is
	 * also used there as a result code, not a request code.
	 */
	public static final int REQUEST_RESULT_OK = 5;
	public static final int REQUEST_RESULT_EDIT_TEXT_ABSTRACT = 6;
	public static final int REQUEST_RESULT_ADD_NEW_ABSTRACT = 7;
	public static final int REQUEST_RESULT_MOVE_TO_BTN = 10;
	public static final int REQUEST_CODE_APPEND = 12;
	/**
	 * Result set just before finishing on back or on the discard confirmation.
	 */
	public static final int RESULT_CODE_FINISH = 4;

	EditText commentEdit;
	EditText abstractEdit;
	EditText pageNumberEdit;
	private InnerScrollView imageScrollView;
	private InnerScrollView textScrollView;
	private ImageView abstractPic;
	private LinearLayout abstractLayout;

	private TextView doneButton;

	private TextView saveToButton;
	private TextView addNewNotebookButton;
	private LinearLayout pageNumberInputLayout;
	private LinearLayout pageNumberDisplayLayout;
	private TextView pageNumberText;
	private TextView addAbstractButton;
	private TextView appendNoteButton;

	/**
	 * Copied into every content row that insertContent or updateContent writes; -1 when the extra
	 * is absent.
	 */
	private long ocrId;
	private String picPath;
	/**
	 * True when the launch intent carries EXTRA_KEY_RECOGNITION_MODE; then imageNoteId decides
	 * between updating an existing note and saving a new one.
	 */
	private boolean recognitionMode;
	/**
	 * Set only when a NoteInfo arrives outside recognition mode; it switches labels, statistics
	 * events and the save path to updateExistingNote.
	 */
	private boolean editMode;
	/**
	 * When true, a text-edit result forces abstractMode to 1 whatever mode the result carried.
	 */
	private boolean longPressedTakePicture = false;
	/**
	 * 0 = image excerpt, 1 = text excerpt, 2 = comment only; -1 (missing extra) matches no case in
	 * applyAbstractMode, so no view changes.
	 */
	int abstractMode;
	/**
	 * Target notebook; -1 means none chosen yet, and ensureNoteBook then picks the newest usable
	 * notebook or inserts one.
	 */
	long noteBookId;
	/**
	 * Notebook the note started in; a note is moved only when noteBookId differs from it.
	 */
	long originalNoteBookId;

	private NoteBookDao noteBookDao;
	private NoteDao noteDao;
	private NoteContentDao noteContentDao;
	private BookDao bookDao;
	/**
	 * Non-null only in edit mode; its fields also tell updateExistingNote whether each content row
	 * already exists (update) or not (insert).
	 */
	NoteInfo noteInfo;
	private NoteBookRepository defaultNoteBookCreator;
	CustomDialog saveDialog;
	private CustomDialog confirmDialog;
	private String abstractText;
	/**
	 * Decides whether back exits at once or asks for confirmation; disableDoneButton clears it
	 * again.
	 */
	boolean contentChanged = false;
	/**
	 * Existing note updated in recognition mode; -1 means there is none, so done saves a new note
	 * instead.
	 */
	private long imageNoteId;
	/**
	 * Baseline for the excerpt text; an edit result that differs from it clears
	 * originalCommentText.
	 */
	private String originalAbstractText = "";
	private String originalCommentText = "";

	/**
	 * Page text; null, "" and "-1" all mean no page, and "-1" is what gets stored for that case.
	 */
	String pageNumber = null;

	private String placeholderText = "";

	boolean shouldGoBack = false;
	/**
	 * Attached to the page-number input in onCreate.
	 */
	View.OnFocusChangeListener focusChangeListener = new PreviewFocusChangeListener(
			this);
	private TextWatcher pageNumberTextWatcher = new PreviewTextWatcher(this);
	private TextWatcher commentTextWatcher = new CommentWatcher(this);
	private TextWatcher abstractTextWatcher = new AbstractWatcher(this);

	/**
	 * Static so other classes holding this activity can flag an edit; once set, back shows the
	 * confirm dialog instead of leaving.
	 */
	static void markContentChanged(PreviewNoteActivity activity) {
		activity.contentChanged = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preview_note);

		// Runs after setContentView because the edit and recognition paths look up and fill the
		// comment view, which findViewById cannot return before the layout is set.
		loadIntentExtras(getIntent());

		// The DAOs must exist before ensureNoteBook below, which queries and may insert notebooks.
		DaoSession daoSession = DaoMaster.getDefaultDaoSession(this);
		noteBookDao = daoSession.getNoteBookDao();
		noteDao = daoSession.getNoteDao();
		noteContentDao = daoSession.getNoteContentDao();
		bookDao = daoSession.getBookDao();

		commentEdit = (EditText) findViewById(R.id.sentiment);
		// 保存到笔记本按钮
		saveToButton = (TextView) findViewById(R.id.save_to_btn);

		// 摘要
		abstractEdit = (EditText) findViewById(R.id.abstract_text);
		// 摘要图片
		abstractPic = (ImageView) findViewById(R.id.abstract_pic);
		// 添加摘要按钮
		addAbstractButton = (TextView) findViewById(R.id.add_abstract);
		// 添加笔记本
		addNewNotebookButton = (TextView) findViewById(R.id.add_new_notebook);
		// 摘要部分的内容布局
		abstractLayout = (LinearLayout) findViewById(R.id.abstract_layout);
		// 完成按钮
		doneButton = (TextView) findViewById(R.id.done);
		// 页码
		pageNumberInputLayout = (LinearLayout) findViewById(R.id.layout_page_number_input);
		pageNumberDisplayLayout = (LinearLayout) findViewById(R.id.layout_page_number_display);
		pageNumberEdit = (EditText) findViewById(R.id.page_number_input);
		pageNumberText = (TextView) findViewById(R.id.page_number);

		// 页码
		pageNumberEdit.setOnFocusChangeListener(focusChangeListener);
		pageNumberText.setOnClickListener(this);
		pageNumberDisplayLayout.setOnClickListener(this);

		pageNumberEdit.addTextChangedListener(new PageNumberInputWatcher(this));

		// 图片和摘要文字的滑动滚动条
		imageScrollView = (InnerScrollView) findViewById(R.id.inner_scroll_view_img);
		textScrollView = (InnerScrollView) findViewById(R.id.inner_scroll_view_text);
		ScrollView parentScrollView = (ScrollView) findViewById(R.id.scroll_view_parent);
		imageScrollView.parent = parentScrollView;
		textScrollView.parent = parentScrollView;

		// Edit mode replaces the screen title; a non-empty "title" extra below overrides both.
		if (editMode) {
			((TextView) findViewById(R.id.preview_title)).setText(getResources()
					.getString(R.string.note_edit));

		}

		final String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.preview_title)).setText(title);
		}

		// Cursor stays hidden until the comment box is tapped; the sentiment case in onClick shows
		// it.
		commentEdit.setCursorVisible(false);
		commentEdit.setOnClickListener(this);
		saveToButton.setOnClickListener(this);
		addAbstractButton.setOnClickListener(this);
		addNewNotebookButton.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		doneButton.setOnClickListener(this);
		// Any touch on the outer scroll view hides the keyboard and restores the hint (see
		// onTouch).
		parentScrollView.setOnTouchListener(this);

		LogUtils.log("oncreate");
		// Views are filled before the text watchers are added a few lines down, so the setText
		// calls made while loading do not reach those watchers.
		applyAbstractMode();
		ensureNoteBook();

		abstractEdit.addTextChangedListener(abstractTextWatcher);
		commentEdit.addTextChangedListener(commentTextWatcher);

		// The append button appears only in text mode with non-blank excerpt text; it is never
		// hidden again on this screen.
		if (abstractMode == 1
				&& !abstractEdit.getText().toString().trim().equals("")) {
			appendNoteButton = (TextView) findViewById(R.id.append_note);
			appendNoteButton.setVisibility(View.VISIBLE);
			appendNoteButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The notebook label is rebuilt each time the screen returns to the foreground.
		ensureNoteBook();
		// Done-button rule: mode 2 needs a comment passing ImageUtils.isValidText, mode 1 needs
		// either the excerpt or the comment to pass, other modes are always enabled. Example: mode
		// 1 with a blank excerpt and comment "ok" (if valid) enables it.
		if(abstractMode == 2){
			if(!ImageUtils.isValidText(commentEdit.getText().toString())){
				disableDoneButton();
			}else{
				enableDoneButton();
			}
		}else{
			if(abstractMode == 1){
				if(!ImageUtils.isValidText(abstractEdit.getText().toString()) && !ImageUtils.isValidText(commentEdit.getText().toString())){
					disableDoneButton();
				}else{
					enableDoneButton();
				}
			}else{
				enableDoneButton();
			}
		}
	}

	final void enableDoneButton() {
		doneButton.setTextColor(getResources().getColor(R.color.bule_link_normal_and_pressed_color));
		doneButton.setEnabled(true);
	}
	
	final void disableDoneButton() {
		// Clearing contentChanged here means an emptied note lets back leave without the
		// confirmation dialog.
		contentChanged = false;
		doneButton.setTextColor(getResources().getColor(R.color.btn_disable));
		doneButton.setEnabled(false);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		// Dismisses a still-showing save dialog so it is not left attached to the destroyed
		// window.
		if (saveDialog != null && saveDialog.isShowing()) {
			saveDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.log("request code: " + requestCode + "resultCode: "
				+ resultCode);
		if (requestCode == REQUEST_CODE) {
			// RESULT_OK comes back from the notebook add screen; the most recently updated
			// notebook whose State is not 2, 4 or 5 becomes the target.
			if (resultCode == Activity.RESULT_OK) {

				List<NoteBook> list = noteBookDao.loadAll();
				if (list != null && list.size() != 0) {
					NoteBook bookTmp = noteBookDao
							.queryBuilder()
							.where(NoteBookDao.Properties.State.notEq(2),
									NoteBookDao.Properties.State.notEq(4),
									NoteBookDao.Properties.State.notEq(5))
							.orderDesc(NoteBookDao.Properties.UpdateTime).list().get(0);
					noteBookId = bookTmp.getId();
					bookTmp = noteBookDao.load(noteBookId);
					saveToButton.setText(bookTmp.getName());
					saveToButton.setVisibility(View.VISIBLE);
					addNewNotebookButton.setVisibility(View.GONE);

					originalCommentText = "";
				}

			} else if (resultCode == REQUEST_RESULT_OK) {
				loadIntentExtras(data);
				LogUtils.log("从添加书摘页面启动ocr后返回");
				applyAbstractMode();

				originalCommentText = "";
			} else if (resultCode == REQUEST_RESULT_EDIT_TEXT_ABSTRACT) {
				abstractText = data
						.getStringExtra("abstract_text");
				abstractMode = data.getIntExtra(
						EXTRA_KEY_ABSTRACT_MODE, abstractMode);
				if (longPressedTakePicture) {
					abstractMode = 1;
				}
				LogUtils.log("编辑文字摘要页面返回");
				applyAbstractMode();
				abstractEdit.setText(abstractText);

				if (!abstractText.equals(originalAbstractText)) {
					originalCommentText = "";
				}
			} else if (resultCode == REQUEST_RESULT_ADD_NEW_ABSTRACT) {
				abstractMode = data.getIntExtra(EXTRA_KEY_ABSTRACT_MODE, -1);
				picPath = data.getStringExtra(EXTRA_KEY_PIC_URL);
				ocrId = data.getLongExtra(EXTRA_KEY_OCR_ID, -1);
				abstractText = data.getStringExtra(EXTRA_KEY_ABSTRACT_TEXT);
				LogUtils.log("编辑笔记时新增书摘后返回");

				applyAbstractMode();

				contentChanged = true;
			} else if (resultCode == REQUEST_CODE_APPEND) {
				String appendText = data.getStringExtra(
						EXTRA_KEY_ABSTRACT_TEXT).trim();
				abstractText = abstractEdit.getText().toString();
				if (!appendText.equals("")) {
					abstractText += "\n" + appendText;
					abstractEdit.setText(abstractText);
					contentChanged = true;
				}
				abstractEdit.setSelection(abstractText.length());
			} else if (resultCode == REQUEST_RESULT_MOVE_TO_BTN) {
				if (!editMode
						&& !getIntent().getBooleanExtra(
								EXTRA_KEY_LONG_PRESSED_TAKEPIC_BTN, false)) {
					StatService.onEvent(PreviewNoteActivity.this,
							"preview_save_choose", "笔记预览-保存到-选择一本笔记本");
				} else {
					StatService.onEvent(PreviewNoteActivity.this,
							"editnote_move_choose", "编辑笔记-移动到-选择一本笔记本");
				}
				noteBookId = data.getLongExtra(
						EXTRA_KEY_NOTEBOOK_ID_FOR_LIST, -1);
				originalCommentText = "";
				contentChanged = true;
			} else if (resultCode == Activity.RESULT_CANCELED) {
				ensureNoteBook();
			}	
		}
	}

	/**
	 * Turns abstractMode into view visibility and hints; modes 0 and 1 also refresh the
	 * page-number area, while mode 2 hides the whole excerpt section.
	 */
	private void applyAbstractMode() {
		LogUtils.log(abstractMode + "    mAbstractMode");
		switch (abstractMode) {
		case 0:
			findViewById(R.id.tv_abstract).setVisibility(View.VISIBLE);
			abstractLayout.setVisibility(View.VISIBLE);
			imageScrollView.setVisibility(View.VISIBLE);
			textScrollView.setVisibility(View.GONE);
			addAbstractButton.setVisibility(View.GONE);
			commentEdit.setHint(R.string.sentiment_hint);
			commentEdit.setMinHeight(MIN_HEIGHT_IMG);
			// Loads picPath into the excerpt image, falling back to icon_wrongpic.
			ImageUtils.displayImage(picPath, abstractPic, R.drawable.icon_wrongpic);

			refreshPageNumber();
			break;
		case 1:
			findViewById(R.id.tv_abstract).setVisibility(View.VISIBLE);
			abstractLayout.setVisibility(View.VISIBLE);
			imageScrollView.setVisibility(View.GONE);
			textScrollView.setVisibility(View.VISIBLE);
			addAbstractButton.setVisibility(View.GONE);
			abstractEdit.setText(abstractText);
			// Concatenating with "" gives a non-null String even when abstractText is null, so
			// later equals calls have an argument.
			originalAbstractText = "" + abstractText;

			commentEdit.setHint(R.string.sentiment_hint);
			commentEdit.setMinHeight(MIN_HEIGHT_IMG);
			refreshPageNumber();
			break;
		case 2:
			findViewById(R.id.tv_abstract).setVisibility(View.GONE);
			abstractLayout.setVisibility(View.GONE);
			addAbstractButton.setVisibility(View.VISIBLE);
			commentEdit.setHint(R.string.sentiment_hint_not_null);
			commentEdit.setGravity(Gravity.TOP);
			commentEdit.setMinHeight(MIN_HEIGHT_TEXT);

			// Runs DelayedHintTask 500 ms later on a Timer background thread, not on the UI
			// thread.
			new Timer().schedule(new DelayedHintTask(this), 500L);

			break;
		default:
			break;
		}
	}

	/**
	 * Sets the save-to label. Edit mode starts from the "not moved" text and keeps it while
	 * noteBookId equals originalNoteBookId. A differing id shows that book's name. With no id
	 * (-1), it picks the newest notebook whose State is not 2, 4 or 5, or inserts a default one,
	 * and stores that id.
	 */
	private void ensureNoteBook() {
		addNewNotebookButton.setVisibility(View.GONE);
		saveToButton.setVisibility(View.VISIBLE);
		if (editMode) {
			((TextView) findViewById(R.id.tv_save_to)).setText(
					R.string.move_to);
			saveToButton.setText(R.string.not_move_text);
		}
		if (noteBookId != -1) {
			if (noteBookId != originalNoteBookId) {
				NoteBook bookTmp = noteBookDao.load(noteBookId);
				saveToButton.setText(bookTmp.getName());
			} else if (!editMode) {
				NoteBook bookTmp = noteBookDao.load(originalNoteBookId);
				saveToButton.setText(bookTmp.getName());
				saveToButton.setVisibility(View.VISIBLE);
				addNewNotebookButton.setVisibility(View.GONE);
			}
		} else {
			NoteBook bookTmp = null;
			if (noteBookDao.loadAll().size() != 0) {
				List<NoteBook> list = noteBookDao.queryBuilder()
						.where(NoteBookDao.Properties.State.notEq(2), NoteBookDao.Properties.State.notEq(4),
								NoteBookDao.Properties.State.notEq(5))
						.orderDesc(NoteBookDao.Properties.UpdateTime).list();
				if (list != null && list.size() > 0) {
					bookTmp = list.get(0);
				}
			}
			if (bookTmp == null) {
				// Fallback notebook with state 1 and a fresh random content sign; insert assigns
				// the generated id that noteBookId reads below.
				bookTmp = new NoteBook();
				bookTmp.setName(this.getResources().getString(R.string.hand_note));
				bookTmp.setCover("drawable://2130837612");
				bookTmp.setBookId(null);
				bookTmp.setCreateTime(System.currentTimeMillis());
				bookTmp.setUpdateTime(System.currentTimeMillis());
				bookTmp.setState(1);
				bookTmp.setContentSign(UUID.randomUUID().toString());
				bookTmp.resetNoteList();
				noteBookDao.insert(bookTmp);
			}
			saveToButton.setText(bookTmp.getName());
			noteBookId = bookTmp.getId();
		}
	}

	
	/**
	 * Shows the read-only page display when a real page exists (e.g. "12"); otherwise it clears
	 * and shows the input row.
	 */
	final void refreshPageNumber() {
    if (pageNumber != null && !pageNumber.equals("") && !pageNumber.equals("-1")) {
          pageNumberText.setText(pageNumber);
          pageNumberInputLayout.setVisibility(View.GONE);
          pageNumberDisplayLayout.setVisibility(View.VISIBLE);
        } else {
          pageNumberEdit.setText("");
          pageNumberInputLayout.setVisibility(View.VISIBLE);
          pageNumberDisplayLayout.setVisibility(View.GONE);
        }
	}

	/**
	 * Three paths. Recognition mode reads everything from extras, including imageNoteId. A
	 * NoteInfo extra means edit mode and fills fields from the note. Otherwise this is a new note,
	 * read from plain extras.
	 */
	private void loadIntentExtras(Intent intent) {
		recognitionMode = intent.getBooleanExtra(
				EXTRA_KEY_RECOGNITION_MODE, false);
		if (!recognitionMode) {
			this.noteInfo = (NoteInfo) intent
					.getSerializableExtra(EXTRA_KEY_NOTE);
			if (noteInfo != null) {
				editMode = true;
				// Prefers the local excerpt image, but falls back to the web image when the local
				// path is empty or the file is gone.
				picPath = noteInfo.getExtractImg();
				if (picPath == null || "".equals(picPath)) {
					picPath = noteInfo.getExtractWebImg();
				} else {
					File file = new File(picPath);
					if (!file.exists()) {
						picPath = noteInfo.getExtractWebImg();
					}
				}
				abstractText = noteInfo.getExtractText();
				originalAbstractText = "" + abstractText;
				// Looked up here too because onCreate calls this before it assigns commentEdit
				// itself.
				commentEdit = (EditText) findViewById(R.id.sentiment);
				commentEdit.setText(noteInfo.getCommentText());
				originalCommentText = "" + noteInfo.getCommentText();
				pageNumber = noteInfo.getPageNum();

				// Mode is derived from content: any picPath gives 0, otherwise valid excerpt text
				// gives 1, otherwise 2. Example: no local or web image and text "hello" gives mode
				// 1.
				if (picPath != null) {
					abstractMode = 0;
				} else if (abstractText != null
						&& ImageUtils.isValidText(abstractText)) {
					abstractMode = 1;
				} else {
					abstractMode = 2;
				}
				noteBookId = noteInfo.getNoteBookId();
				originalNoteBookId = noteInfo.getNoteBookId();
			} else {
				longPressedTakePicture = intent
						.getBooleanExtra(
								EXTRA_KEY_LONG_PRESSED_TAKEPIC_BTN,
								false);
				abstractMode = intent
						.getIntExtra(EXTRA_KEY_ABSTRACT_MODE, -1);
				// The new-note path reads the notebook from "notebook_id", a different key from
				// EXTRA_KEY_NOTEBOOK_ID used in recognition mode; the page number and comment are
				// not read on this path.
				noteBookId = intent
						.getLongExtra("notebook_id", -1);
				originalNoteBookId = intent
						.getLongExtra("notebook_id", -1);
				picPath = intent.getStringExtra(EXTRA_KEY_PIC_URL);
				ocrId = intent.getLongExtra(EXTRA_KEY_OCR_ID,
						-1);
				abstractText = intent
						.getStringExtra(EXTRA_KEY_ABSTRACT_TEXT);

				shouldGoBack = intent.getBooleanExtra(
						EXTRA_KEY_SHOULD_RETURN, false);

			}
		} else {
			abstractMode = intent.getIntExtra(EXTRA_KEY_ABSTRACT_MODE, -1);
			picPath = intent.getStringExtra(EXTRA_KEY_PIC_URL);
			ocrId = intent.getLongExtra(EXTRA_KEY_OCR_ID, -1);
			abstractText = intent.getStringExtra(EXTRA_KEY_ABSTRACT_TEXT);
			commentEdit = (EditText) findViewById(R.id.sentiment);

			if (intent.getStringExtra(EXTRA_KEY_NOTE_SENTIMENT) != null) {
				commentEdit.setText(intent.getStringExtra(
						EXTRA_KEY_NOTE_SENTIMENT).toString());
			}
			pageNumber = intent
					.getStringExtra(EXTRA_KEY_PAGE_NUMBER);
			noteBookId = intent
					.getLongExtra(EXTRA_KEY_NOTEBOOK_ID, -1);
			originalNoteBookId = intent
					.getLongExtra(EXTRA_KEY_NOTEBOOK_ID, -1);
			// -1 when absent, which makes done save a new note rather than update one.
			imageNoteId = intent.getLongExtra(
					EXTRA_KEY_IMAGE_NOTE_ID, -1);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Tapping the comment box shows the cursor, moves the text to the top and clears the hint;
		// onTouch puts the hint back.
		case R.id.sentiment:
			commentEdit.setCursorVisible(true);
			commentEdit.setGravity(Gravity.TOP);
			commentEdit.setHint("");
			break;
		case R.id.save_to_btn:
			if (!editMode
					&& !getIntent().getBooleanExtra(
							EXTRA_KEY_LONG_PRESSED_TAKEPIC_BTN, false)) {
				StatService.onEvent(PreviewNoteActivity.this, "preview_save",
						"笔记预览-保存到");
			} else {
				StatService.onEvent(PreviewNoteActivity.this,
						"editnote_move", "编辑笔记-移动到");
			}
			// Edit mode also sends a transfer flag and the original notebook's name; the current
			// target always goes under EXTRA_KEY_NOTEBOOK_ID_FOR_LIST.
			intent = new Intent();
			if (editMode) {
				intent.putExtra(EXTRA_KEY_TRANSFER_NOTE, true);
				NoteBook bookTmp = noteBookDao.load(originalNoteBookId);
				intent.putExtra(EXTRA_KEY_BOOK_NAME, bookTmp.getName());
			}
			intent.putExtra(EXTRA_KEY_NOTEBOOK_ID_FOR_LIST, noteBookId);
			intent.setClass(this, NoteBookListActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			overridePendingTransition(R.anim.page_right_in,
					R.anim.page_left_out);
			break;
		case R.id.add_new_notebook:
			if (!editMode
					&& !getIntent().getBooleanExtra(
							EXTRA_KEY_LONG_PRESSED_TAKEPIC_BTN, false)) {
				StatService.onEvent(PreviewNoteActivity.this,
						"preview_save_newbook", "笔记预览-保存到-新建");
			} else {
				StatService.onEvent(PreviewNoteActivity.this,
						"editnote_move_newbook", "编辑笔记-移动到-新建笔记本");
			}
			intent = new Intent();
			intent.setClass(PreviewNoteActivity.this,
					NoteBookAddActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.back_btn:
			exitWithConfirm();
			break;
		case R.id.done:
			if (!editMode
					&& !getIntent().getBooleanExtra(
							EXTRA_KEY_LONG_PRESSED_TAKEPIC_BTN, false)) {
				StatService.onEvent(PreviewNoteActivity.this, "preview_done", "笔记预览-完成");
			} else {
				StatService.onEvent(PreviewNoteActivity.this, "editnote_done", "编辑笔记-完成");
			}
			// Recognition with an existing note updates it in place: move if the target changed,
			// state 0 becomes 3, any publish is cancelled, then content types 1, 2, 4 and 5 are
			// rewritten by updateContent.
			if (recognitionMode) {
				if (imageNoteId != -1) {
					Note note = noteDao.load(imageNoteId);
					note.setUpdateTime(System.currentTimeMillis());
					if (noteBookId != originalNoteBookId) {
						note.setNotebookId(noteBookId);
					}
					if (note.getState().intValue() == 0) {
						note.setState(3);
					}

					if (note.hasPublished()) {
						note.cancelPublish();
					}

					noteDao.update(note);

					// i == 3 matches no branch, so type 3 is never written directly; updateContent
					// only reuses or re-marks type-3 rows.
					for (int i = 1; i <= 5; i++) {
						if (i == 2) {
							if (abstractMode == 0) {
								updateContent(picPath, i, i);
							}
						} else if (i == 4) {
							String newString = commentEdit.getText().toString();
							if(ImageUtils.isValidText(newString)){
								// A blank comment still clears an existing comment row, but it
								// creates nothing when none exists.
								updateContent(newString, i, i);
							} else if (!noteContentDao.queryBuilder()
									.where(NoteContentDao.Properties.ContentType.eq(i),
											NoteContentDao.Properties.NoteId.eq(imageNoteId))
									.list().isEmpty()) {
								updateContent("", i, i);
							}
						} else if (i == 1) {
							if (abstractMode == 1) {
								abstractText = abstractEdit.getText()
										.toString();
								// The excerpt text is looked up as a type 2 row and re-typed to 1
								// by updateContent's realType argument.
								updateContent(abstractText, 2, i);
							}
						} else if (i == 5) {
							if (pageNumber == null || pageNumber.equals("")) {
								pageNumber = "-1";
							}
							updateContent(pageNumber, i, i);
						}
					}

					// Drops the cached to-many lists so the next access reloads them after the
					// rows changed.
					noteDao.load(imageNoteId)
							.resetNoteContentList();
					noteBookDao.load(noteBookId)
							.resetNoteList();
					noteBookDao.load(originalNoteBookId)
							.resetNoteList();
					this.showSaveDialog(noteBookDao.load(noteBookId).getName());
					UpdateDoneTask doneTask = new UpdateDoneTask(this);
					new Timer().schedule(doneTask, 2000);
				} else {
					saveNewNote();
				}
			} else if (!editMode) {
				saveNewNote();
			} else {
				updateExistingNote();
			}
			// Disabled so a second tap cannot save twice; the target notebook then gets a new
			// update time, and its state becomes 3 unless it is 1.
			doneButton.setEnabled(false);
			noteBookDao.load(noteBookId).setUpdateTime(System.currentTimeMillis());
			if (noteBookDao.load(noteBookId).getState().intValue() != 1) {
				noteBookDao.load(noteBookId).setState(3);
			}
			noteBookDao.load(noteBookId).update();
			
			break;
		case R.id.add_abstract:
			// Adds an excerpt to a comment-only note; the result returns as
			// REQUEST_RESULT_ADD_NEW_ABSTRACT or RESULT_OK.
			intent = new Intent(this, OcrActivity.class);
			intent.putExtra("is_edit_mode", editMode);
			intent.putExtra("sentiment_exist", true);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		// Confirm in the discard dialog: edits are dropped without saving.
		case R.id.dialog_return_confirm:
			this.confirmDialog.cancel();
			setResult(RESULT_CODE_FINISH);
			finish();
			overridePendingTransition(R.anim.keep, R.anim.bottom_out);
			break;
		case R.id.dialog_return_cancle:
			this.confirmDialog.cancel();
			break;
		case R.id.page_number:
		case R.id.layout_page_number_display:
			if (!editMode
					&& !getIntent().getBooleanExtra(
							EXTRA_KEY_LONG_PRESSED_TAKEPIC_BTN, false)) {
				StatService.onEvent(PreviewNoteActivity.this, "preview_page", "笔记预览-输入页码");
			} else {
				StatService.onEvent(PreviewNoteActivity.this, "editnote_page", "编辑笔记-输入页码");
			}
			// Null or "-1" becomes "" so the input starts empty, and the cursor is placed at the
			// end of the text.
			if (pageNumber == null
					|| pageNumber.equals("-1")) {
				pageNumber = "";
			}
			pageNumberEdit.setText(pageNumber);
			pageNumberEdit.setSelection(pageNumber.length());
			pageNumberInputLayout.setVisibility(View.VISIBLE);
			pageNumberDisplayLayout.setVisibility(View.GONE);

			pageNumberEdit.setFocusable(true);
			pageNumberEdit.setFocusableInTouchMode(true);
			pageNumberEdit.requestFocus();
			break;
		// The appended text returns with result code REQUEST_CODE_APPEND and is joined onto the
		// excerpt.
		case R.id.append_note:
			StatService.onEvent(PreviewNoteActivity.this, "editnote_add", "编辑笔记-追加笔记");
			intent = new Intent(this, OcrActivity.class);
			intent.putExtra(EXTRA_KEY_FOR_APPEND_NOTE, true);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		exitWithConfirm();
	}

	/**
	 * Records a statistics event, then leaves at once if nothing changed; otherwise it shows the
	 * discard dialog, built once and reused.
	 */
	private void exitWithConfirm() {
		if (!editMode
				&& !getIntent().getBooleanExtra(
						EXTRA_KEY_LONG_PRESSED_TAKEPIC_BTN, false)) {
			StatService.onEvent(PreviewNoteActivity.this, "preview_back", "笔记预览-返回");
		} else {
			StatService.onEvent(PreviewNoteActivity.this, "editnote_cancel", "编辑笔记-取消");
		}
		if (!contentChanged) {
			setResult(RESULT_CODE_FINISH);
			finish();
			overridePendingTransition(R.anim.keep, R.anim.bottom_out);
		} else {

			if (confirmDialog == null) {
				confirmDialog = new CustomDialog(this, -1.0,
						R.layout.dialog_return_confirm);
				confirmDialog.findViewById(R.id.dialog_return_title);
				confirmDialog.setCanceledOnTouchOutside(false);
				confirmDialog.findViewById(R.id.dialog_return_confirm)
						.setOnClickListener(this);
				confirmDialog.findViewById(R.id.dialog_return_cancle)
						.setOnClickListener(this);
			}
			confirmDialog.show();
		}
	}

	/**
	 * Writes edits to the note from noteInfo. For each content type it updates the first existing
	 * row when noteInfo had that field, and inserts a new row when the field was null.
	 */
	private void updateExistingNote() {
		Note note = noteDao.load(noteInfo.getNoteId());
		note.setUpdateTime(System.currentTimeMillis());
		// A move also updates noteInfo and remembers the new notebook in prefs.
		if (noteBookId != originalNoteBookId) {
			note.setNotebookId(noteBookId);
			noteInfo.setNoteBookId(noteBookId);

			PrefsStore.putLong("noteBookId", noteBookId);
		}
		if (note.getState().intValue() == 0) {
			note.setState(3);
		}

		if (note.hasPublished()) {
			note.cancelPublish();
		}

		noteDao.update(note);

		for (int i = 1; i <= 5; i++) {
			if (i == 2) {
				// An image row is inserted only when the note had no local extract image and is in
				// image mode; an existing image row is left unchanged.
				if (noteInfo.getExtractImg() == null && abstractMode == 0) {
					insertContent(note.getId(), picPath, i);
				}
			} else if (i == 4) {
				if (noteInfo.getCommentText() != null) {
					NoteContent mangoOptContent = noteContentDao.queryBuilder()
							.where(NoteContentDao.Properties.ContentType.eq(i),
									NoteContentDao.Properties.NoteId.eq(note.getId()))
							.list().get(0);
					String commentText = commentEdit.getText().toString();
					// An existing comment row gets the new text, or "" when the text fails
					// isValidText; with no prior comment, a row is added only for valid text.
					if (ImageUtils.isValidText(commentText)) {
						mangoOptContent.setContent(commentText);
					} else {
						mangoOptContent.setContent("");
					}
					noteContentDao.update(mangoOptContent);
				} else {
					String commentText = commentEdit.getText().toString();
					if (ImageUtils.isValidText(commentText)) {
						insertContent(note.getId(), commentText, i);
					}
				}
			} else if (i == 1) {
				if (abstractMode == 1 && (noteInfo.getExtractText() != null)) {
					NoteContent mangoOptContent = noteContentDao.queryBuilder()
							.where(NoteContentDao.Properties.ContentType.eq(i),
									NoteContentDao.Properties.NoteId.eq(note.getId()))
							.list().get(0);

					abstractText = abstractEdit.getText().toString();

					mangoOptContent.setContent(abstractText);
					noteContentDao.update(mangoOptContent);
				} else if (abstractMode == 1) {
					abstractText = abstractEdit.getText().toString();
					insertContent(note.getId(), abstractText, i);
				}
			} else if (i == 5) {
				// Empty page numbers are stored as "-1", the same marker refreshPageNumber treats
				// as no page.
				if (pageNumber == null || pageNumber.equals("")) {
					pageNumber = "-1";
				}
				if (noteInfo.getPageNum() != null) {
					NoteContent mangoOptContent = noteContentDao.queryBuilder()
							.where(NoteContentDao.Properties.ContentType.eq(i),
									NoteContentDao.Properties.NoteId.eq(note.getId()))
							.list().get(0);
					mangoOptContent.setContent(pageNumber);
					mangoOptContent.update();
				} else {
					insertContent(note.getId(), pageNumber, i);
				}
			}
		}
		noteDao.load(noteInfo.getNoteId()).resetNoteContentList();
		// noteInfo's notebook id was updated above on a move, so both the new and the original
		// notebook lists are reset.
		noteBookDao.load(noteInfo.getNoteBookId())
				.resetNoteList();
		noteBookDao.load(originalNoteBookId)
				.resetNoteList();
		this.showSaveDialog(noteBookDao.load(noteBookId).getName());
		UpdateExitTask updateDoneTask = new UpdateExitTask(this);
		new Timer().schedule(updateDoneTask, 2000);
	}

	private void saveNewNote() {
		// Comment-only notes need a comment; only an exactly empty string stops the save here, and
		// whitespace passes.
		if (abstractMode == 2 && commentEdit.getText().toString().equals("")) {
			return;
		} else {
			// With no notebooks at all, a default one is created through NoteBookRepository and
			// becomes the target.
			if (noteBookDao.loadAll().size() == 0) {
				if (defaultNoteBookCreator == null) {
					defaultNoteBookCreator = new NoteBookRepository(this.getApplicationContext());
				}
				noteBookId = defaultNoteBookCreator.createNoteBookNamed("随手记");
			}

			Note newNote = new Note();
			newNote.setCreateTime(System.currentTimeMillis());
			newNote.setUpdateTime(System.currentTimeMillis());
			newNote.setNotebookId(noteBookId);
			newNote.setState(1);
			newNote.setContentSign(UUID.randomUUID().toString());
			// insert assigns the generated key, which every content row below uses as its note id.
			noteDao.insert(newNote);
			long newNoteId = newNote.getId();

			if (pageNumber == null || pageNumber.equals("")) {
				pageNumber = "-1";
			}

			// The page row (type 5) is always written, with "-1" when no page was entered.
			insertContent(newNoteId, pageNumber, 5);

			if (abstractMode == 0) {
				insertContent(newNoteId, picPath, 2);
			}
			if (abstractMode == 1) {
				abstractText = abstractEdit.getText().toString();
				if (!TextUtils.isEmpty(abstractText)) {
					insertContent(newNoteId, abstractText, 1);
				}
			}
			// The comment row (type 4) is added only for text passing isValidText, in any mode.
			if (ImageUtils.isValidText(commentEdit.getText().toString())) {
				insertContent(newNoteId, commentEdit.getText().toString(), 4);
				if (!editMode
						&& !getIntent().getBooleanExtra(
								EXTRA_KEY_LONG_PRESSED_TAKEPIC_BTN,
								false)) {
					StatService.onEvent(PreviewNoteActivity.this,
							"preview_exp", "笔记预览-输入心得");
				}
			}

			NoteBook noteBook = noteBookDao
					.load(noteBookId);
			noteBook.resetNoteList();
			this.showSaveDialog(noteBookDao.load(noteBookId).getName());
			if(!PrefsStore.getBoolean("have_notes", false)) {
				PrefsStore.putBoolean("have_notes", true);
			}

			// InsertExitTask runs two seconds later on a Timer thread, while the save dialog is
			// showing.
			InsertExitTask insertExitTask = new InsertExitTask(this);
			new Timer().schedule(insertExitTask, 2000);
		}

	}

	/**
	 * Builds a new dialog on every call and keeps it in saveDialog, which onDestroy and
	 * returnToMain rely on. The name is wrapped in 《 》 across two TextViews.
	 */
	private void showSaveDialog(String notebookName) {
		saveDialog = new CustomDialog(this,
				R.layout.dialog_alert_save_to_notebook);
		TextView begin = (TextView) saveDialog
				.findViewById(R.id.notebook_name);
		TextView end = (TextView) saveDialog
				.findViewById(R.id.notebook_name_end);
		begin.setText("《" + notebookName);
		end.setText("》");
		saveDialog.setCanceledOnTouchOutside(false);
		saveDialog.show();
	}

	// 关闭保存提示，记住笔记本并回到主页的笔记本标签
	static void returnToMain(PreviewNoteActivity activity) {
		// Needs a prior showSaveDialog call; otherwise saveDialog is null.
		activity.saveDialog.cancel();
		PrefsStore.putLong("noteBookId", activity.noteBookId);
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		// NEW_TASK with CLEAR_TASK removes every activity in the task, so the main screen starts
		// fresh and back cannot return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("fragment_tab", 2);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.keep, R.anim.bottom_out);
	}

	/**
	 * Creates a new content row tied to noteId, carrying the current ocrId; the row's state is not
	 * set here.
	 */
	private void insertContent(long noteId, String content, int contentType) {
		NoteContent mangoOptContent = new NoteContent();
		mangoOptContent.setContent(content);
		mangoOptContent.setContentType(contentType);
		mangoOptContent.setUpdateTime(System.currentTimeMillis());
		mangoOptContent.setNoteId(noteId);
		mangoOptContent.setOcrId(ocrId);
		noteContentDao.insert(mangoOptContent);
	}

	/**
	 * Rewrites a content row of the note imageNoteId. The first row of contentType gets the
	 * content, is re-typed to realType and gets state 3, and the first type-3 row gets state 2. If
	 * no row of contentType exists, the first type-3 row is turned into the realType row instead.
	 * Example: (text, 2, 1) turns the type 2 row into a type 1 text row.
	 */
	private void updateContent(String content, int contentType, int realType) {
		List<NoteContent> contents;
		NoteContent c;
		contents = noteContentDao
				.queryBuilder()
				.where(NoteContentDao.Properties.ContentType.eq(contentType),
						NoteContentDao.Properties.NoteId.eq(imageNoteId))
				.list();

		if (contents.size() != 0 && contents != null) {
			c = contents.get(0);
			c.setContent(content);
			c.setContentType(realType);
			c.setOcrId(ocrId);
			c.setUpdateTime(System.currentTimeMillis());
			c.setState(3);
			noteContentDao.update(c);

			contents = noteContentDao
					.queryBuilder()
					.where(NoteContentDao.Properties.ContentType.eq(3),
							NoteContentDao.Properties.NoteId.eq(imageNoteId))
					.list();

			if (contents != null && contents.size() != 0) {
				c = contents.get(0);
				c.setState(2);
				noteContentDao.update(c);
			}

		} else {
			contents = noteContentDao
					.queryBuilder()
					.where(NoteContentDao.Properties.ContentType.eq(3),
							NoteContentDao.Properties.NoteId.eq(imageNoteId))
					.list();
			c = contents.get(0);
			c.setContent(content);
			c.setContentType(realType);
			c.setOcrId(ocrId);
			c.setUpdateTime(System.currentTimeMillis());
			c.setState(3);
			noteContentDao.update(c);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		DensityUtil.hideSoftInput(commentEdit);
		if (abstractMode == 2) {
			commentEdit.setHint(R.string.sentiment_hint_not_null);
		} else {
			commentEdit.setHint(R.string.sentiment_hint);
		}
		return false;
	}
}
