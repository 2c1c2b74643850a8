/*
 * Shows the local notebooks in a grid with a search header, and turns clicks, a long-press popup
 * and dialogs into create, search, edit, delete and export actions. Each load reads notebooks
 * through the DAO session and hands the list to the adapter; loadNoteBooks must have run before
 * the edit and delete paths, since it sets the noteBookDao and daoSession they use. The red dot is
 * first set from the sync manager's pending count and then possibly forced on by updateRedDot from
 * preference flags. The package-visible fields selectedNoteBookId, selectedNoteBookName and
 * noteBookIdToExport carry the chosen notebook into the static export helpers, which receive the
 * fragment as an argument. A broadcast receiver is registered in onCreateView and unregistered in
 * onDestroy.
 */
package com.baidu.notes.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.activity.CustomNoteBookActivity;
import com.baidu.notes.activity.MainActivity;
import com.baidu.notes.activity.NoteBookAddActivity;
import com.baidu.notes.activity.NoteSearchActivity;
import com.baidu.notes.activity.UserCenterActivity;
import com.baidu.notes.adapter.NoteBookAdapter;
import com.baidu.notes.api.ApiHelper;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.NoteContentDao;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.cloundsync.SyncManager;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.util.EvernoteConfig;
import com.baidu.notes.util.PageExporter;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.notes.widget.NoteGridView;
import com.baidu.rp.lib.base.BaseFragment;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.NetworkUtils;
import com.baidu.rp.lib.util.PrefsStore;
import com.evernote.client.android.EvernoteSession;
import com.evernote.edam.type.Note;
import com.evernote.thrift.transport.TTransportException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;

/**
 * 主界面，显示所有的笔记本
 */
public class SmearBookMainFragment extends BaseFragment implements View.OnClickListener {

    private NoteGridView noteGridView;

    private NoteBookAdapter noteBookAdapter;

    private TextView newNoteBookView;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    Handler handler = new Handler();

    /**
     * Replaced with a fresh instance in exportToEvernote when not logged in; createEvernoteNote
     * reads it through the fragment it is given.
     */
    EvernoteSession evernoteSession;

    private ImageView redDotView;

    // 删除笔记本时对话框中的提示信息
    private TextView dialogTitleView;

    // 对话框点击"删除"按钮
    private TextView confirmTextView;

    // 对话框点击"取消"按钮
    private TextView cancelTextView;

    private View mainTitleView;

    private CustomDialog deleteConfirmDialog;

    private PopupWindow operationPopup;

    // 推送消息解析完成的广播接收器
    private SyncReceiver pushMessageReceiver;

    /**
     * One client per fragment, configured in onCreate and used by requestNotebookExport for the
     * export POST.
     */
    ApiHttpClient httpClient = new ApiHttpClient();

    private TextView userInfoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained on create so that exportToEvernote can call isLoggedIn on it without a null
        // check.
        evernoteSession = EvernoteSession.getInstance(getActivity(), "YOUR_EVERNOTE_CONSUMER_KEY",
                "YOUR_EVERNOTE_CONSUMER_SECRET", EvernoteConfig.evernoteService);

