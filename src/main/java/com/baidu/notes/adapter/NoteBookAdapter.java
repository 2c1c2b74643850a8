/*
 * Feeds the home-page notebook grid, where each cell shows a notebook's name, note count and cover
 * loaded through Universal Image Loader. When the list is empty the adapter still reports one cell
 * and renders it with a separate "new notebook" layout. getView also sizes each cell from the
 * NoteGridView column width and toggles the top and bottom divider views by row. Data arrives
 * through setNoteBooks, which does not notify observers itself.
 */
package com.baidu.notes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.widget.NoteGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页笔记分类相关数据
 */
public final class NoteBookAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list of NoteBook. Once it exists, setNoteBooks refills it in place rather than swapping
     * the reference.
     */
    private List noteBooks;
    private long lastUpdateTime;
    private float coverSize[];
    private DisplayImageOptions imageOptions;
	private boolean showNewItem;
	private int columnCount;//总列数

    @Override
	public final Object getItem(final int position) {
		return getNoteBook(position);
	}

	/**
     * 创建一个新的实例 NoteBookAdapter.
     */
    public NoteBookAdapter(final Context context) {
    	noteBooks = new ArrayList();
        lastUpdateTime = 0L;
        coverSize = new float[2];
        showNewItem = false;
        columnCount = 3;
        this.context = context;
        // Shows cover_default while loading and resets recycled ImageViews before each load, so an
        // old cover isn't shown on a reused cell. Results are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_default).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * 设置笔记本数据
     */
    public final void setNoteBooks(final List newNoteBooks) {
    	// A null list is ignored, leaving the current data in place.
    	if(newNoteBooks != null) {
    		if(noteBooks == null)
    			noteBooks = newNoteBooks;
    		else{
    			noteBooks.clear();
    			noteBooks.addAll(newNoteBooks);
    		}
    	}
    }

    /**
     * Reports at least 1, so an empty grid still has the placeholder cell.
     */
    public final int getCount() {
    	if(noteBooks != null && noteBooks.size() !=0)
    		return noteBooks.size();
    	else
    		return 1;
    }

    /**
     * 
     * @param position
     *            位置
     * @return 笔记本信息
     */
    private NoteBook getNoteBook(final int position) {
        // Returns null past the end, including for the single placeholder position of an empty
        // list.
        if (noteBooks != null && noteBooks.size() > position) {
            return (NoteBook) noteBooks.get(position);
        } else {
            return null;
        }
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

	//每个元素的layout
    @Override
	public final View getView(final int position, final View convertView, final ViewGroup parent)
	{
		View view;
		NoteListViewHolder holder;
		/**
		 * 如果view为空或view的tag为空，那么表示这是新生成的view
		 */
		if(convertView != null&&convertView.getTag() != null) {
			view = convertView;
			holder = (NoteListViewHolder)convertView.getTag();
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.fragment_main_item, null);
			holder = new NoteListViewHolder(this);
			holder.bodyView = view.findViewById(R.id.notebook_root);
			holder.headerView = view.findViewById(R.id.notebook_img_item);
			holder.avatarView = (ImageView)view.findViewById(R.id.note_book_cover);
			holder.subtitleView = (TextView)view.findViewById(R.id.note_book_name);
			holder.titleView = (TextView)view.findViewById(R.id.note_number);
			holder.timeView = (TextView)view.findViewById(R.id.page_left_cover);
			holder.statusIcon = (ImageView)view.findViewById(R.id.notebook_add);
			holder.coverView = (ImageView)view.findViewById(R.id.notebook_readily);
			holder.countView = (TextView)view.findViewById(R.id.page_shadow);
			holder.footerView = view.findViewById(R.id.notebook_item_top);
			holder.dividerView = view.findViewById(R.id.notebook_item_bottom);
			view.setTag(holder);
		}
		//判断是否为"新建笔记本"(没笔记本时的情况,显示"新建笔记本")
		if(position != getCount()-1 || noteBooks != null && noteBooks.size() != 0)
		{
			NoteBook noteBook = getNoteBook(position);

			// A notebook with a null note list counts as 0 notes.
			int noteCount = noteBook.getNoteList() == null ? 0 : noteBook.getNoteList().size();

			String noteNumber = String.format(context.getString(R.string.note_number), noteCount);

			holder.subtitleView.setText(noteBook.getName());

	    	holder.titleView.setText(noteNumber);
	    	holder.titleView.setVisibility(View.VISIBLE);

			//设置笔记本封面
			if(noteBook.getCover() == null)
	    	{
	    		holder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.cover_default));
	    	} else
	    	{
	    		// The two icon views are hidden only when a cover URL exists.
	    		ImageLoader.getInstance().displayImage(noteBook.getCover(), holder.avatarView, imageOptions);
		    	holder.statusIcon.setVisibility(View.GONE);
	    		holder.coverView.setVisibility(View.GONE);
	    	}
		} else{
			/**
			 * 没有笔记本时使用"新建笔记本"的布局
			 */
			view = LayoutInflater.from(context).inflate(R.layout.fragment_main_newitem, null);
			holder = new NoteListViewHolder(this);
			holder.bodyView = view.findViewById(R.id.notebook_root);
			holder.headerView = view.findViewById(R.id.notebook_img_item);
			holder.avatarView = (ImageView)view.findViewById(R.id.note_book_cover);
			holder.subtitleView = (TextView)view.findViewById(R.id.note_book_name);
			holder.titleView = (TextView)view.findViewById(R.id.note_number);
			holder.timeView = (TextView)view.findViewById(R.id.page_left_cover);
			holder.statusIcon = (ImageView)view.findViewById(R.id.notebook_add);
			holder.coverView = (ImageView)view.findViewById(R.id.notebook_readily);
			holder.countView = (TextView)view.findViewById(R.id.page_shadow);
			holder.footerView = view.findViewById(R.id.notebook_item_top);
			holder.dividerView = view.findViewById(R.id.notebook_item_bottom);
			holder.subtitleView.setText(R.string.make_note_book);
			holder.avatarView.setImageResource(R.drawable.cover_new);
			holder.titleView.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
			holder.coverView.setVisibility(View.GONE);
			holder.countView.setVisibility(View.GONE);
		}
		holder.position = position;
		//最后一行的元素个数
		int lastRowCount = noteBooks.size() % 3;
		if(lastRowCount == 0)
			lastRowCount = 3;
    	// The first row (positions 0 to 2) never shows either divider, even when it is also the
    	// last row.
    	if(position < 3)
    	{
    		if(holder.footerView != null)
    			holder.footerView.setVisibility(View.GONE);
    		if(holder.dividerView != null)
    			holder.dividerView.setVisibility(View.GONE);
    	} 
    	//最后一行的元素下方显示分割线
    	else if(noteBooks.size() - lastRowCount <= position){
    		if(holder.dividerView != null)
    			holder.dividerView.setVisibility(View.VISIBLE);
    		if(holder.footerView != null)
    			holder.footerView.setVisibility(View.GONE);
    	} else  {
    		if(holder.footerView != null)
				holder.footerView.setVisibility(View.GONE);
    		if(holder.dividerView != null)
    			holder.dividerView.setVisibility(View.GONE);
    	} 

		// Requires the parent to be a NoteGridView. The cover area keeps a 200:260 aspect, e.g. a
		// 150 px column gives 195 px by integer division.
		int columnWidth = ((NoteGridView)parent).getColumnWidth();
    	android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(columnWidth, columnWidth*260/200);
    	holder.headerView.setLayoutParams(layoutParams);
    	// -1 is MATCH_PARENT, so the body fills the cell height.
    	layoutParams = new android.widget.LinearLayout.LayoutParams(columnWidth, -1);
    	holder.bodyView.setLayoutParams(layoutParams);
    	holder.bodyView.invalidate();
    	  
    	return view;
	}

}
