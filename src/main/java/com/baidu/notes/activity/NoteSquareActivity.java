/*
 * Shows public square notes in a three-page pager: index 0 "newest" sorts by update_time, 1
 * "hottest" by like_count, and 2 "essence" by dump_time. Per-page arrays indexed by that number
 * track the first load, the refresh, a pending load-more, exhaustion and the last requested page
 * number. fetchNotes sends each request through SquareClient and schedules a five-second timeout
 * runnable on the shared handler. Listener objects route the results to showPageData, onRefreshed
 * and onLoadMoreComplete. Publishing requires a network connection and shows a one-time rename
 * hint. Results from the publish list and detail screen (request 1015) and from the name editor
 * (1019) update or reload the pages.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.adapter.PagerActionListener;
import com.baidu.notes.adapter.SquareNoteListPagerAdapter;
import com.baidu.notes.data.model.SquareNoteInfo;
import com.baidu.notes.util.SquareClient;
import com.baidu.notes.util.SquareListListener;
import com.baidu.notes.util.UserManager;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.NetworkUtils;
import com.baidu.rp.lib.util.PrefsStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class NoteSquareActivity extends BaseActivity implements View.OnClickListener {
	private TextView backButton;
	private TextView publishButton;
	private TextView newTab;
	private TextView hotTab;
	private TextView essenceTab;
	private ViewPager notePager;

	TextView updateMsg;
	Animation fadeInAnimation;
	Animation fadeOutAnimation;

	/**
	 * Index of the page the activity treats as shown, from 0 to 2; showPageData and
	 * onActivityResult compare against it. In this class it is only assigned in onCreate.
	 */
	int currentPage = 0;

	/**
	 * Shared by the initial load post and every fetch timeout; each fetchNotes clears everything
	 * pending on it.
	 */
	private Handler handler = new Handler();

	// 0: 最新, 1: 最热, 2: 精华
	boolean[] loadedFlags = new boolean[3];
	/**
	 * Set as soon as refreshPage sends its request; while true, refreshPage does nothing for that
	 * page.
	 */
	boolean[] refreshLoadedFlags = new boolean[3];
	// 是否正在加载更多
	boolean[] pendingFlags = new boolean[3];
	// 是否已无更多内容
	boolean[] emptyFlags = new boolean[3];
	/**
	 * Last page number requested per page, starting at 1. loadMore increments before requesting,
	 * so the first load-more asks for page 2.
	 */
	int[] pageNumbers = new int[] { 1, 1, 1 };

	SquareNoteListPagerAdapter pagerAdapter;
	private SquareClient noteListLoader;
	private CustomDialog dialog;

	private UserManager userManager;

	private ViewPager.OnPageChangeListener pageChangeListener = new NoteSquarePageListener(this);

	private PagerActionListener pagerCallback = new SquareAdapterListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_square);

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		publishButton = (TextView) findViewById(R.id.btn_publish);
		publishButton.setOnClickListener(this);

		newTab = (TextView) findViewById(R.id.btn_notes_new);
		newTab.setOnClickListener(this);
		newTab.setSelected(true);

		hotTab = (TextView) findViewById(R.id.btn_notes_hot);
		hotTab.setOnClickListener(this);
		hotTab.setSelected(false);

		essenceTab = (TextView) findViewById(R.id.btn_notes_essence);
		essenceTab.setOnClickListener(this);
		essenceTab.setSelected(false);

		notePager = (ViewPager) findViewById(R.id.note_list_pager);
		notePager.setOnPageChangeListener(pageChangeListener);

		updateMsg = (TextView) findViewById(R.id.note_update_msg);
		updateMsg.setVisibility(View.GONE);

		fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.popup_alpha_in);
		fadeInAnimation.setAnimationListener(new UpdateMessageAnimationListener(this));
		fadeOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.popup_alpha_out);
		fadeOutAnimation.setAnimationListener(new UpdateMsgFadeOutListener(this));

		// The guide overlay is shown until hideGuideShadow stores the preference flag. Only then
		// is it wired to this click handler.
		guideShadow = findViewById(R.id.publish_note_guide_shadow);
		if (PrefsStore.getBoolean("has_publish_note_mask_guide_shown",
				false)) {
			guideShadow.setVisibility(View.GONE);
		} else {
			guideShadow.setVisibility(View.VISIBLE);
			guideShadow.setOnClickListener(this);
			findViewById(R.id.publish_note_guide_shadow_btn).setOnClickListener(
					this);
		}

		pagerAdapter = new SquareNoteListPagerAdapter(this, pagerCallback);
		notePager.setAdapter(pagerAdapter);
		noteListLoader = new SquareClient();

		currentPage = 0;
		notePager.setCurrentItem(currentPage);
		// Posting defers the first load until after onCreate returns, once the pager and adapter
		// are set up.
		handler.post(new SquareLoadCurrentRunnable(this));
		userManager = UserManager.getInstance();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen's result code 4 brings back its list and page number. The current page
		// adopts them; the page number is only taken if positive and the index is valid. For
		// example, pageNum 3 makes the next load-more request page 4.
		if (requestCode == 1015
				&& resultCode == 4
				&& data != null) {
			boolean hasUpdate = data.getBooleanExtra("hasUpdate", false);
			List<SquareNoteInfo> pageItems = (List<SquareNoteInfo>) data
					.getSerializableExtra("note_info_list");
			if (hasUpdate && pageItems != null) {
				pagerAdapter.updatePageItems(currentPage, pageItems);
				int pageNum = data.getIntExtra("note_info_page_num", 0);
				if (pageNum > 0 && currentPage >= 0
						&& currentPage < pageNumbers.length) {
					pageNumbers[currentPage] = pageNum;
				}
			}
		} else if (requestCode == 1015
				&& resultCode == RESULT_OK){
			// After a publish, page 0 is reloaded and refreshed in place; from another page the
			// pager is moved to page 0 instead. loadPage does nothing here if page 0 was already
			// loaded.
			if(currentPage == 0){
				loadPage(currentPage);
				refreshCurrentPage();
			}else{
				setCurrentPage(0);
			}
		} else if (requestCode == 1019) {
			// The name editor's return triggers SquareRefreshRunnable after 150 ms on a new
			// Handler, which the fetch cleanup does not clear.
			new Handler().postDelayed(new SquareRefreshRunnable(this), 150L);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finishWithAnimation();
				break;

			case R.id.btn_publish:
				StatService.onEvent(this, "square_release", "广场-发布");
				publishNote();
				break;

			case R.id.btn_notes_new:
				StatService.onEvent(this, "square_new_click", "广场-最新点击");
				setCurrentPage(0);
				break;

			case R.id.btn_notes_hot:
				StatService.onEvent(this, "square_hot_click", "广场-最热点击");
				setCurrentPage(1);
				break;

			case R.id.btn_notes_essence:
				StatService.onEvent(this, "square_best_click", "广场-精华点击");
				setCurrentPage(2);
				break;

			case R.id.publish_note_guide_shadow:
				hideGuideShadow();
				break;

			case R.id.publish_note_guide_shadow_btn:
				hideGuideShadow();
				publishNote();
				break;

			// Declining the rename still proceeds to publishing; dismissing records the hint as
			// shown either way.
			case R.id.dialog_cancel:
				dismissDialog();
				openPublishList();
				break;

			case R.id.dialog_confirm:
				dismissDialog();
				Intent intent = new Intent(this, UserNameEditActivity.class);
				startActivityForResult(intent, 1019);
				overridePendingTransition(R.anim.bottom_in, R.anim.keep);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		finishWithAnimation();
	}

	private void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
	}

	/**
	 * Offline attempts stop with a toast. The hint dialog is built once on first need, reused
	 * afterwards, and its buttons report to onClick.
	 */
	private void publishNote() {
		if (!NetworkUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "无法连接网络", Toast.LENGTH_LONG).show();
			return;
		}
		if (UserManager.isNameEditHintShown()) {
			openPublishList();
		} else {
			if (dialog == null) {
				dialog = new CustomDialog(this, -1.0,
						R.layout.dialog_hint_confirm);
				dialog.setCanceledOnTouchOutside(false);

				TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
				titleView.setText(getResources().getString(R.string.publish_note_username_edit));
				((TextView) dialog.findViewById(R.id.dialog_confirm_txt))
						.setText(getResources().getString(R.string.modify));
				dialog.findViewById(R.id.dialog_confirm).setOnClickListener(this);
				dialog.findViewById(R.id.dialog_cancel).setOnClickListener(this);
			}
			dialog.show();
		}
	}

	private void dismissDialog(){
		// The hint is marked as shown only when a visible dialog is actually dismissed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			UserManager.markNameEditHintShown();
		}
	}

	final void openPublishList() {
		Intent intent = new Intent(this, PublishNoteBookListActivity.class);
		startActivityForResult(intent,
				1015);
		overridePendingTransition(R.anim.page_right_in, R.anim.page_left_out);
	}

	private void setCurrentPage(int pageIndex) {
		// This only moves the pager; currentPage itself is not assigned here. Asking for the
		// current index does nothing.
		if (pageIndex != currentPage) {
			notePager.setCurrentItem(pageIndex, true);
		}
	}

	/**
	 * Once a page's loaded flag is set, later calls do nothing. Offline, the adapter's existing
	 * items are shown without setting the flag, so a later call retries. Online, page 1 is
	 * requested and the flag is set on sending, not on success.
	 */
	final void loadPage(int pageType) {
		if (!loadedFlags[pageType]) {
			if (!NetworkUtils.isNetworkConnected(this)) {
				List<?> pageItems = pagerAdapter.getPageItems(pageType);
				showPageData(pageType, pageItems);
			} else {
				fetchNotes(pageType, 1, new SquareRefreshCallback(this, pageType),
						new SquareRefreshTimeout(this, pageType));
				loadedFlags[pageType] = true;
			}
		}
	}

	/**
	 * 刷新指定页，无网络时直接按刷新失败处理
	 * @param activity
	 * @param pageType
	 */
	static void refreshPage(NoteSquareActivity activity, int pageType) {
		if (!activity.refreshLoadedFlags[pageType]) {
			// Offline, the refresh is finished at once with null items, which onRefreshed reports
			// as a failure.
			if (!NetworkUtils.isNetworkConnected(activity)) {
				activity.onRefreshed(pageType, null);
			} else {
				activity.fetchNotes(pageType, 1, new SquareFirstPageCallback(activity, pageType),
						new SquareFirstPageTimeout(activity, pageType));
				activity.refreshLoadedFlags[pageType] = true;
			}
		}
	}

	/**
	 * 加载更多列表项
	 * @param pageType
	 */
	final void loadMore(int pageType) {
		// Load-more is skipped while a request is pending or the page is exhausted. Offline, only
		// a toast appears and the page number is left unchanged.
		if (!pendingFlags[pageType] && !emptyFlags[pageType]) {
			if (!NetworkUtils.isNetworkConnected(this)) {
				Toast.makeText(this, "无法连接网络", Toast.LENGTH_LONG).show();
			} else {
				fetchNotes(pageType, ++pageNumbers[pageType],
						new SquareLoadMoreCallback(this, pageType),
						new SquareLoadMoreTimeout(this, pageType));
				pendingFlags[pageType] = true;
			}
		}
	}

	/**
	 * 按当前页的排序字段请求一页笔记，5 秒后执行 callback
	 *
	 * @param pageType
	 * @param pageNum
	 * @param listener
	 * @param callback
	 */
	final void fetchNotes(int pageType, int pageNum, SquareListListener listener,
						  Runnable callback) {
		String sortField = getSortField(pageType);
		// An unknown page type yields no sort field, so no request is sent and no timeout is
		// scheduled.
		if (sortField != null) {
			noteListLoader.loadSquareList(sortField, pageNum, listener);
			// Clearing all pending callbacks leaves only this fetch's timeout pending and cancels
			// the timeout of any earlier fetch.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(callback, 5 * 1000);
		}
	}

	/**
	 * 根据排序排列字段参数最新、最热、精华分别对应update_time 、like_count
	 * dump_time
	 *
	 * @param pageType
	 * @return String
	 */
	static String getSortField(int pageType) {
		// Any value other than 0, 1 or 2 returns null.
		String sortField = null;
		switch (pageType) {
		case 0:
			sortField = "update_time";// 最新
			break;

		case 1:
			sortField = "like_count";// 最热

			break;
		case 2:
			sortField = "dump_time";// 精华
			break;
		}
		return sortField;
	}

	/**
	 * 显示当前页的笔记列表
	 * 
	 * @param page
	 * @param pageItems
	 */
	final void showPageData(int page, List<?> pageItems) {
		// Data for a page other than the current one is dropped. Otherwise the matching tab is
		// highlighted, and clearing the empty flag allows load-more again.
		if (page != currentPage) {
			return;
		}
		switch (page) {
		case 0:
			StatService.onEvent(this, "square_new_view", "广场-最新页面展示次数");
			hotTab.setSelected(false);
			essenceTab.setSelected(false);
			newTab.setSelected(true);			
			break;
		case 1:
			StatService.onEvent(this, "square_hot_view", "广场-最热页面展示次数");
			newTab.setSelected(false);
			essenceTab.setSelected(false);
			hotTab.setSelected(true);			
			break;
		case 2:
			StatService.onEvent(this, "square_best_view", "广场-精华页面展示次数");
			newTab.setSelected(false);
			hotTab.setSelected(false);
			essenceTab.setSelected(true);
			break;
		}
		pagerAdapter.onDataLoaded(page, (List<SquareNoteInfo>) pageItems);
		emptyFlags[page] = false;
	}

	/**
	 * 刷新完成态的处理
	 * 
	 * @param pageType
	 * @param pageItems
	 */
	final void onRefreshed(int pageType, List<?> pageItems) {
		// Null items keep the failure message. The old list is read before onDataLoaded replaces
		// it, so the two can be compared.
		String msg = getString(R.string.refresh_fail);
		if (pageItems != null) {
			List<?> oldPageItems = pagerAdapter.getPageItems(pageType);
			pagerAdapter.onDataLoaded(pageType, (List<SquareNoteInfo>) pageItems);
			emptyFlags[pageType] = false;
			// On pages 1 and 2, items are compared position by position up to the shorter list's
			// length. Any difference in id, praised count or praised state counts as an update.
			if (pageType != 0) {
				boolean hasUpdate = false;
				for (int i = 0; i < pageItems.size(); i++) {
					if (i >= oldPageItems.size()) {
						break;
					}
					SquareNoteInfo newItem = (SquareNoteInfo) pageItems.get(i);
					SquareNoteInfo oldItem = (SquareNoteInfo) oldPageItems.get(i);

					if (newItem.getId() != oldItem.getId() ||
							newItem.getPraisedCount() != oldItem.getPraisedCount() ||
							newItem.hasPraised() != oldItem.hasPraised()) {
						hasUpdate = true;
						break;
					}
				}
				if (hasUpdate) {
					msg = getString(R.string.refresh_success);
				} else {
					msg = getString(R.string.refresh_nothing_update);
				}
			} else {
				// On page 0, new items are counted until the id of the old first item appears. For
				// example, an old first id 50 and new ids 53, 52, 51, 50 give 3. If that id is
				// absent, the whole new list is counted.
				SquareNoteInfo item = null;
				int updateSize = 0;
				if (pageItems != null && pageItems.size() != 0
						&& oldPageItems != null && oldPageItems.size() != 0) {
					item = (SquareNoteInfo)oldPageItems.get(0);
					for (Iterator<?> localIterator = pageItems.iterator(); localIterator.hasNext();) {
						SquareNoteInfo obj = (SquareNoteInfo) localIterator.next();
						if (obj.getId() == item.getId()) {
							break;
						}
						updateSize++;
					}
				}
				if (updateSize > 0) {
					msg = String.format(getString(R.string.refresh_update), updateSize);
				} else {
					msg = getString(R.string.refresh_nothing_update);
				}
			}
		}
		// The refresh indicator stops first. The message text is set now and shown by delayHandler
		// after 200 ms through EVENT_SHOW_MSG.
		pagerAdapter.stopPageRefresh(pageType);

		updateMsg.setText(msg);
		delayHandler.sendEmptyMessageDelayed(EVENT_SHOW_MSG,
				200L);
	}

	/**
	 * 加载更多完成响应的处理
	 * 
	 * @param activity
	 * @param pageType
	 * @param pageItems
	 */
	static void onLoadMoreComplete(NoteSquareActivity activity, int pageType,
								  List<?> pageItems) {
		// An empty response marks the page exhausted. Otherwise, once the old list exceeds 200
		// items only its second half is kept; 250 items keep indices 125 to 249. Up to 200 items,
		// the list returned by getPageItems is appended to in place.
		if (pageItems.size() != 0) {
			List<SquareNoteInfo> oldPageItems = (List<SquareNoteInfo>) activity.pagerAdapter.getPageItems(pageType);
			List<SquareNoteInfo> mergedItems;
			// 超过 200 条时只保留后一半
			if (oldPageItems.size() > 200) {
				mergedItems = new ArrayList<>();
				for (int i = oldPageItems.size() / 2; i < oldPageItems.size(); i++) {
					mergedItems.add(oldPageItems.get(i));
				}
			} else {
				mergedItems = oldPageItems;
			}
			Set<Object> ids = new HashSet<>();
			for (SquareNoteInfo info : mergedItems) {
				ids.add(info.getId());
			}
			int addedCount = 0;
			// Only items whose id is not already present are appended, so a response of pure
			// duplicates adds nothing.
			for (SquareNoteInfo info : (List<SquareNoteInfo>) pageItems) {
				if (!ids.contains(info.getId())) {
					mergedItems.add(info);
					addedCount++;
				}
			}
			if (addedCount > 0) {
				activity.pagerAdapter.updatePageItems(pageType, mergedItems);
				return;
			}
			// 没有新内容时继续加载下一页
			activity.loadMore(pageType);
			return;
		}
		activity.emptyFlags[pageType] = true;
		activity.pagerAdapter.markNoMoreItems(pageType);
	}

	/**
	 * 刷新当前页
	 */
	final void refreshCurrentPage() {
		// Starting the refresh is left to the adapter; this only names the current page.
		pagerAdapter.startPageRefresh(currentPage);
	}

	/**
	 * 打开笔记详情
	 *
	 * @param activity
	 * @param pageType
	 * @param position
	 */
	static void openNoteDetail(NoteSquareActivity activity, int pageType, int position) {
		List<?> pageItems = activity.pagerAdapter.getPageItems(pageType);
		// The full list, position, sort field, current page number and page index go to the detail
		// screen. Its result returns through request 1015.
		if (pageItems != null && position >= 0 && pageItems.size() > position) {
			Intent intent = new Intent(activity, NoteSquareDetailActivity.class);
			intent.putExtra("note_info_list", (Serializable) pageItems);
			intent.putExtra("note_info_position", position);
			intent.putExtra("note_info_type", getSortField(pageType));
			intent.putExtra("note_info_page_num", activity.pageNumbers[pageType]);
			intent.putExtra("note_info_page_position", pageType);
			activity.startActivityForResult(intent, 1015);
			activity.overridePendingTransition(R.anim.page_right_in, R.anim.page_left_out);
		}
	}

	private void hideGuideShadow() {
		guideShadow.setVisibility(View.GONE);
		// Persisting the flag keeps the overlay from appearing on later launches.
		PrefsStore.putBoolean("has_publish_note_mask_guide_shown",
				true);
	}

	private View guideShadow;

	private static final int EVENT_SHOW_MSG = 1;
	/**
	 * Built with this activity; onRefreshed sends it EVENT_SHOW_MSG to show the update message.
	 */
	Handler delayHandler = new SquareUpdateHandler(this);
}
