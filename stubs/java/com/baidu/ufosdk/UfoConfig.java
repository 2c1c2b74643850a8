/*
 * Stand-in for the feedback SDK's UfoConfig (com.baidu.ufosdk), which no registry serves: the
 * settings the feedback screen reads.
 */
package com.baidu.ufosdk;

import android.content.Context;

public class UfoConfig {
    public static int feedbackChannel;
    public static int backgroundColor = 0xfff5f5f5;
    public static int titleTextColor = 0xff333333;
    public static int feedbackTextColor = 0xff333333;
    public static Context currentContext;
}
