/*
 * Stand-in for the sign-in SDK's SapiAccountManager (com.baidu.sapi2), which no registry serves:
 * it holds the local account that is signed in, kept in the app's preferences across restarts.
 */
package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.sapi2.utils.enums.SocialType;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SapiAccountManager {
    private static final SapiAccountManager instance = new SapiAccountManager();
    private SharedPreferences prefs;
    private SapiAccount session;

    public static SapiAccountManager getInstance() {
        return instance;
    }

    /**
     * Reads back the session kept by an earlier run; called once from the Application
     */
    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sapi_session", Context.MODE_PRIVATE);
        String name = prefs.getString("uid", null);
        String type = prefs.getString("social_type", null);
        session = name == null ? null
                : account(name, prefs.getString("app", null), type == null ? null : SocialType.valueOf(type));
    }

    /**
     * Signs the local account in at once (system property sapi.user, default "reader"), keeps it and
     * sends the account broadcast the sign-in screen listens for
     */
    void login(Context context, SocialType type) {
        session = account(System.getProperty("sapi.user", "reader"), context.getPackageName(), type);
        if (prefs != null) {
            prefs.edit().putString("uid", session.uid).putString("app", session.app)
                    .putString("social_type", type == null ? null : type.name()).commit();
        }
        context.sendBroadcast(new Intent("com.baidu.intent.action.RECEIVED_ACCOUNT")
                .setPackage(context.getPackageName()));
    }

    /**
     * Signs out and forgets the kept session
     */
    public void logout() {
        session = null;
        if (prefs != null) {
            prefs.edit().clear().commit();
        }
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

    private static SapiAccount account(String name, String app, SocialType type) {
        SapiAccount account = new SapiAccount();
        account.uid = name;
        account.username = name;
        account.displayname = name;
        account.bduss = token(name);
        account.app = app;
        account.socialType = type;
        return account;
    }

    /**
     * The bduss depends on the account name only, so every device of one user is one user to the server
     */
    private static String token(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(("bduss:" + name).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
