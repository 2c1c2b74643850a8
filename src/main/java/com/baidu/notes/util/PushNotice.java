/*
 * Carries the fields of one push notice, each set by the constructor to zero, false or an empty
 * string, so a notice that is never filled still has a time of 0 to compare.
 */
package com.baidu.notes.util;

public final class PushNotice {
    public Long expireTime;
    public Long showTime;
    public Long time;
    public boolean enabled;
    public int status;
    public String title;
    public String content;
    public String url;
    final PushManager2 manager;

    public PushNotice(PushManager2 manager) {
        this.manager = manager;

        this.status = 0;
        this.title = "";
        this.content = "";
        this.time = Long.valueOf(0L);
        this.expireTime = Long.valueOf(0L);
        this.showTime = Long.valueOf(0L);
        this.enabled = false;
        this.url = "";
    }
}
