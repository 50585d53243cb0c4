package com.norvanex.zhunzhun.utils;

import java.io.File;

/**
 * Small file helpers for local screenshots and uploads.
 */
public class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(String filePath) {
        return filePath != null && !filePath.isEmpty() && new File(filePath).exists();
    }

    /**
     * Deletes the file at filePath. True when it is gone afterwards (also when it never existed).
     */
    public static boolean deleteFile(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return false;
        }
        File file = new File(filePath);
        return !file.exists() || (file.isFile() && file.delete());
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean delFile(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return false;
        }
        return delete(new File(filePath));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
