/*
 * Close helper that accepts null and any Closeable. It swallows failures while closing, so callers
 * can use it in finally blocks.
 */
package com.baidu.rp.lib.util;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    private IoUtils() {
    }

    /**
     * 安静关闭，可以传 null
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // 忽略
            }
        }
    }
}
