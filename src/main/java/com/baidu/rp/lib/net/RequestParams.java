/*
 * Extends loopj's request parameters so that null string values are dropped instead of stored.
 */
package com.baidu.rp.lib.net;

/**
 * 请求参数：无文件时按表单提交，有文件或流时按 multipart 提交；值为 null 的参数被忽略
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    @Override
    public void put(String key, String value) {
        if (value != null) {
            super.put(key, value);
        }
    }

    public void add(String key, String value) {
        // add goes through put, so it drops nulls too.
        put(key, value);
    }
}
