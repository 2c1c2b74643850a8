/*
 * Pager adapter for the three square note list pages: page 2 is a SquareNoteEssenceListView and
 * the others are plain SquareNoteListView. instantiateItem stores each page view in lists by
 * position and wires item-click and refresh listeners that carry that index. The caller then
 * drives each page by category through the public methods: load results, appends, footers, refresh
 * state and removal. Most of those methods check only the index range, so a page must be
 * instantiated before it is used.
 */
package com.baidu.notes.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.notes.R;
import com.baidu.notes.data.model.SquareNoteInfo;
import com.baidu.notes.widget.SquareNoteEssenceListView;
import com.baidu.notes.widget.SquareNoteListView;

import java.util.List;

/**
 * 这是用于广场笔记列表的Pager的adapter
 * 管理所有需要用到笔记列表的所有操作
 */

public class SquareNoteListPagerAdapter extends PagerAdapter {
    private Context context;
    private int pageCount;

    //这是广场笔记列表的三个列表
    private SquareNoteListView[] lists;
    PagerActionListener callback;

    public SquareNoteListPagerAdapter(Context context, PagerActionListener callback){
        this.context = context;
        // Fixed at 3 to match the size of lists. getCount reports it.
        this.pageCount = 3;
        this.callback = callback;
        this.lists = new SquareNoteListView[3];
    }

    //页数
    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(position == 2){
            lists[position] = (SquareNoteEssenceListView) LayoutInflater.from(context).inflate(R.layout.view_square_esssence_note_list, container, false);
        }else{
            lists[position] = (SquareNoteListView) LayoutInflater.from(context).inflate(R.layout.view_square_note_list, container, false);
        }

        lists[position].setItemClickListener(new SquareNotePagerItemClickListener(this, position));
        lists[position].setRefreshListener(new SquareNotePagerLoadListener(this,position));
        // Each page gets its own text, e.g. page 1 gets "pullToRefresh_1".
        lists[position].setLoadingText("pullToRefresh_" + position);
        lists[position].setCategory(position);

        // Added with MATCH_PARENT in both directions, so each list fills the pager.
        container.addView(lists[position],ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
        return lists[position];
    }

    /**
     * 数据加载完成
     * 
     * @param category
     *            分类
     */
    public final void onDataLoaded(int category, List<?> notes) {
        // Ignored if the category is out of range or its page hasn't been created. A null list
        // counts as a failed load and shows the failure state instead.
        if (category >= 0 && category < lists.length && lists[category] != null) {
            if (notes != null) {
                lists[category].setNotes(notes);
                // On success the footer is removed, the list is shown and any refresh animation is
                // stopped, in that order.
                lists[category].removeFooter();
                lists[category].showList();
                lists[category].completeRefresh();
            } else {
                lists[category].showLoadFail();
            }
        }
    }

    /**
     * 向页面列表追加数据
     */
    public final void appendPageItems(int category, List<?> noteInfos) {
        // A null list is ignored, as is a page that hasn't been created.
        if (category >= 0 && category < lists.length && lists[category] != null && noteInfos != null) {
            lists[category].addItems(noteInfos);
        }
    }

    /**
     * 重新设置页面列表数据
     * 
     * @param category
     *            页面
     * @param noteInfos
     *            笔记数据列表
     */
    public final void updatePageItems(int category, List<SquareNoteInfo> noteInfos) {
        // Unlike appendPageItems, there are no null checks on the list or the data.
        if (category >= 0 && category < lists.length) {
            lists[category].setNotes(noteInfos);
        }
    }

    /**
     * 页面列表没有更多数据时显示"已全部加载"的页脚
     */
    public final void markNoMoreItems(int category) {
        // Requires lists[category] to be created, because only the range is checked.
        if (category >= 0 && category < lists.length) {
            lists[category].addFooter();
        }
    }

    /**
     * 启动页面列表刷新动画
     */
    public final void startPageRefresh(int category) {
        if (category >= 0 && category < lists.length) {
            lists[category].startRefresh();
        }
    }

    /**
     * 停止页面刷新
     */
    public final void stopPageRefresh(int category) {
        if (category >= 0 && category < lists.length) {
            lists[category].completeRefresh();
        }
    }

    /**
     * 获取页面的数据
     */
    public final List<SquareNoteInfo> getPageItems(int page) {
        // Returns null for an unknown or not-yet-created page.
        if ((page >= 0 && page < lists.length) && lists[page] != null) {
            return lists[page].getNotes();
        } else {
            return null;
        }
    }

    public final void refreshPageList(int category) {
        // No range or null check here: category must be 0 to 2 and its page must already be
        // created.
        lists[category].refresh();
    }

    /**
     * 删除一个page的一条数据
     */
    public final void removePageItem(int category, int position) {
        // position must be at least 1 and below the page's count, so position 0 is never removed.
        // The page for category must also exist.
        if (category >= 0 && category < lists.length && position > 0
                && position < lists[category].getCount()) {
            lists[category].removeItem(position);
        }
    }

}
