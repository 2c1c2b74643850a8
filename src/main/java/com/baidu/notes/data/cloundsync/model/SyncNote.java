/*
 * A serializable record of one note's cloud-sync fields. Every field is public and can be read or
 * written directly. Every field except action, note_id and uname also has a getter and setter.
 * String fields start as either "" or null, and numeric flags start at 0, except type, which
 * starts at 1.
 */
package com.baidu.notes.data.cloundsync.model;

import java.io.Serializable;

public class SyncNote implements Serializable {
    // 笔记同步接口 字段定义

    public String action= "";
    /**
     * Boxed, so null means no local id has been set, unlike the primitive timestamps below, which
     * default to 0.
     */
    public Long note_id = null; //local note ID
    public Long server_id = null; //cloud note ID
    public String page_num = null;
    /**
     * Defaults to 1, not 0, so a freshly built record already carries a type value.
     */
    public int type= 1;
    public String image= "";
    public String source= "";
    public String note= "";
    public String ocr_id= "";

    public Long notebook_server_id = null;//图书对应在云端的服务端id（后端ID）
    /**
     * Primitive longs, so an unset time reads as 0, never null.
     */
    public long agent_create_time= 0;
    public long agent_update_time= 0;
    /**
     * The only String field with no initializer and no accessor, so it stays null until assigned
     * directly.
     */
    public String uname;
    public int status= 0;
    public int is_delete= 0;//1 删除  0表示未删除
    public int istop = 0;//区分置顶
    public String  content_sign= null;//内容签名
    public int square = 0; // 是否已经发布


    public Long getServer_id() {
        return server_id;
    }

    public void setServer_id(Long server_id) {
        this.server_id = server_id;
    }

    public String getPage_num() {
        return page_num;
    }

    public void setPage_num(String page_num) {
        this.page_num = page_num;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOcr_id() {
        return ocr_id;
    }

    public void setOcr_id(String ocr_id) {
        this.ocr_id = ocr_id;
    }

    public Long getNotebook_server_id() {
        return notebook_server_id;
    }

    public void setNotebook_server_id(Long notebook_server_id) {
        this.notebook_server_id = notebook_server_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public long getAgent_create_time() {
        return agent_create_time;
    }

    public void setAgent_create_time(long agent_create_time) {
        this.agent_create_time = agent_create_time;
    }

    public long getAgent_update_time() {
        return agent_update_time;
    }

    public void setAgent_update_time(long agent_update_time) {
        this.agent_update_time = agent_update_time;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public String getContent_sign() {
        return content_sign;
    }

    public void setContent_sign(String content_sign) {
        this.content_sign = content_sign;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSquare() {
        return square;
    }

    public void setSquare(int square) {
        this.square = square;
    }
}
