/*
 * Stand-in for the sign-in SDK's GetPortraitResponse (com.baidu.sapi2.shell.response), which no
 * registry serves.
 */
package com.baidu.sapi2.shell.response;

public class GetPortraitResponse extends SapiResponse {
    public String portrait;
}