        ApiHelper.setupClient(httpClient);
        // Applied to the underlying Apache client after ApiHelper's setup, so later requests
        // through this client handle cookies with browser-compatible rules.
        HttpClientParams.setCookiePolicy(httpClient.getHttpClient().getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not resolved
        // against a container here.
        rootView = inflater.inflate(R.layout.fragment_main, null);

        noteGridView = (NoteGridView) rootView.findViewById(R.id.note_book_grid_view);
        // A color of 0 is fully transparent, so tapping a cell draws no selection highlight.
        noteGridView.setSelector(new ColorDrawable(0));
        noteGridView.setOnItemClickListener(itemClickListener);
        noteGridView.setOnItemLongClickListener(itemLongClickListener);

        View searchHeader = LayoutInflater.from(getActivity()).inflate(R.layout.index_search_header, null);
        TextView mSearchEdit = (TextView) searchHeader.findViewById(R.id.search_edit);
        mSearchEdit.setOnClickListener(this);
        noteGridView.addHeaderView(searchHeader);

        mainTitleView = rootView.findViewById(R.id.main_title);
        mainTitleView.setOnTouchListener(new MainTouchListener(this));

        // 小红点
        redDotView = (ImageView) rootView.findViewById(R.id.red_dot_main_fragment);
        userInfoView = (TextView) rootView.findViewById(R.id.user_info);
        userInfoView.setOnClickListener(this);

        // The popup field outlives the view, so when the view is rebuilt the existing popup is
        // only dismissed and reused, and its buttons keep their listeners; otherwise it is built
        // once here.
        if (operationPopup != null) {
            operationPopup.dismiss();
        } else {
            View selectV = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_delete, null);
            selectV.findViewById(R.id.delete_btn).setOnClickListener(this);
            selectV.findViewById(R.id.edit_btn).setOnClickListener(this);
            View exportButton = selectV.findViewById(R.id.export_btn);
            exportButton.setOnClickListener(this);

            // Measured with UNSPECIFIED specs so the content reports its natural size, which then
            // becomes the popup's fixed width and height.
            selectV.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int popHeight = selectV.getMeasuredHeight();
            int popWidth = selectV.getMeasuredWidth();
            operationPopup = new PopupWindow(selectV, popWidth, popHeight);
            // A background together with focusable and outside-touchable lets a tap outside the
            // popup dismiss it.
            operationPopup.setBackgroundDrawable(new ColorDrawable(0));
            operationPopup.setTouchable(true);
            operationPopup.setFocusable(true);
            operationPopup.setOutsideTouchable(true);

        }

        noteGridView.setPopupWindow(operationPopup);

        // The layout's open and cancel texts serve as the delete and cancel buttons of this
        // dialog; onClick tells them apart by these two ids, and the dialog is stretched to full
        // width.
        deleteConfirmDialog = new CustomDialog(getActivity(), R.layout.dialog_setting_network);
        Window window = deleteConfirmDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(params);

        dialogTitleView = (TextView) deleteConfirmDialog.findViewById(R.id.dialog_title);
        confirmTextView = (TextView) deleteConfirmDialog.findViewById(R.id.network_open_text);
        cancelTextView = (TextView) deleteConfirmDialog.findViewById(R.id.network_cancel_text);
        cancelTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
        confirmTextView.setText(R.string.delete);

        newNoteBookView = (TextView) rootView.findViewById(R.id.note_book_new);
        newNoteBookView.setOnClickListener(this);

        // A new adapter per view; loadNoteBooks pushes data to it only once it exists, so a load
        // before this point fills noteBooks alone.
        noteBookAdapter = new NoteBookAdapter(getActivity());
        noteGridView.setAdapter(noteBookAdapter);

