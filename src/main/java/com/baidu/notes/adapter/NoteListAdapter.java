/*
 * Feeds a swipeable list of notes, casting each entry of the untyped list to NoteInfo and binding
 * its summary, comment, page, publish mark, date and pin state. The adapter also holds the state
 * that the row listeners in this package read and write: database access objects, the single
 * delete dialog, the sync prompt and syncing flag, the sort order and sorter, and the note,
 * notebook, book and cover chosen by the last share tap. Each getView call binds fresh delete,
 * share and pin listeners carrying the row's position, and those listeners edit the notes list and
 * call notifyDataSetChanged.
 */
package com.baidu.notes.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.baidu.notes.data.BookDao;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.util.ImageUtils;
import com.baidu.notes.util.NoteSorter;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.util.DensityUtil;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class NoteListAdapter extends BaseAdapter {
    SwipeListView listView = null;
    /**
     * Entries must be NoteInfo objects, since getNoteInfo casts every element it reads.
     */
    List notes = null;

    String sortOrder = "original"; // notice that the default sort is "original"
    Context context;
    // note list add&delete
    NoteDao noteDao;
    NoteBookDao noteBookDao;
    BookDao bookDao;
    /**
     * Filled in by ShareClickListener on each tap; SyncHandler later reads the book from here.
     */
    Book book = null;
    NoteBook noteBook = null;
    Note note = null;
    // delete dialog
    CustomDialog deleteDialog;
    /**
     * Confirm button of the delete dialog; each row's delete click installs a new listener on it.
     */
    TextView deleteText;
    // db sql operation
    private DaoSession daoSession;

    // share
    Bitmap coverBitmap;
    // note list sync
    boolean isSyncing = false;
    /**
     * Built on the first share of a note without a server id and reused afterwards; isSyncing
     * stops a second sync from starting while one runs.
     */
    CustomDialog syncDialog;
    // order operation

    NoteSorter orderHelper;
    long noteId;
    long notebookId;

    /**
     * Sets up only the database access objects; the list, list view, dialogs, sorter and context
     * fields stay unset.
     */
    public NoteListAdapter() {
        // db dao
        daoSession = DaoMaster.getDefaultDaoSession(context);
        noteDao = daoSession.getNoteDao();
        noteBookDao = daoSession.getNoteBookDao();
        bookDao = daoSession.getBookDao();

    }

    /**
     * Besides storing the collaborators, prepares the single delete dialog shared by all rows,
     * with full-width window, title and confirm text, and a cancel button that closes it.
     */
    public NoteListAdapter(Context context, List notes, SwipeListView listView, String currentSortOrder, NoteSorter orderHelper) {
        // db dao
        daoSession = DaoMaster.getDefaultDaoSession(context);
        noteDao = daoSession.getNoteDao();
        noteBookDao = daoSession.getNoteBookDao();
        bookDao = daoSession.getBookDao();

        this.notes = notes;
        this.listView = listView;
        this.sortOrder = currentSortOrder;
        this.orderHelper = orderHelper;
        this.context = context;
        deleteDialog = new CustomDialog(context, R.layout.dialog_setting_network);
        Window deleteDialogWindow = deleteDialog.getWindow();
        WindowManager.LayoutParams deleteLayoutParams = deleteDialogWindow.getAttributes();
        // Widening the window only takes effect once the changed attributes are written back with
        // setAttributes.
        deleteLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        deleteDialogWindow.setAttributes(deleteLayoutParams);
        TextView deleteDialog_title = (TextView)deleteDialog.findViewById(R.id.dialog_title);
        deleteText = (TextView)deleteDialog.findViewById(R.id.network_open_text);
        deleteText.setText(R.string.delete);
        // Only cancel is wired here; the confirm button gets its listener from each row's delete
        // click.
        deleteDialog.findViewById(R.id.network_cancel_text).setOnClickListener(new DeleteCancelListener(this));
        deleteDialog_title.setText(R.string.delete_to_recycle);
    }

    @Override
    public int getCount() {
        return notes == null ? 0 : notes.size();
    }

    private NoteInfo getNoteInfo(final int position) {
        return ((NoteInfo)notes.get(position));
    }

    @Override
    public Object getItem(final int position) {
        return getNoteInfo(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids shift when rows are removed or reordered.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Reuses a recycled row through its tag or inflates and caches a new one, then resets
        // every view's visibility and content from the NoteInfo at this position, because a
        // recycled row still shows the previous note.
        NoteItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.note_list_item, null);
            holder = new NoteItemHolder(this);
            holder.extractImage = (ImageView)convertView.findViewById(R.id.note_extract_img);
            holder.extractText = (TextView)convertView.findViewById(R.id.note_extract_text);
            holder.commentText = (TextView)convertView.findViewById(R.id.note_my_comment);
            holder.pageNumText = (TextView)convertView.findViewById(R.id.page_num);
            holder.publishText = (TextView)convertView.findViewById(R.id.publish_to_square);
            holder.publishDivider = (TextView)convertView.findViewById(R.id.publish_to_square_divider);
            holder.dateText = (TextView)convertView.findViewById(R.id.note_date);
            holder.listDivider = (ImageView)convertView.findViewById(R.id.list_divider);

            holder.deleteImage = (ImageView)convertView.findViewById(R.id.item_delete);
            holder.shareImage = (ImageView)convertView.findViewById(R.id.item_share);
            holder.topImage = (ImageView)convertView.findViewById(R.id.item_top);
            holder.topFlag = (ImageView)convertView.findViewById(R.id.top_flag);
            holder.itemBackLayout = (LinearLayout)convertView.findViewById(R.id.item_back_width);

            // 更改backLayout的Width
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.itemBackLayout.measure(w, h);
            float measuredWidth = (float)holder.itemBackLayout.getMeasuredWidth();
            float width = (float)DensityUtil.getScreenWidth();
            listView.setOffsetLeft(width - measuredWidth);

            convertView.setTag(holder);
        } else {
            holder = (NoteItemHolder)convertView.getTag();
        }
        NoteInfo noteInfo = getNoteInfo(position);
        String noteExtractText = noteInfo.getExtractText();
        // The local image value is used when non-null; otherwise the web image is taken.
        String noteExtractImg = noteInfo.getExtractImg() == null ? noteInfo.getExtractWebImg() : (String)noteInfo
                .getExtractImg();
        // 处理笔记摘要
        if (noteExtractText == null || noteExtractText.equals("")) {
            if (noteExtractImg == null || noteExtractImg.equals("")) {
                holder.extractText.setVisibility(View.GONE);
                holder.extractImage.setVisibility(View.GONE);
                holder.listDivider.setVisibility(View.GONE);
            } else {
                holder.extractImage.setVisibility(View.VISIBLE);
                holder.extractText.setVisibility(View.GONE);

                holder.listDivider.setVisibility(View.VISIBLE);
                // Starts from the web image and switches to the chosen value only when it begins
                // with http or names a file that exists, so a missing local file falls back to the
                // web image.
                String realPath = noteInfo.getExtractWebImg();
                if (noteExtractImg.startsWith("http")) {
                    realPath = noteExtractImg;
                } else {
                    File f = new File(noteExtractImg);
                    if (f.exists()) {
                        realPath = noteExtractImg;
                    }
                }
                // The loading picture is set first so a recycled row does not keep the previous
                // note's image while the new one loads; a failed load shows the broken-picture
                // icon.
                holder.extractImage.setImageResource(R.drawable.list_article_loading);
                ImageUtils.displayImage(realPath, holder.extractImage, R.drawable.icon_wrongpic);
            }
        } else {
            holder.extractText.setVisibility(View.VISIBLE);
            holder.extractImage.setVisibility(View.GONE);
            holder.listDivider.setVisibility(View.VISIBLE);
            holder.extractText.setText(noteInfo.getExtractText());
        }
        // 处理用户评论
        if (noteInfo.getCommentText() == null || noteInfo.getCommentText().equals("")) {
            holder.listDivider.setVisibility(View.GONE);
            holder.commentText.setVisibility(View.GONE);
        } else {
            holder.commentText.setVisibility(View.VISIBLE);
            holder.commentText.setText(noteInfo.getCommentText());
        }
        // 显示页码
        if (noteInfo.getPageNum() == null || noteInfo.getPageNum().equals("") || noteInfo.getPageNum().equals("-1")) {
            holder.pageNumText.setVisibility(View.GONE);
            holder.publishDivider.setVisibility(View.GONE);
        } else {
            holder.pageNumText.setVisibility(View.VISIBLE);
            String pagenum = String.format(context.getString(R.string.page_num), noteInfo.getPageNum().toString()) ;
            holder.pageNumText.setText(pagenum);
            holder.publishDivider.setVisibility(View.VISIBLE);
        }
        // 显示广场标记
        Note n = noteInfo.getNote();
        // Unpublished notes hide the publish divider again, so it shows only when a page number
        // and the publish mark are both shown.
        if (n != null && n.hasPublished()) {
            holder.publishText.setVisibility(View.VISIBLE);
        } else {
            holder.publishDivider.setVisibility(View.GONE);
            holder.publishText.setVisibility(View.GONE);
        }
        // 处理时间显示
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        holder.dateText.setText(dateformat.format(noteInfo.getUpdateTime()));
        // 呈现置顶状态
        if (noteInfo.getNoteIsTop() == 1) {
            holder.topFlag.setVisibility(View.VISIBLE);
            holder.topImage.setImageResource(R.drawable.selector_item_toped);
        } else {
            holder.topFlag.setVisibility(View.GONE);
            holder.topImage.setImageResource(R.drawable.selector_item_top);
        }
        // 点击删除移到回收站
        holder.deleteImage.setOnClickListener(new DeleteClickListener(this, position));
        // 处理item点击事件
        holder.shareImage.setOnClickListener(new ShareClickListener(this, position));
        // 处理置顶点击事件
        holder.topImage.setOnClickListener(new TopClickListener(this, position));
        return convertView;
    }

    /**
     * Every data change also drops the cover bitmap decoded by the last share tap.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        coverBitmap = null;
    }

}
