/*
 * Callback told when scrawling starts and when it ends, with the view passed at the end.
 */
package com.baidu.rp.lib.widget;

/**
 * 涂抹开始和结束时回调
 */
public interface ScrawlListener {
    void onScrawlStart();

    void onScrawlEnd(ScrawlView view);
}
