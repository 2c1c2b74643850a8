/*
 * Stand-in for the feedback SDK's UfoCallbacks (com.baidu.ufosdk.util), which no registry serves:
 * the listener told when the feedback screen closes.
 */
package com.baidu.ufosdk.util;

public class UfoCallbacks {
    public static CloseListener closeListener;

    public interface CloseListener {
        void onClose();
    }
}
