/*
 * Tracks whether the last su call succeeded. requestRoot runs su, feeds it a chmod for the given
 * path, and records the exit status in a static flag.
 */
package com.baidu.rp.lib.util;

import java.io.DataOutputStream;

/**
 * Root 权限：requestRoot 通过 su 给应用的代码路径授权，成功后 hasRoot 为 true
 */
public final class RootUtils {
    private static boolean rooted = false;

    private RootUtils() {
    }

    public static boolean hasRoot() {
        return rooted;
    }

    public static void requestRoot(String packageCodePath) {
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("chmod 777 " + packageCodePath + "\n");
            os.writeBytes("exit\n");
            os.flush();
            // Blocks until su exits. Exit status 0 sets the flag, and any other value clears it.
            rooted = process.waitFor() == 0;
        } catch (Exception e) {
            // Any failure, such as a missing su or an interrupted wait, clears the flag.
            rooted = false;
        } finally {
            IoUtils.close(os);
            if (process != null) {
                process.destroy();
            }
        }
    }
}
