/*
 * Receives the outcome of a report sent through SquareClient.reportNote.
 */
package com.baidu.notes.util;

public interface AccusationListener {

    void onSuccess();

    void onDuplicate();

}
