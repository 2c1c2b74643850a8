/*
 * Callbacks for a show-name fetch: the loaded name, or a text saying why the fetch failed.
 */
package com.baidu.notes.util;

public interface ShowNameFetchListener {
    void onShowNameLoaded(String showName);

    void onShowNameError(String error);
}
