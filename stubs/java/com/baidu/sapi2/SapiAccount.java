/*
 * Stand-in for the sign-in SDK's SapiAccount (com.baidu.sapi2), which no registry serves:
 * the signed-in account, with the fields the app reads.
 */
package com.baidu.sapi2;

import com.baidu.sapi2.utils.enums.SocialType;

public class SapiAccount {
    public String uid;
    public String bduss;
    public String displayname;
    public String username;
    public String app;
    public String extra;
    SocialType socialType;

    /**
     * The way the account signed in; null for a plain account
     */
    public SocialType getSocialType() {
        return socialType;
    }

    /**
     * A local account has no portrait, so the app keeps its default avatar
     */
    public String getSocialPortrait() {
        return null;
    }

    /**
     * What a new sign-in needs; the local account needs nothing
     */
    public static class ReloginCredentials {
    }
}
