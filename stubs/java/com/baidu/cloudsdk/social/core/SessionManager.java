/*
 * Stand-in for the cloud SDK's SessionManager (com.baidu.cloudsdk.social.core), which no registry
 * serves: the authorized share accounts, by media key, for the life of the process.
 */
package com.baidu.cloudsdk.social.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private final Map<String, Session> sessions = new HashMap<String, Session>();

    public static SessionManager getInstance(Context context) {
        return instance;
    }

    public synchronized Session get(String mediaType) {
        return sessions.get(mediaType);
    }

    public synchronized boolean remove(String mediaType) {
        return sessions.remove(mediaType) != null;
    }

    /**
     * Keeps the session that an authorization opened
     */
    public synchronized void save(String mediaType) {
        sessions.put(mediaType, new Session());
    }

    public static class Session {
        /**
         * A local session has no token to run out
         */
        public boolean isExpired() {
            return false;
        }
    }
}
