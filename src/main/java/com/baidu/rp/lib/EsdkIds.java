/*
 * Holds two int constants for esdk view entries; as static finals, their values are compiled into
 * every caller.
 */
package com.baidu.rp.lib;

public final class EsdkIds {
    public static final int esdk__switch_service = 2131100246;
    public static final int esdk__webview = 2131100090;
}
