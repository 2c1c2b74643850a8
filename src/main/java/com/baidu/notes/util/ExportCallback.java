/*
 * Receives the outcome of a page export: the response text on success, or a bare failure signal.
 */
package com.baidu.notes.util;

public interface ExportCallback {
    public void onExportSucceeded(String data);
    public void onExportFailed();
}
