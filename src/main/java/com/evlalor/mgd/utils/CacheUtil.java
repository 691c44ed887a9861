/*
 * Measures and empties the app's internal cache directory, plus its external cache directory when
 * external storage is mounted. Both operations walk the tree recursively. getFolderSize adds up
 * file lengths and passes the total to getFormatSize. deleteContents hands each top-level entry to
 * FileAccessor.deleteFolder, so the cache directories themselves remain.
 */
package com.evlalor.mgd.utils;

import android.content.Context;
import android.os.Environment;

import com.evlalor.mgd.config.FileAccessor;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部缓存与外部缓存目录）的大小与清理
 */
public class CacheUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getFolderSize and deleteContents both treat a null directory as empty, so a missing
            // external cache dir adds nothing.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    //只删目录里的内容，目录本身保留
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileAccessor.deleteFolder(child);
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory or an I/O error; that case counts as
        // zero bytes instead of failing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    //如 512.0K、12.3M、1.2G
    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        // Anything under 1024 bytes reports 0.0M. For example, 524288 bytes gives 512.0K, 12897484
        // gives 12.3M and 1288490188 gives 1.2G. Locale.US keeps the decimal point a dot.
        if (kb < 1) {
            return "0.0M";
        }
        double mb = kb / 1024.0;
        if (mb < 1) {
            return String.format(Locale.US, "%.1fK", kb);
        }
        double gb = mb / 1024.0;
        if (gb < 1) {
            return String.format(Locale.US, "%.1fM", mb);
        }
        return String.format(Locale.US, "%.1fG", gb);
    }
}
