/*
 * Holds one int constant for the esdk OAuth layout, a compile-time value that is copied into every
 * place it is used.
 */
package com.baidu.rp.lib;

public final class EsdkOauthLayoutIds {
    public static final int esdk__oauth = 2131427328;
}
