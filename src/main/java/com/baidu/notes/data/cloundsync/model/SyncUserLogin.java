/*
 * Both fields are public and set once by the constructor, with no checks on either value.
 */
package com.baidu.notes.data.cloundsync.model;

/**
 * Wire model for one login day sent to the server; dateStr is yyyyMMdd, the key the download
 * reads back.
 */
public class SyncUserLogin {

    public String uid;
    public String dateStr;

    public SyncUserLogin(String uid, String dateStr) {
        this.uid = uid;
        this.dateStr = dateStr;
    }
}
