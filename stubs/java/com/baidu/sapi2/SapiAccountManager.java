/*
 * Stand-in for the sign-in SDK's SapiAccountManager (com.baidu.sapi2), which no registry serves:
 * it holds the local account that is signed in.
 */
package com.baidu.sapi2;

import java.util.ArrayList;
import java.util.List;

public class SapiAccountManager {
    private static final SapiAccountManager instance = new SapiAccountManager();
    private SapiAccount session;

    public static SapiAccountManager getInstance() {
        return instance;
    }

    public SapiAccount getSession() {
        return session;
    }

    public String getSession(String key) {
        if (session == null) {
            return null;
        }
        if ("bduss".equals(key)) {
            return session.bduss;
        }
        if ("displayname".equals(key)) {
            return session.displayname;
        }
        if ("uid".equals(key)) {
            return session.uid;
        }
        return null;
    }

    public boolean isLogin() {
        return session != null;
    }

    public List<SapiAccount> getLoginAccounts() {
        List<SapiAccount> accounts = new ArrayList<SapiAccount>();
        if (session != null) {
            accounts.add(session);
        }
        return accounts;
    }
}
