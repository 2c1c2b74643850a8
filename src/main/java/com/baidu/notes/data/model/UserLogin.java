/*
 * Serializable record of one login, holding a boxed id, a login date string, a sync time and a
 * sync flag. The constants name the values used for syncTime and flag, which the constructors and
 * setters store without any checks.
 */
package com.baidu.notes.data.model;

import java.io.Serializable;

public class UserLogin implements Serializable {

    /**从未同步—默认*/
    public static final long DEFAULT_SYNC_TIME = 0;

    /**已同步*/
    public static final int FLAG_SYNC = 1;

    /**未同步*/
    public static final int FLAG_UNSYNC = 0;

    /**
     * Boxed, so it stays null when the object is built through the no-argument or the date-only
     * constructor, until setUserLoginId assigns it.
     */
    private Long userLoginId;

    private String userLoginDate;

    /**
     * A new instance from the no-argument constructor already holds 0 here, the same value as
     * DEFAULT_SYNC_TIME.
     */
    private long syncTime;

    private int flag;

    public UserLogin() {
    }

    public UserLogin(Long userLoginId) {
        this.userLoginId = userLoginId;
    }

    public UserLogin(Long userLoginId, String userLoginDate, long syncTime, int flag) {
        this.userLoginId = userLoginId;
        this.userLoginDate = userLoginDate;
        this.syncTime = syncTime;
        this.flag = flag;
    }

    public UserLogin(String userLoginDate, long syncTime, int flag) {
        this.userLoginDate = userLoginDate;
        this.syncTime = syncTime;
        this.flag = flag;
    }

    public Long getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(Long userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginDate() {
        return userLoginDate;
    }

    public void setUserLoginDate(String userLoginDate) {
        this.userLoginDate = userLoginDate;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
