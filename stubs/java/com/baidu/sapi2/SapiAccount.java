/*
 * Stand-in for the sign-in SDK's SapiAccount (com.baidu.sapi2), which no registry serves:
 * the signed-in account, with the fields the app reads.
 */
package com.baidu.sapi2;

public class SapiAccount {
    public String uid;
    public String bduss;
    public String displayname;
    public String username;
    public String app;
    public String extra;
}