        // The priority only affects order for ordered broadcasts of this action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("push_message_parser_complated");
        filter.setPriority(1000);
        // When the view is rebuilt, the receiver from the previous view is unregistered first, so
        // at most one receiver of this fragment stays registered; onDestroy removes the last one.
        if (pushMessageReceiver != null) {
            getActivity().unregisterReceiver(pushMessageReceiver);
        }
        pushMessageReceiver = new SyncReceiver(this);
        getActivity().registerReceiver(pushMessageReceiver, filter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guards against a detached fragment, since loading and the sync checks need the activity.
        if (getActivity() != null) {
            loadNoteBooks();

            // The dot is shown only when there are pending sync items and checkNetWorkSet returns
            // false; either condition failing hides it.
            if (SyncManager.getInstance(null).getNeedSyncDataTotal() > 0
                    && !SyncManager.getInstance(null).checkNetWorkSet()) {
                if (redDotView != null) {
                    redDotView.setVisibility(View.VISIBLE);
                }

            } else {
                if (redDotView != null) {
                    redDotView.setVisibility(View.GONE);
                }
            }

            // The feedback check runs on a new thread on every resume, so it never blocks this
            // callback.
            new Thread(new FeedbackCheckTask(this)).start();
            // Runs after the sync decision and can only turn the dot on, so a set preference flag
            // wins over the hidden state chosen above.
            updateRedDot();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("request code: " + requestCode + "resuult code: " + resultCode);
        switch (requestCode) {

            // 新建笔记本返回
            case 1001:

                // 0 equals Activity.RESULT_CANCELED and -1 equals RESULT_OK, so only the 0 code
                // reloads and refreshes the dot here; onResume, which follows this callback,
                // reloads in every case.
                switch (resultCode) {

                    case 0:
                        loadNoteBooks();
                        if (SyncManager.getInstance(null).getNeedSyncDataTotal() > 0
                                && !SyncManager.getInstance(null).checkNetWorkSet()) {
                            redDotView.setVisibility(View.VISIBLE);
                        } else {
                            redDotView.setVisibility(View.GONE);
                        }
                        break;

                    case -1:

                        break;

                    default:

                        break;
                }

                break;

            // 印象笔记授权返回
            case 14390:

                // Authentication succeeded, so the export is retried; this time isLoggedIn lets it
                // reach the page export.
                if (resultCode == Activity.RESULT_OK) {
                    exportToEvernote();
                }

                break;

            default:
                break;
        }
        // Runs for every request code, including 101 from the edit screen, which has no case of
        // its own.
        updateRedDot();
    }

    /**
     * Creates the DAO session on first use, then lists notebooks not in states 2, 4 or 5, newest
     * update first and pushes them to the adapter if one exists.
     */
    private void loadNoteBooks() {

        // Both are kept in fields after the first call; the edit click and deleteNoteBook use them
        // directly, so they rely on onResume having loaded at least once.
        if (null == daoSession) {
            daoSession = DaoMaster.getDefaultDaoSession(getActivity());
        }

        if (noteBookDao == null) {
            noteBookDao = daoSession.getNoteBookDao();
        }

        // noteBooks is replaced on every call; a notebook is listed only when its state passes all
        // three notEq conditions, so state 1 is shown and state 4 is not.
        noteBooks = noteBookDao.queryBuilder()
                .where(NoteBookDao.Properties.State.notEq(2), NoteBookDao.Properties.State.notEq(4),
                        NoteBookDao.Properties.State.notEq(5)).orderDesc(NoteBookDao.Properties.UpdateTime)
                .list();

        if (noteBookAdapter != null) {
            noteBookAdapter.setNoteBooks(noteBooks);
            noteBookAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Casts the host to MainActivity; any other host activity makes the cast throw
     * ClassCastException.
     */
    static void switchMainTab(SmearBookMainFragment fragment) {
        ((MainActivity) fragment.getActivity()).setCurrentTab(2);
    }

    /**
     * 新建笔记本
     */
    final void startNoteBookAdd() {

        Intent intent = new Intent();

        intent.setClass(getActivity(), NoteBookAddActivity.class);
        // Request code 1001 is the one onActivityResult matches for this screen; the transition
        // override must follow the start call to apply to it.
        this.startActivityForResult(intent, 1001);
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.keep);
    }

    @Override
    public void onClick(View view) {
        // One listener serves the search header, the user info view, the new-notebook view, the
        // popup buttons and the delete dialog, told apart by view id.
        switch (view.getId()) {

            case R.id.note_book_new:
                StatService.onEvent(getActivity(), "home_newbook", "首页-新建笔记本");
                startNoteBookAdd();
                break;

            case R.id.search_edit:
                StatService.onEvent(getActivity(), "home_search", "首页-搜索笔记本");
                Intent intent = new Intent();
                intent.setClass(getActivity(), NoteSearchActivity.class);
                this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.keep);
                break;

            // 删除确认弹出框，点击删除按钮
            case R.id.network_open_text:
                StatService.onEvent(getActivity(), "home_booklist_delete", "首页-删除笔记本");
                // Uses the selectedNoteBookId held at the moment of the tap, then closes the
                // dialog.
                deleteNoteBook(selectedNoteBookId);

                deleteConfirmDialog.cancel();
                break;

            // 删除确认弹出框，点击取消按钮
            case R.id.network_cancel_text:
                deleteConfirmDialog.cancel();
                break;

            case R.id.user_info: {
                StatService.onEvent(getActivity(), "home_settings", "首页-设置");
                // 不再显示小红点
                PrefsStore.putBoolean("isDisplayDot", false);
                startActivity(new Intent(getActivity(), UserCenterActivity.class));
                // 跳转动画
                getActivity().overridePendingTransition(R.anim.page_right_in, R.anim.page_left_out);
            }

                break;

            // 删除按钮
            case R.id.delete_btn:
                operationPopup.dismiss();
                String title2 = String.format(getActivity().getString(R.string.delete_to_recycle),
                        selectedNoteBookName);
                dialogTitleView.setText(R.string.delete_to_recycle);
                deleteConfirmDialog.show();
                break;

            // 编辑按钮
            case R.id.edit_btn:
            	StatService.onEvent(getActivity(), " home_booklist_edit", "首页-编辑笔记本");
                operationPopup.dismiss();
                // noteBookDao must already be set by loadNoteBooks; the loaded notebook is passed
                // as an extra, and load returns null when no row has this id.
                long noteBookId = selectedNoteBookId;
                intent = new Intent();
                NoteBook fromNote = noteBookDao.load(noteBookId);
                intent.putExtra("isEdit", true);
                intent.putExtra("noteBook", fromNote);
                intent.setClass(getActivity(), CustomNoteBookActivity.class);
                // Request code 101 has no case in onActivityResult; the list refreshes when
                // onResume runs after returning.
                startActivityForResult(intent, 101);
                getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.keep);
                break;

            case R.id.export_btn:
            	StatService.onEvent(getActivity(), " home_booklist_export", "首页-导出笔记本");
                operationPopup.dismiss();
                // The export dialog is built on first use and then reused; each of its four
                // buttons gets a listener object holding this fragment.
                if (exportDialog == null) {
                    exportDialog = new CustomDialog(getActivity(), R.layout.dialog_export);
                    Window dialogWindow = exportDialog.getWindow();
                    WindowManager.LayoutParams params3 = dialogWindow.getAttributes();
                    params3.width = WindowManager.LayoutParams.FILL_PARENT;
                    dialogWindow.setAttributes(params3);

                    exportDialog.findViewById(R.id.export_evernote).setOnClickListener(new ExportEvernoteListener(this));

                    exportDialog.findViewById(R.id.export_baidu_cloud).setOnClickListener(new ExportPanListener(this));

                    exportDialog.findViewById(R.id.export_pc).setOnClickListener(new ExportDownloadListener(this));

                    exportDialog.findViewById(R.id.export_cancel).setOnClickListener(new DismissClickListener(this));

                }

                // The check keeps a second tap from calling show on an already visible dialog.
                if (!exportDialog.isShowing()) {
                    exportDialog.show();
                }
                break;

            default:

                break;
        }
    }

