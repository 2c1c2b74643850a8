/*
 * Shows square notes handed over by the previous screen in a swipeable pager, and lets the user
 * share, excerpt into a preview, report or like the note on the visible page. onCreate reads the
 * list, start index, list type and page number from the Intent, gives the list to the pager
 * adapter and then syncs the bottom bar. Every click action works on currentNote, which
 * refreshViewState derives from position. Several package-private methods are not called within
 * the class itself and are visible to the listener objects built with this activity. Leaving
 * through finishWithResult returns the list, position, page number and update flag to the caller.
 */
package com.baidu.notes.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.adapter.SquareNoteDetailPagerAdapter;
import com.baidu.notes.data.model.SquareNoteInfo;
import com.baidu.notes.util.ShareManager;
import com.baidu.notes.util.SquareClient;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.NetworkUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NoteSquareDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView btnBack;

    private TextView btnShare;
    private TextView btnEdit;
    TextView btnReport;
    FrameLayout praiseLayout;
    TextView praiseText;
    CustomDialog reportDialog;

    /**
     * One client is shared by the like, unlike, report and load-more requests.
     */
    SquareClient squareApi = new SquareClient();
    private ViewPager pager;
    // 来自上一级页面
    List noteList;
    /**
     * Filled in onCreate with each note's id; duplicate ids collapse into one entry.
     */
    Set noteIds;
    /**
     * Index of the shown page, starting from the Intent extra (default 0); refreshViewState reads
     * it and finishWithResult returns it.
     */
    int position;
    String noteType;
    /**
     * Last loaded list page, default 1; loadMoreNotes asks for the page after it.
     */
    int pageNum;
    SquareNoteDetailPagerAdapter pagerAdapter;
    /**
     * Null when noteList is null or position is out of range, so share, excerpt, report and like
     * each check it first.
     */
    SquareNoteInfo currentNote;
    /**
     * Set only by markUpdated and returned to the caller under the "hasUpdate" key.
     */
    boolean hasUpdate = false;
    // 统计用
    private int pagePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_square_detail);

        btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        btnShare = (TextView) findViewById(R.id.publish_note_share);
        btnShare.setOnClickListener(this);

        btnEdit = (TextView) findViewById(R.id.publish_note_edit);
        btnEdit.setOnClickListener(this);

        btnReport = (TextView) findViewById(R.id.publish_note_report);
        btnReport.setOnClickListener(this);

        praiseLayout = (FrameLayout) findViewById(R.id.publish_note_praise);
        praiseLayout.setOnClickListener(this);

        praiseText = (TextView) findViewById(R.id.publish_note_praise_tv);


        pager = (ViewPager) findViewById(R.id.publish_note_pager);
        // The listener is attached before the adapter, so page changes caused by setCurrentItem
        // below already reach it.
        pager.setOnPageChangeListener(new DetailPageChangeListener(this));
        noteList = (List) getIntent().getSerializableExtra("note_info_list");
        position = getIntent().getIntExtra("note_info_position", 0);
        noteType = getIntent().getStringExtra("note_info_type");
        pageNum = getIntent().getIntExtra("note_info_page_num", 1);
        pagerAdapter = new SquareNoteDetailPagerAdapter(this);
        pagerAdapter.setNotes(noteList);
        pager.setAdapter(pagerAdapter);
        // For example, a start index of 0 on a new pager equals getCurrentItem() and takes the
        // first branch; index 3 goes through setCurrentItem(3).
        if (position == pager.getCurrentItem()) {
            // 当前滑动和当前Item放到相同index，不会调入Adapter的影响，此时不会调用listener，这里手动刷新备注信息
            refreshViewState();
        } else {
            pager.setCurrentItem(position);
        }

        noteIds = new HashSet();

        // Only a non-empty list is walked; a missing list leaves the set empty.
        if (noteList != null && noteList.size() > 0) {
            for (SquareNoteInfo note : (List<SquareNoteInfo>) noteList) {
                noteIds.add(note.getId());
            }
        }

        // The default 0 selects the "newest" branch of the like statistics in onClick.
        pagePosition = getIntent().getIntExtra("note_info_page_position", 0);
    }

    /**
     * Picks the note at position, range-checked against the list, and mirrors its liked state,
     * like count and reported state onto the bar; with no note the bar shows unselected buttons
     * and a count of "0".
     */
    final void refreshViewState() {
        if (noteList != null && position >= 0 && position < noteList.size()) {
            currentNote = (SquareNoteInfo) noteList.get(position);
        } else {
            currentNote = null;
        }
        if (currentNote != null) {
            praiseLayout.setSelected(currentNote.hasPraised());
            // Concatenating with "" turns the int count into text so it is not taken as a string
            // resource id.
            praiseText.setText(currentNote.getPraisedCount() + "");
            btnReport.setSelected(currentNote.hasReported());
        } else {
            praiseLayout.setSelected(false);
            praiseText.setText("0");
            btnReport.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finishWithResult();
                break;

            case R.id.publish_note_share:
                /** 百度统计调用 */
                StatService.onEvent(this, "square_share", "广场-笔记-分享");

                if (currentNote != null) {
                    ShareManager.getInstance().shareSquareNote(this, currentNote);
                }
                break;

            case R.id.publish_note_edit:
                /** 百度统计调用 */
                StatService.onEvent(this, "square_include", "广场-笔记-收录");
                if (currentNote != null) {

                    Intent intent = new Intent(this, PreviewNoteActivity.class);
                    intent.putExtra("abstract_mode", 1);
                    String textStr = currentNote.getNoteContent();
                    String notebookStr = currentNote.getNotebookName();
                    // A null or empty notebook name skips the source suffix and sends the content
                    // alone.
                    boolean isNotNully = notebookStr != null && !notebookStr.equals("");

                    if (isNotNully) {
                        // 从广场选择记录的缺省处理：拼接 【来源笔记本】（没有进行带格式 HTML 的实施）
                        StringBuilder sb = new StringBuilder();
                        // For content "abc" and notebook "Work" the text becomes "abc", a newline,
                        // then "《Work》".
                        sb.append(textStr).append("\n")
                                .append("《")
                                .append(notebookStr)
                                .append("》");

                        intent.putExtra("text", sb.toString());
                    } else {
                        intent.putExtra("text", textStr);
                    }

                    intent.putExtra("title", getText(R.string.note_preview_abstract));
                    // The preview screen gets a mode flag of 1, the joined text, a title from
                    // resources and a go-back flag.
                    intent.putExtra("should_go_back", true);
                    startActivity(intent);
                    this.overridePendingTransition(R.anim.bottom_in, R.anim.keep);
                }
                break;

            case R.id.publish_note_report:
                /** 百度统计调用 */
                StatService.onEvent(this, "square_report", "广场-笔记-举报");

                // Checks run in order: network, then a note exists, then not already reported;
                // only then is the confirm dialog shown.
                if (!NetworkUtils.isNetworkConnected(this)) {
                    Toast.makeText(this, "无法连接网络", Toast.LENGTH_LONG).show();
                    return;
                }

                if (currentNote == null) {
                    return;
                }

                if (currentNote.hasReported()) {
                    Toast.makeText(this, getString(R.string.square_note_repeat_report), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog is built once and reused on later reports, with its confirm and
                // cancel listeners bound to this activity.
                if (reportDialog == null) {
                    reportDialog = new CustomDialog(NoteSquareDetailActivity.this, R.layout.dialog_warn_confirm);
                    Window window_report = reportDialog.getWindow();
                    WindowManager.LayoutParams lp = window_report.getAttributes();
                    // Stretches the dialog window to the full screen width.
                    lp.width = WindowManager.LayoutParams.FILL_PARENT;
                    window_report.setAttributes(lp);
                    TextView reportInfo = (TextView) reportDialog.findViewById(R.id.warn_confirm_text);
                    reportInfo.setText(getString(R.string.square_note_report_confirm));
                    reportDialog.findViewById(R.id.warn_confirm).setOnClickListener(
                            new DetailDeleteConfirmListener(this));
                    reportDialog.findViewById(R.id.warn_cancel).setOnClickListener(new DetailDeleteCancelListener(this));
                }

                // Prevents calling show on a dialog that is already visible.
                if (!reportDialog.isShowing()) {
                    reportDialog.show();
                }
                break;

            case R.id.publish_note_praise:
                if (!NetworkUtils.isNetworkConnected(this)) {
                    Toast.makeText(this, "无法连接网络", Toast.LENGTH_LONG).show();
                    return;
                }

                if (currentNote != null) {
                    if (currentNote.hasPraised()) {
                        // The current liked state is sent with the id, and a different listener
                        // handles the reply for unliking and for liking.
                        squareApi.toggleLike(currentNote.getId(), currentNote.hasPraised(),
                                new DetailUnpraiseListener(this));
                    } else {
                        /** 百度统计调用 */
                        LogUtils.debug("pagePosition: " + pagePosition);
                        // Statistics are logged only when liking; pagePosition 0, 1 and 2 map to
                        // separate events, and any other value logs nothing.
                        switch (pagePosition) {
                            case 0: // 最新
                                StatService.onEvent(this, "square_new_like", "广场-最新-点赞");
                                break;
                            case 1: // 最热
                                StatService.onEvent(this, "square_hot_like", "广场-最热-点赞");
                                break;
                            case 2: // 精华
                                StatService.onEvent(this, "square_best_like", "广场-精华-点赞");
                                break;
                            default:
                                break;
                        }
                        squareApi.toggleLike(currentNote.getId(), currentNote.hasPraised(),
                                new DetailPraiseListener(this));
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Used by both the back button and the system back key, so the caller always gets result code
     * 4 with the current state.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("hasUpdate", hasUpdate);
        // The list is returned as received, including any notes appended later; a null list is
        // sent as null.
        intent.putExtra("note_info_list", (Serializable) noteList);
        intent.putExtra("note_info_page_num", pageNum);
        intent.putExtra("note_info_position", position);

        setResult(4, intent);
        finish();
        overridePendingTransition(R.anim.page_left_in, R.anim.page_right_out);
    }

    void markUpdated() {
        hasUpdate = true;
    }

    void reportCurrentNote() {
        // Sends a report for the note on the visible page; the reply goes to a listener holding
        // this activity.
        squareApi.reportNote(currentNote.getId(), new DetailReportListener(this));
    }

    void showReportSuccess() {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // A new success dialog is built on each call rather than reused.
        CustomDialog successDialog = new CustomDialog(this, R.layout.dialog_note_share_success);
        ((TextView) successDialog.findViewById(R.id.note_share_success_txt))
                .setText(getString(R.string.square_note_report_success));
        if (!successDialog.isShowing()) {
            successDialog.show();
        }
        // 两秒后自动关闭提示框
        new Handler().postDelayed(new DismissDialogRunnable(this, successDialog), 2000L);
    }

    void loadMoreNotes() {
        // Does nothing when the list type is null or empty; otherwise it requests page pageNum +
        // 1, e.g. page 3 when pageNum is 2, and does not change pageNum itself.
        if (noteType != null && !noteType.equals("")) {
            squareApi.loadSquareList(noteType, pageNum + 1, new DetailNotesLoadCallback(this));
        }
    }
}
