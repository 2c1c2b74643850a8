/*
 * Copies plain text to the system clipboard, replacing what it held, through the older text
 * ClipboardManager type.
 */
package com.baidu.rp.lib.util;

import android.content.Context;
import android.text.ClipboardManager;

public final class ClipboardUtils {
    private ClipboardUtils() {
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }
}
