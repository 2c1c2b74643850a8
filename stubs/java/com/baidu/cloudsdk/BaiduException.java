/*
 * Stand-in for the cloud SDK's BaiduException (com.baidu.cloudsdk), which no registry serves.
 */
package com.baidu.cloudsdk;

public class BaiduException extends Exception {
    private final int errorCode;

    public BaiduException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
