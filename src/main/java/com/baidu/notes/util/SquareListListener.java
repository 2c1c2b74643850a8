/*
 * Receives one parsed page of square notes, or a failure signal with no details.
 */
package com.baidu.notes.util;

import java.util.List;

public interface SquareListListener {

    void onLoaded(List data);

    void onFailure();
}
