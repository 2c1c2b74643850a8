/*
 * Plain holder read and written by SynchroneDao, with no session or relations; every field starts
 * null, and the schema does not enforce one row per table.
 */
package com.baidu.notes.data.model;

/**
 * Last download sync time of one table ("notebook" or "note"); one row per table.
 */
public class Synchrone {

    private Long id;
    private String tableName;
    private Long updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
