/*
 * Plain public fields, so a serializer can read and fill them directly; defaults give an empty
 * action, null ids, zero times and status, and is_delete 0.
 */
package com.baidu.notes.data.cloundsync.model;

import java.io.Serializable;

/**
 * Wire model for one notebook in the sync request and reply; field names are the server's, so
 * renaming a field changes what is sent.
 */
public class SyncNoteBook implements Serializable {

    public String action = "";
    public Long notebook_id = null; // local notebook ID
    public Long server_id = null; // cloud notebook ID
    public Long book_id = null; // book's server id; null or 0 means none
    public String name;
    public String cover_image;
    public String author;
    public String publisher;
    public long agent_create_time = 0; // seconds
    public long agent_update_time = 0;
    public String content_sign = null;
    /**
     * getStatus is the only accessor; the other fields are used directly.
     */
    public int status = 0;
    public int is_delete = 0; // 1 删除  0表示未删除

    public int getStatus() {
        return status;
    }
}
