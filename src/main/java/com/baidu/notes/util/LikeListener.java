/*
 * Receives the server's like count for a square note after a like toggle.
 */
package com.baidu.notes.util;

public interface LikeListener {

    void onLikeUpdated(long squareId, int like);
}
