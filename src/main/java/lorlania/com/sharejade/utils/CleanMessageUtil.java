/*
 * Measures and empties the app's internal cache dir, and also its external cache dir when external
 * storage is mounted. getTotalCacheSize sums both trees with getFolderSize and formats the total
 * with getFormatSize. clearAllCache walks the same dirs with deleteContents.
 */
package lorlania.com.sharejade.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache dirs (internal, and external when mounted).
 */
public class CleanMessageUtil {

    /**
     * The cache size as text, e.g. "0.0Byte", "12.5KB", "1.2MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Deletes everything inside the cache dirs; the dirs themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // A null dir, a plain file or a dir that cannot be listed gives null here, which ends the
        // recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are removed first because File.delete fails on a directory that still holds
            // entries; a failed delete is ignored and the loop goes on.
            deleteContents(file);
            file.delete();
        }
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // A directory adds the sizes of its contents and a file adds its length; a dir
                // that cannot be listed adds 0.
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        // Each unit is tried in turn: 1536 bytes gives kb 1.5 and prints "1.5KB", and 2621440
        // bytes gives mb 2.5 and prints "2.5MB".
        double kb = size / 1024;
        if (kb < 1) {
            return size + "Byte";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", gb);
    }
}
