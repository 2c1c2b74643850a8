/*
 * Callbacks for a show-name save, with no detail on why one failed.
 */
package com.baidu.notes.util;

public interface ShowNameSaveListener {
    void onSaveSuccess();

    void onSaveFailure();
}
