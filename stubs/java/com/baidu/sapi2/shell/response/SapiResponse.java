/*
 * Stand-in for the sign-in SDK's SapiResponse (com.baidu.sapi2.shell.response), which no registry serves.
 */
package com.baidu.sapi2.shell.response;

public class SapiResponse {
    public int errorCode;
    public String errorMsg;
}