    /**
     * Has three outcomes: with no connection a long toast; when not logged in, a fresh session and
     * an authentication flow whose result returns through onActivityResult under 14390 and calls
     * this method again; otherwise the page of noteBookIdToExport is exported with a callback that
     * holds this fragment.
     */
    public final void exportToEvernote() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "无法连接网络", Toast.LENGTH_LONG).show();
        } else {
            if (!evernoteSession.isLoggedIn()) {
                evernoteSession = EvernoteSession.getInstance(getActivity(), "YOUR_EVERNOTE_CONSUMER_KEY",
                        "YOUR_EVERNOTE_CONSUMER_SECRET", EvernoteConfig.evernoteService);
                evernoteSession.authenticate(getActivity());
            } else {
                new PageExporter().exportPage(noteBookIdToExport, new ExportCallback2(this));
            }
        }
    }

    // 以笔记本名称为标题，在印象笔记中新建笔记
    static void createEvernoteNote(SmearBookMainFragment fragment, String content) throws TTransportException {
        // The note title is the selected notebook name, and the exported HTML's body is placed
        // inside an en-note root after the XML declaration and ENML doctype; createNote runs
        // asynchronously, reporting to a callback that holds the fragment.
        Note note = new Note();
        note.setTitle(fragment.selectedNoteBookName);
        note.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\"><en-note>"
                + PageExporter.extractHtmlBody(content) + "</en-note>");
        fragment.evernoteSession.getClientFactory().createAsyncNoteStoreClient().createNote(note,
                new EvernoteNoteCreateCallback(fragment));
    }

    // 显示导出到印象笔记成功的提示，2秒后关闭
    static void showExportEvernoteSuccess(SmearBookMainFragment fragment) {
        Rect rect = new Rect();
        fragment.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        CustomDialog successDialog = new CustomDialog(fragment.getActivity(),
                R.layout.dialog_note_share_success);
        ((TextView) successDialog.findViewById(R.id.note_share_success_txt))
                .setText(fragment.getString(R.string.export_evernote_success));
        if (!successDialog.isShowing()) {
            successDialog.show();
        }
        // A new Handler on the calling thread posts the dismissal 2000 ms later, passing both the
        // fragment and this dialog to the task.
        new Handler().postDelayed(new DismissDialogTask(fragment, successDialog), 2000L);
    }

    // 显示导出中的对话框，并请求服务器导出笔记本
    static void requestNotebookExport(SmearBookMainFragment fragment) {
        // With no connection only a toast is shown; no dialog opens and no request is sent.
        if (!NetworkUtils.isNetworkConnected(fragment.getActivity())) {
            Toast.makeText(fragment.getActivity(), "无法连接网络", Toast.LENGTH_LONG).show();
        } else {
            // A new spinner dialog per request that a touch outside cannot close; the rotation is
            // set to 1000 ms per turn.
            CustomDialog syncingDialog = new CustomDialog(fragment.getActivity(), R.layout.dialog_syncing);
            syncingDialog.setCanceledOnTouchOutside(false);
            ((TextView) syncingDialog.findViewById(R.id.syncing_txt))
                    .setText(fragment.getActivity().getResources().getText(R.string.exporting));
            ImageView syncingImage = (ImageView) syncingDialog.findViewById(R.id.syncing_img);
            Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.rotate_clockwise);
            animation.setDuration(1000L);
            syncingImage.startAnimation(animation);
            syncingDialog.show();
            fragment.getActivity();
            // notebook_id is sent as text, so id 42 becomes "42"; the spinner dialog goes to the
            // response handler along with the fragment.
            RequestParams requestParams = ApiHelper.createParams();
            requestParams.put("notebook_id", String.valueOf(fragment.noteBookIdToExport));
            fragment.httpClient.post("http://notes.example/inotes/api/notebook_export", requestParams,
                    new NotebookExportResponseHandler(fragment, syncingDialog));
        }
    }

    /**
     * Package-visible entry point that starts the server export of noteBookIdToExport.
     */
    final void exportToPan() {
        requestNotebookExport(this);
    }

    /**
     * Only shows an image on MainActivity; no request is made.
     */
    final void exportToDownload() {
        showExportToPcTip(this);
    }

    /**
     * Receives the exported page content and turns it into a new note.
     */
    final void onEvernoteExportSucceeded(String content) throws com.evernote.thrift.transport.TTransportException {
        createEvernoteNote(this, content);
    }

    /**
     * Casts the host to MainActivity, as switchMainTab does.
     */
    static void showExportToPcTip(SmearBookMainFragment fragment) {
        ((MainActivity) fragment.getActivity()).showExportImage(fragment.getResources().getDrawable(R.drawable.export_to_pc));
    }

    // 删除笔记本
    private void deleteNoteBook(long noteBookId) {
        NoteBook book = noteBookDao.load(noteBookId);
        if (book != null) {
            if (book.getState() == null || book.getState() == 2 || book.getState() == 1) {
                if (book.getState() == null || book.getState() == 2 || book.getState() == 1) {
                    // The notebook row goes first; its notes are still found afterwards because
                    // they are matched by their own NotebookId column.
                    noteBookDao.deleteByKey(noteBookId);
                    NoteDao noteDao = daoSession.getNoteDao();
                    NoteContentDao contentDao = daoSession.getNoteContentDao();
                    List<com.baidu.notes.data.model.Note> notes = noteDao.queryBuilder()
                            .where(NoteDao.Properties.NotebookId.eq(noteBookId)).list();
                    // Content rows of every note are gathered into one list, then removed in one
                    // transaction; for example 3 notes with 2 contents each give 6 rows, followed
                    // by the 3 notes in a second transaction.
                    List nc = new ArrayList();
                    if (notes != null && notes.size() > 0) {
                        for (int i = 0; i < notes.size(); i++) {
                            nc.addAll(contentDao.queryBuilder()
                                    .where(NoteContentDao.Properties.NoteId.eq(notes.get(i).getId())).list());
                        }
                        contentDao.deleteInTx(nc);
                    }
                    // Notes are deleted even when the list is empty, which deleteInTx accepts;
                    // contents are only gathered when there is at least one note.
                    if (notes != null) {
                        noteDao.deleteInTx(notes);
                    }
                    if (SyncManager.getInstance(null).getNeedSyncDataTotal() > 0
                            && !SyncManager.getInstance(null).checkNetWorkSet()) {
                        redDotView.setVisibility(View.VISIBLE);
                    } else {
                        redDotView.setVisibility(View.GONE);
                    }
                }
            } else {
                // State 4 is one of the states loadNoteBooks leaves out, so the notebook goes to the
                // recycle bin.
                book.setState(4);
                book.setUpdateTime(System.currentTimeMillis());
                noteBookDao.update(book);
                if (SyncManager.getInstance(null).getNeedSyncDataTotal() > 0
                        && !SyncManager.getInstance(null).checkNetWorkSet()) {
                    redDotView.setVisibility(View.VISIBLE);
                } else {
                    redDotView.setVisibility(View.GONE);
                }
            }
            loadNoteBooks();
            if (SyncManager.getInstance(null).getNeedSyncDataTotal() > 0
                    && !SyncManager.getInstance(null).checkNetWorkSet()) {
                redDotView.setVisibility(View.VISIBLE);
            } else {
                redDotView.setVisibility(View.GONE);
            }
            showDeleteToast();
            // 发送广播给云同步
            getActivity().sendBroadcast(new Intent(SyncManager.SYNC_DATA_STARTUP_ACTION));
        }
        // Runs on both branches, including when no notebook was found.
        loadNoteBooks();
        if (SyncManager.getInstance(null).getNeedSyncDataTotal() > 0
                && !SyncManager.getInstance(null).checkNetWorkSet()) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            redDotView.setVisibility(View.GONE);
        }
        showDeleteToast();
    }

    // 提示删除完成
    private void showDeleteToast() {
        Toast.makeText(getActivity(), R.string.delete_down, Toast.LENGTH_SHORT).show();
    }

    /** 更新小红点 */
    final void updateRedDot() {
        // Any one of the three flags makes the dot visible; the method never hides it, leaving
        // that to the sync checks that run before it. redDotView must already be set by
        // onCreateView.
        if (PrefsStore.getBoolean("hasGongGao", false)
                || PrefsStore.getBoolean("hasNerVersion", false)
                || PrefsStore.getBoolean("hasNewFeedBack", false)) {
            redDotView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created while the fragment is constructed, holding this fragment; onCreateView attaches them
     * to the grid.
     */
    private AdapterView.OnItemClickListener itemClickListener = new BookItemClickListener(this);

    // 长按图标回调函数
    private AdapterView.OnItemLongClickListener itemLongClickListener = new BookLongClickListener(this);

    // 选中的笔记本id
    long selectedNoteBookId;

    // 选中的笔记本名称
    String selectedNoteBookName;

    // 选择导出方式的对话框
    CustomDialog exportDialog;

    List<NoteBook> noteBooks;

    private NoteBookDao noteBookDao;

    private DaoSession daoSession;

    /**
     * The id both export paths send; exportToEvernote and requestNotebookExport read it as it
     * stands at call time.
     */
    long noteBookIdToExport;

    private View rootView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, removing the last receiver this fragment
        // registered.
        getActivity().unregisterReceiver(pushMessageReceiver);
    }

}
