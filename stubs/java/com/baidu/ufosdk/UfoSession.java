/*
 * Stand-in for the feedback SDK's UfoSession (com.baidu.ufosdk), which no registry serves: the
 * feedback session id, empty until a session is open.
 */
package com.baidu.ufosdk;

public class UfoSession {
    public static String sessionId = "";
}
