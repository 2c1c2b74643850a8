/*
 * Holds one int constant for the esdk webview layout, a compile-time value that is copied into
 * callers.
 */
package com.baidu.rp.lib;

public final class EsdkWebviewLayoutIds {
    public static final int esdk__webview = 2130903121;
}
