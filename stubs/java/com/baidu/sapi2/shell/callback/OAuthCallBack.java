/*
 * Stand-in for the sign-in SDK's OAuthCallBack (com.baidu.sapi2.shell.callback), which no registry
 * serves. Its response handlers only pass it on.
 */
package com.baidu.sapi2.shell.callback;

public interface OAuthCallBack {
}
