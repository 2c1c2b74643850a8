/*
 * Shows a swipeable pager of notes taken from the intent's "noteList", opening at "selectedIndex",
 * with a position title and an operation bar for share, delete, edit, copy and publish. onCreate
 * builds the copy, delete and edit-warning dialogs up front, loads the notebook and its book from
 * "noteBookId", and installs NoteDetailPagerAdapter. refreshOperationMenu then sets the copy
 * options, the publish button and the swipe guide from the current NoteInfo. The static helpers
 * take the activity as a parameter and work through its package-visible fields (noteList,
 * selectedIndex, the dialogs). On regaining focus, or on an OK result from a screen other than the
 * user-name editor, the current page reloads and its NoteInfo replaces the entry at selectedIndex
 * before the menu is refreshed.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.notes.R;
import com.baidu.notes.adapter.NoteDetailPagerAdapter;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.cloundsync.SyncManager;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.util.UserManager;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.notes.widget.NoteDetailView;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.NetworkUtils;
import com.baidu.rp.lib.util.PrefsStore;

import java.util.List;

/**
 * 笔记详情界面
 */
public class NoteDetatilActivity extends BaseActivity {

	private TextView backButton;
	TextView publishButton;
	private RelativeLayout shareLayout;// 分享
	private RelativeLayout deleteLayout;// 删除
	private RelativeLayout editLayout;// 编辑
	private RelativeLayout copyLayout;// 复制
	private ViewPager viewPager = null;
	NoteDetailPagerAdapter pagerAdapter = null;
	TextView titleView;
	RelativeLayout slideGuideMask;// 笔记详情第一次进入时左右滑动的遮挡层
	private boolean firstInDetail;// 第一次进入笔记详情标记

	DaoSession daoSession;

	/**
	 * Holds NoteInfo entries. The entry at selectedIndex is overwritten after each page reload, so
	 * later edit and publish steps read fresh data.
	 */
	List noteList = null;
	int selectedIndex = 0; // 标记笔记列表中当前的位置

	NoteBook noteBook = null;
	Book book = null;

	boolean isLoaded = false;

	View copyZaiyaoView;// copy刚摘view
	View copyXindeView;// copy刚得view
	View copyAllView;// copy刚摘+我的心得
	private View copyLine1;
	private View copyLine2;
	View copyCancelView;// 取消view
	CustomDialog networkDialog;
	TextView networkOpenText;
	CustomDialog copyDialog;
	CustomDialog publishDialog;
	CustomDialog shareSuccessDialog;// 发表成功
	CustomDialog usernameDialog;// 用户名

	CustomDialog publishWarnDialog;// 编辑已发表笔记时弹出的确认框
	View publishView;
	View publishCancelView;

	UserManager accountManager;

