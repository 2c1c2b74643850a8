/*
 * Resolves a per-package cache folder and reads or writes whole text files there. getCacheDir uses
 * external storage when it is mounted and the app data folder otherwise, and creates the folder if
 * it is missing. cacheExists and getCachePath append a server book id to that folder, so every
 * call may touch the file system. readFile and writeFile take full paths and only print
 * IOExceptions.
 */
package com.baidu.notes.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public final class AbstractCacheStore {

    /**
     * The returned path always ends with a slash, so callers append a file name directly; for
     * example, id "123" gives ".../abstract_cache/123".
     */
    private static String getCacheDir(Context context) {
        String result;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 外部存储可用，存放在: 《外部存储》/Android/data/《包名》/abstract_cache/
            result = Environment.getExternalStorageDirectory().getPath() +
                    "/Android/data/" +
                    context.getPackageName() +
                    "/abstract_cache/";
        } else {
            // 外部不可用，存放在 /data/data/《包名》/abstract_cache/
            result = Environment.getDataDirectory().getPath() +
                    "/data/" +
                    context.getPackageName() +
                    "/abstract_cache/";
        }

        File file = new File(result);
        if (!file.isDirectory()) {
            // 创建目录
            file.mkdirs();
        }

        return result;
    }

    public static boolean cacheExists(Context context, String serverBookId) {
        String path = getCacheDir(context) + serverBookId;
        return new File(path).exists();
    }

    public static String getCachePath(Context context, String serverBookId) {
        return getCacheDir(context) + serverBookId;
    }

    /**
     * Each line is re-terminated with "\n", so a trailing newline is always added and "\r\n"
     * endings become "\n". If reading fails, the text read so far is returned, which is empty when
     * the file cannot be opened.
     */
    public static String readFile(String path) {
        String result = "";
        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader(path));
            String flag = "";
            while ((flag = br.readLine()) != null) {
                result = result + flag + "\n";
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Both branches write the same way: FileOutputStream truncates an existing file, so the
     * content fully replaces it, using the platform default charset.
     */
    public static void writeFile(String content, String path) {
        File file;
        file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(content.getBytes());
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(content.getBytes());
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
