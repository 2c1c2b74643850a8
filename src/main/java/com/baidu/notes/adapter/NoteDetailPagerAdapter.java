/*
 * Pager adapter for note detail pages. Each page inflates a NoteDetailView, gives it its NoteInfo
 * and context, attaches it and then starts loadNoteDetail. Live pages are remembered by position
 * in views so getDetailView can reach them. destroyItem drops a page from both the container and
 * the map.
 */
package com.baidu.notes.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.notes.R;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.widget.NoteDetailView;
import com.baidu.rp.lib.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 笔记详情的adapter
 */

public class NoteDetailPagerAdapter extends PagerAdapter {
    /**
     * Holds only the pages that are currently instantiated, keyed by position.
     */
    private Map<Integer, NoteDetailView> views;
    private List<NoteInfo> notes = new ArrayList<NoteInfo>();
    private LayoutInflater inflater;
    private Context context;

    public NoteDetailPagerAdapter(Context context, List<NoteInfo> notes) {
        this.views = new HashMap<Integer, NoteDetailView>();
        this.context = context;
        this.notes = notes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return notes != null ? notes.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        LogUtils.info("");
        container.removeView(views.get(position));
        // position is boxed, so this removes the map key, not an index.
        views.remove(position);

    }

    @Override
    public int getItemPosition(Object object) {
        // The default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtils.info("");
        NoteDetailView view = (NoteDetailView) inflater.inflate(R.layout.view_note_detail, null);
        view.setNoteInfo(notes.get(position));
        view.setContext(context);
        container.addView(view);
        // Loading starts only after the view is added to the container.
        view.loadNoteDetail();
        views.put(position, view);
        return view;
    }

    /**
     * 获取详情view
     */
    public final NoteDetailView getDetailView(int position) {
        // Returns null for a page that is not currently instantiated.
        return views.get(position);
    }

}
