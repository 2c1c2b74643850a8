/*
 * Stand-in for the sign-in SDK's log helper com.baidu.sapi2.utils.L, which no registry serves.
 */
package com.baidu.sapi2.utils;

import android.util.Log;

public class L {
    public static void e(Throwable throwable) {
        Log.e("sapi", "", throwable);
    }
}