	/**
	 * One listener instance serves the bar buttons, the copy and publish dialog options and the
	 * guide mask. Being a field initializer, it is created before onCreate attaches it.
	 */
	View.OnClickListener onClickListener = new NoteDetailClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_detail);
		backButton = (TextView) findViewById(R.id.btn_back);
		publishButton = (TextView) findViewById(R.id.btn_publish);
		shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
		deleteLayout = (RelativeLayout) findViewById(R.id.layout_delete);
		editLayout = (RelativeLayout) findViewById(R.id.layout_edit);
		copyLayout = (RelativeLayout) findViewById(R.id.layout_copy);
		viewPager = (ViewPager) findViewById(R.id.note_details_viewpager);
		titleView = (TextView) findViewById(R.id.note_title_tv);

		// The copy dialog has to exist before refreshOperationMenu runs, because that method
		// dismisses it and toggles its option views.
		if (copyDialog == null) {
			copyDialog = new CustomDialog(NoteDetatilActivity.this, -1.0,
					R.layout.dialog_note_detail_copy);
			copyDialog.setCanceledOnTouchOutside(true);
			copyZaiyaoView = copyDialog.findViewById(R.id.note_copy_zaiyao);
			copyXindeView = copyDialog.findViewById(R.id.note_copy_xinde);
			copyAllView = copyDialog.findViewById(R.id.note_copy_all);
			copyLine1 = copyDialog.findViewById(R.id.note_copy_line1);
			copyLine2 = copyDialog.findViewById(R.id.note_copy_line2);
			copyCancelView = copyDialog.findViewById(R.id.note_copy_cancel);
			
			Rect frame = new Rect();
			Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(frame);
            
			copyZaiyaoView.setOnClickListener(onClickListener);
			copyXindeView.setOnClickListener(onClickListener);
			copyAllView.setOnClickListener(onClickListener);
			copyCancelView.setOnClickListener(onClickListener);
		}

		backButton.setOnClickListener(onClickListener);
		publishButton.setOnClickListener(onClickListener);
		shareLayout.setOnClickListener(onClickListener);
		deleteLayout.setOnClickListener(onClickListener);
		copyLayout.setOnClickListener(onClickListener);
		editLayout.setOnClickListener(onClickListener);

		slideGuideMask = (RelativeLayout) findViewById(R.id.slide_guide_mask_layout);

		// Reuses the network-settings layout as the delete confirmation: its title is set to the
		// recycle prompt and its confirm text to "delete". Only the cancel view gets a listener
		// here.
		networkDialog = new CustomDialog(this, R.layout.dialog_setting_network);
		Window networkWindow = networkDialog.getWindow();
		WindowManager.LayoutParams lp = networkWindow.getAttributes();

		// MATCH_PARENT makes the dialog span the full window width.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		networkWindow.setAttributes(lp);
		TextView titleText_network = (TextView) networkDialog
				.findViewById(R.id.dialog_title);
		networkOpenText = (TextView) networkDialog
				.findViewById(R.id.network_open_text);
		networkOpenText.setText(R.string.delete);
		networkDialog.findViewById(R.id.network_cancel_text)
				.setOnClickListener(new NoteDetailCancelClickListener(this));
		titleText_network.setText(R.string.delete_to_recycle);

		// 初始化 编辑已发表笔记的确认提示框
		publishWarnDialog = new CustomDialog(this,
				R.layout.dialog_setting_network);
		Window publishWarnWindow = publishWarnDialog.getWindow();
		publishWarnWindow.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		publishWarnWindow.setAttributes(lp);
		TextView titleText = (TextView) publishWarnDialog
				.findViewById(R.id.dialog_title);
		titleText.setText(R.string.edit_publish_note_warning);
		TextView confirmText = (TextView) publishWarnDialog
				.findViewById(R.id.network_open_text);
		confirmText.setText(R.string.edit_publish_note);
		confirmText.setTextColor(getResources().getColor(
				R.color.blue_dialog_option));
		confirmText.setOnClickListener(new NoteDetailConfirmClickListener(this));
		publishWarnDialog.findViewById(R.id.network_cancel_text)
				.setOnClickListener(new NoteDetailDismissClickListener(this));

		daoSession = DaoMaster.getDefaultDaoSession(getApplicationContext());

		// A missing extra yields 0, which is then used as the key for loading the notebook.
		Long noteBookId = getIntent().getLongExtra(
				"noteBookId", 0);
		selectedIndex = getIntent().getIntExtra("selectedIndex", 0);
		noteList = (List) getIntent().getSerializableExtra("noteList");
		// With a missing list or an out-of-range index, pagerAdapter stays null;
		// onActivityResult uses it without a check.
		if (noteList != null && selectedIndex >= 0
				&& noteList.size() > selectedIndex) {
			// The notebook and book lookups only run when the list is present and the index lies
			// inside it.
			currentNoteInfo = (NoteInfo) noteList.get(selectedIndex);
			if (currentNoteInfo != null) {
				noteBook = daoSession.getNoteBookDao().load(
						noteBookId);
				// The book is only loaded when the notebook exists and has a book id. Otherwise
				// book stays null and is passed on as null to the detail views.
				if (noteBook != null && noteBook.getBookId() != null) {
					book = daoSession.getBookDao().load(
							noteBook.getBookId());
				}
				String titleStr = getText(R.string.note_detail_title)
						.toString();
				// The position shown is one-based. For example, selectedIndex 2 in a list of 5
				// notes appends "（3/5）" to the title.
				String updateStr = titleStr + "（" + (selectedIndex + 1) + "/"
						+ noteList.size() + "）";
				titleView.setText(updateStr);
				refreshOperationMenu(currentNoteInfo);
				// 初始化笔记详情内容
				if (currentNoteInfo != null && noteList != null) {

					pagerAdapter = new NoteDetailPagerAdapter(this, noteList);
					viewPager.setAdapter(pagerAdapter);
					// Moves the pager to the tapped note; without this call it would open on the
					// first note.
					viewPager.setCurrentItem(selectedIndex);
					viewPager.setOnPageChangeListener(new NoteDetailPageListener(NoteDetatilActivity.this));

				}

				accountManager = UserManager.getInstance();

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1019 is the user-name editor's request code (see startUserNameEdit), so its results are
		// ignored here. OK results from other screens, such as the preview opened with code 100,
		// reload the current page.
		if (requestCode != 1019) {
			if (resultCode == RESULT_OK) {
				if (data.getBooleanExtra("hasChangedNotebook", false)) {//该笔记被移动到新的笔记本中了，从此笔记本中退出
					finish();
				}
				NoteDetailView noteDetailView = pagerAdapter.getDetailView(selectedIndex);
				LogUtils.log("" + noteDetailView);
				if (noteDetailView != null) {
					LogUtils.log("");
					// 更新笔记本信息
					noteDetailView.setNoteBook(noteBook);
					// 更新教材信息
					noteDetailView.setBook(book);
					noteDetailView.loadNoteDetail();
					// Keeps noteList in step with the reloaded view, so the menu and later helpers
					// read the updated note.
					noteList.set(selectedIndex, noteDetailView.getNoteInfo());
					refreshOperationMenu(noteDetailView.getNoteInfo());
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The null check covers the case where onCreate skipped creating the adapter.
		if (hasFocus && pagerAdapter != null) {
			NoteDetailView noteDetailView = pagerAdapter.getDetailView(selectedIndex);
			LogUtils.log("" + noteDetailView);
			if (noteDetailView != null) {
				LogUtils.log("");
				// 更新笔记本信息
				noteDetailView.setNoteBook(noteBook);
				// 更新教材信息
				noteDetailView.setBook(book);
				noteDetailView.loadNoteDetail();
				noteList.set(selectedIndex, noteDetailView.getNoteInfo());
				refreshOperationMenu(noteDetailView.getNoteInfo());
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		// The back key is consumed here, and the screen closes with RESULT_OK. Every other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
			handled = true;
		}

		return handled ? true : super.onKeyDown(keyCode, event);
	}

	NoteInfo currentNoteInfo;

	/**
	 * 初始化操作项显隐状态
	 * 
	 * @param currentNoteInfo
	 */
	public final void refreshOperationMenu(NoteInfo currentNoteInfo) {
		// Starts by restoring the enabled copy button and all three copy options. The branches
		// below then narrow this down: image without comment disables copy entirely; image with
		// comment keeps only the comment option; text without comment keeps only the extract
		// option; no text with comment keeps only the comment option. Any other case, for example
		// text plus a comment with no image, leaves all three options visible.
		copyDialog.dismiss();
		((ImageView) findViewById(R.id.img_copy))
				.setImageResource(R.drawable.selector_detail_operation_icon_copy);
		((TextView) findViewById(R.id.txt_copy)).setTextAppearance(this,
				R.style.detail_operation_title);
		copyLayout.setOnClickListener(onClickListener);
		copyLayout
				.setBackgroundResource(R.drawable.selector_detail_operation_bg);
		copyZaiyaoView.setVisibility(View.VISIBLE);
		copyXindeView.setVisibility(View.VISIBLE);
		copyAllView.setVisibility(View.VISIBLE);
		copyLine1.setVisibility(View.VISIBLE);
		copyLine2.setVisibility(View.VISIBLE);
		if(currentNoteInfo != null){

			if (((currentNoteInfo.getExtractImg() != null && !currentNoteInfo.getExtractImg().equals(""))
					|| (currentNoteInfo.getExtractWebImg() != null && !currentNoteInfo.getExtractWebImg().equals(""))) // 摘录了图片
					&& (currentNoteInfo.getCommentText() == null || currentNoteInfo.getCommentText().equals(""))) // 没心得
			{
				((ImageView) findViewById(R.id.img_copy))
						.setImageResource(R.drawable.icon40_copy_disabled);
				((TextView) findViewById(R.id.txt_copy))
						.setTextColor(0xffa7bbbd);
				// Removing the listener is what makes the copy entry inert; the icon and colour
				// changes only alter its look.
				copyLayout.setOnClickListener(null);
			} else if (((currentNoteInfo.getExtractImg() != null && !currentNoteInfo.getExtractImg().equals(""))||
					(currentNoteInfo.getExtractWebImg() != null && !currentNoteInfo.getExtractWebImg().equals("")))// 摘录了图片
							&& (currentNoteInfo.getCommentText() != null && !currentNoteInfo.getCommentText()
									.equals(""))) // 有心得
			{
				copyXindeView.setVisibility(View.VISIBLE);
				copyZaiyaoView.setVisibility(View.GONE);
				copyAllView.setVisibility(View.GONE);
				copyLine1.setVisibility(View.GONE);
				copyLine2.setVisibility(View.GONE);
			} else if (
					(currentNoteInfo.getExtractText() != null && !currentNoteInfo.getExtractText().equals("")) // 只有摘录了文字就显示摘录文字入口
							&& (currentNoteInfo.getCommentText() == null || currentNoteInfo.getCommentText()
									.equals(""))) // 没心得
			{
				copyXindeView.setVisibility(View.GONE);
				copyZaiyaoView.setVisibility(View.VISIBLE);
				copyAllView.setVisibility(View.GONE);
				copyLine1.setVisibility(View.GONE);
				copyLine2.setVisibility(View.GONE);
			} else if ((currentNoteInfo.getExtractText() == null || currentNoteInfo.getExtractText().equals("")) // 没摘录文字
					&& (currentNoteInfo.getCommentText() != null && !currentNoteInfo.getCommentText()
							.equals(""))) // 有心得
			{
				copyXindeView.setVisibility(View.VISIBLE);
				copyZaiyaoView.setVisibility(View.GONE);
				copyAllView.setVisibility(View.GONE);
				copyLine1.setVisibility(View.GONE);
				copyLine2.setVisibility(View.GONE);
			}

			// The publish state comes from the list entry at selectedIndex, not from the
			// parameter.
			Note note = ((NoteInfo) (noteList.get(selectedIndex))).getNote();
			if (note != null) LogUtils.log("init view. noteId: " + note.getId() + "updateTime: "
					+ note.getUpdateTime() + "square: " + note.getSquare());

			// Publish is enabled only when there is extract text and the note exists and is
			// unpublished. With text present but a null note, the button shows "published" and
			// stays disabled.
			if (currentNoteInfo.getExtractText() == null || TextUtils.isEmpty(currentNoteInfo.getExtractText())) // 摘录全图，发表按钮不可点
			{
				publishButton.setText(getString(R.string.publish));
				publishButton.setEnabled(false);
			} else {
			// 有摘录文字的判断是否已经发表了
				if (note != null && !note.hasPublished()) {
					publishButton.setText(getString(R.string.publish));
					publishButton.setEnabled(true);
				} else {
					publishButton.setText(getString(R.string.published));
					publishButton.setEnabled(false);
				}

			}
			// Defaults to true, so the guide keeps appearing until hideSlideGuide stores false.
			firstInDetail = PrefsStore.getBoolean(
					"isFirstInNoteDetail", true);
			// 笔记大于一条并且是第一次进入笔记详情展示笔记引导
			if (firstInDetail && noteList.size() > 1) {
				slideGuideMask.setVisibility(View.VISIBLE);
				slideGuideMask.setOnClickListener(onClickListener);
			} else {
				slideGuideMask.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 隐藏左右滑动引导层，并记录已进入过笔记详情
	 */
	static void hideSlideGuide(NoteDetatilActivity activity) {
		activity.slideGuideMask.setVisibility(View.GONE);
		// Writing false here stops refreshOperationMenu from showing the guide again on later
		// visits.
		PrefsStore.putBoolean("isFirstInNoteDetail", false);
	}

	/***
	 * 关闭笔记详情界面的动作
	 */
	final void closeDetail() {
		// Mirrors the back-key path in onKeyDown: RESULT_OK, finish, then the slide-out
		// transition.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
	}

	@Override
	public void onBackPressed() {
		closeDetail();
	}

	/**
	 * 分享当前笔记，笔记尚未同步到服务器时先提示同步
	 */
	static void shareNote(NoteDetatilActivity activity) {
		// With a connection, a note that already has a server id is shared at once. Without a
		// server id, the user is first asked to sync. The syncing dialog, its spinning image and a
		// SyncManager bound to SyncMessageHandler are prepared up front and handed to
		// ShareSyncClickListener, the confirm button's listener.
		if (!NetworkUtils.isNetworkConnected(activity)) {
			Toast.makeText(activity, "无法连接网络", Toast.LENGTH_LONG).show();
		} else {
			NoteDetailView noteDetailView = activity.pagerAdapter.getDetailView(activity.selectedIndex);
			if (noteDetailView != null && noteDetailView.getNoteInfo() != null) {
				if (noteDetailView.getNoteInfo().getNoteServerId() != null) {
					noteDetailView.shareNote(activity);
				} else {
					Rect frame = new Rect();
					activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
					CustomDialog syncingDialog = new CustomDialog(activity, R.layout.dialog_syncing);
					syncingDialog.setCanceledOnTouchOutside(false);
					ImageView syncingImage = (ImageView) syncingDialog.findViewById(R.id.syncing_img);
					Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_clockwise);
					// Overrides the duration loaded from the animation resource with one second.
					animation.setDuration(1000L);
					syncingImage.startAnimation(animation);
					SyncManager syncManager = SyncManager.getInstance(new SyncMessageHandler(activity,
							syncingDialog, noteDetailView));
					CustomDialog confirmDialog = new CustomDialog(activity, -1.0,
							R.layout.dialog_hint_confirm);
					confirmDialog.setCanceledOnTouchOutside(false);
					((TextView) confirmDialog.findViewById(R.id.dialog_title))
							.setText(activity.getResources().getString(R.string.note_share_noid_warn_msg));
					((TextView) confirmDialog.findViewById(R.id.dialog_confirm_txt))
							.setText(activity.getResources().getString(R.string.sync_and_share));
					confirmDialog.findViewById(R.id.dialog_confirm).setOnClickListener(
							new ShareSyncClickListener(activity, syncingDialog, syncManager, confirmDialog));
					confirmDialog.findViewById(R.id.dialog_cancel).setOnClickListener(
							new DialogDismissListener(activity, confirmDialog));
					confirmDialog.show();
				}
			} else {
				// Reached when the current page has no detail view or no NoteInfo.
				Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 编辑笔记，已发表的笔记先弹出确认框
	 */
	static void editNote(NoteDetatilActivity activity) {
		Note note = ((NoteInfo) activity.noteList.get(activity.selectedIndex)).getNote();
		// An already published note goes through publishWarnDialog first; any other note opens the
		// preview directly.
		if (note != null && note.hasPublished()) {
			activity.publishWarnDialog.show();
		} else {
			activity.openPreview();
		}
	}

	final void openPreview() {
		Intent previewIntent = new Intent(getApplicationContext(),
				PreviewNoteActivity.class);
		// The preview gets a NoteInfo freshly built from the current note's id. With an empty list
		// it starts without the "note" extra.
		if (noteList.size() > 0) {
			NoteInfo infoBean = new NoteInfo(((NoteInfo) (noteList
					.get(selectedIndex))).getNoteId(), NoteDetatilActivity.this);
			previewIntent.putExtra("note", infoBean);
		}
		// Request code 100 is not 1019, so an OK result reloads the current page in
		// onActivityResult.
		startActivityForResult(previewIntent, 100);
		overridePendingTransition(R.anim.bottom_in, R.anim.keep);
	}

	/**
	 * 显示发表确认框，未设置用户名时先提示修改用户名
	 */
	static void showPublishDialog(NoteDetatilActivity activity) {
		if (!NetworkUtils.isNetworkConnected(activity)) {
			Toast.makeText(activity, "无法连接网络", Toast.LENGTH_LONG).show();
		} else {
			// The publish dialog appears only after the user-name hint has been marked as shown.
			// Until then the user-name dialog appears instead, and dismissUsernameDialog sets that
			// mark.
			if (UserManager.isNameEditHintShown()) {
				// Built on first use and reused afterwards, so its listeners are attached only
				// once.
				if (activity.publishDialog == null) {
					activity.publishDialog = new CustomDialog(activity, -1.0, R.layout.dialog_note_publish);
					activity.publishDialog.setCanceledOnTouchOutside(false);
					activity.publishView = activity.publishDialog.findViewById(R.id.note_publish);
					activity.publishCancelView = activity.publishDialog.findViewById(R.id.note_publish_cancel);
					activity.publishView.setOnClickListener(activity.onClickListener);
					activity.publishCancelView.setOnClickListener(activity.onClickListener);
				}
				activity.publishDialog.show();
			} else {
				// Also built lazily. Its confirm and cancel views share usernameClickListener.
				if (activity.usernameDialog == null) {
					activity.usernameDialog = new CustomDialog(activity, -1.0, R.layout.dialog_hint_confirm);
					activity.usernameDialog.setCanceledOnTouchOutside(false);
					((TextView) activity.usernameDialog.findViewById(R.id.dialog_title))
							.setText(activity.getResources().getString(R.string.publish_note_username_edit));
					((TextView) activity.usernameDialog.findViewById(R.id.dialog_confirm_txt))
							.setText(activity.getResources().getString(R.string.modify));
					activity.usernameDialog.findViewById(R.id.dialog_confirm)
							.setOnClickListener(activity.usernameClickListener);
					activity.usernameDialog.findViewById(R.id.dialog_cancel)
							.setOnClickListener(activity.usernameClickListener);
				}
				activity.usernameDialog.show();
			}
		}
	}

	static void dismissUsernameDialog(NoteDetatilActivity activity) {
		// The hint is marked as shown only when the dialog was actually on screen.
		if (activity.usernameDialog != null && activity.usernameDialog.isShowing()) {
			activity.usernameDialog.dismiss();
			UserManager.markNameEditHintShown();
		}
	}

	static void startUserNameEdit(NoteDetatilActivity activity) {
		// Uses 1019 so that onActivityResult skips the reload when the user comes back from this
		// editor.
		activity.startActivityForResult(new Intent(activity, UserNameEditActivity.class), 1019);
		activity.overridePendingTransition(R.anim.bottom_in, R.anim.keep);
	}

	/**
	 * 发表当前笔记并触发同步
	 */
	static void publishNote(NoteDetatilActivity activity) {
		// Expects publishDialog to exist already; showPublishDialog creates it before the publish
		// option can be tapped.
		activity.publishDialog.dismiss();
		if (activity.selectedIndex >= 0 && activity.noteList.size() > activity.selectedIndex) {
			NoteDao noteDao = activity.daoSession.getNoteDao();
			Note note = ((NoteInfo) activity.noteList.get(activity.selectedIndex)).getNote();
			// Already published notes, and a missing note or DAO, leave everything unchanged,
			// including the button and the success dialog.
			if (noteDao != null && note != null && !note.hasPublished()) {
				note.publish();
				// Only a State of 0 is changed, to 3; any other state is kept.
				if (note.getState().intValue() == 0) {
					note.setState(3);
				}
				// 更新时间看起来是秒时转换为毫秒
				if (note.getUpdateTime() * 1000L < System.currentTimeMillis()) {
					note.setUpdateTime(note.getUpdateTime() * 1000L);
				}
				noteDao.update(note);
				// Resets the owning notebook's note list, so it is fetched again the next time it
				// is accessed.
				activity.daoSession.getNoteBookDao().load(
						((NoteInfo) activity.noteList.get(activity.selectedIndex)).getNoteBookId())
						.resetNoteList();
				// Created once and reused; the show call is skipped while it is already on screen.
				if (activity.shareSuccessDialog == null) {
					Rect frame = new Rect();
					activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
					activity.shareSuccessDialog = new CustomDialog(activity, R.layout.dialog_note_share_success);
					((TextView) activity.shareSuccessDialog.findViewById(R.id.note_share_success_txt))
							.setText(activity.getString(R.string.publish_note_success));
				}
				if (!activity.shareSuccessDialog.isShowing()) {
					activity.shareSuccessDialog.show();
				}
				// NoteDetailDismissRunnable is posted to run after 2 seconds.
				new Handler().postDelayed(new NoteDetailDismissRunnable(activity), 2000L);
				// Updates the button at once instead of waiting for the next refreshOperationMenu.
				activity.publishButton.setText(activity.getString(R.string.published));
				activity.publishButton.setEnabled(false);
				// Broadcasts the sync start action so that the published state is sent on.
				activity.sendBroadcast(new Intent(SyncManager.SYNC_DATA_STARTUP_ACTION));
			}
		}
	}

	Handler handler = new NoteDeleteHandler(this);
	/**
	 * Attached to both buttons of the user-name dialog in showPublishDialog.
	 */
	View.OnClickListener usernameClickListener = new NoteDetailDialogClickListener(
			this);

}
