/*
 * Stand-in for the sign-in SDK's SocialType (com.baidu.sapi2.utils.enums), which no registry serves:
 * the social accounts the app offers to sign in with.
 */
package com.baidu.sapi2.utils.enums;

public enum SocialType {
    SINA_WEIBO, RENREN, QQ;

    /**
     * The type for a social-login message code (its ordinal); null for an unknown code
     */
    public static SocialType getSocialType(int code) {
        return code >= 0 && code < values().length ? values()[code] : null;
    }
}
