package com.baidu.notes.adapter;

/** 用户在广场笔记列表滑动页面的行为 */
public interface PagerActionListener {
    // 点击某项
    void onItemClick(int page, int position);
    
    // 下拉刷新
    void onPageRefresh(int page);
    
    // 拖动、翻页加载
    void onPageLoadMore(int page);
}
