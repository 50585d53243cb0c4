/** Stand-in for UtilCode's FileUtils (com.blankj:utilcodex). */
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {}

    private static File file(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(file(filePath));
    }

    public static String getFileName(File file) {
        return file == null ? "" : getFileName(file.getAbsolutePath());
    }

    public static String getFileName(String filePath) {
        if (filePath == null || filePath.isEmpty()) return "";
        int sep = filePath.lastIndexOf(File.separatorChar);
        return sep == -1 ? filePath : filePath.substring(sep + 1);
    }

    public static String getFileNameNoExtension(String filePath) {
        String name = getFileName(filePath);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }

    public static String getFileExtension(File file) {
        return file == null ? "" : getFileExtension(file.getPath());
    }

    public static String getFileExtension(String filePath) {
        if (filePath == null || filePath.isEmpty()) return "";
        int dot = filePath.lastIndexOf('.');
        int sep = filePath.lastIndexOf(File.separatorChar);
        if (dot == -1 || sep >= dot) return "";
        return filePath.substring(dot + 1);
    }

    /** Copies a file (or a directory tree) to the destination; false when the source is missing or the copy fails. */
    public static boolean copy(String srcPath, String destPath) {
        return copy(file(srcPath), file(destPath));
    }

    public static boolean copy(File src, File dest) {
        if (src == null || dest == null || !src.exists()) return false;
        if (src.equals(dest)) return false;
        if (src.isDirectory()) {
            if (!dest.exists() && !dest.mkdirs()) return false;
            File[] children = src.listFiles();
            if (children != null) {
                for (File c : children) {
                    if (!copy(c, new File(dest, c.getName()))) return false;
                }
            }
            return true;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
