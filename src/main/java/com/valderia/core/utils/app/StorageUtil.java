package com.valderia.core.utils.app;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Sizes of the internal (data) and external (shared) storage, in bytes. An external volume that
 * is not mounted counts as 0.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static long getInnerSDcardTotalSize(Context context) {
        return total(Environment.getDataDirectory());
    }

    public static long getInnerSDcardAvailableSize(Context context) {
        return available(Environment.getDataDirectory());
    }

    public static long getExtSDcardTotalSize(Context context) {
        return isExternalMounted() ? total(Environment.getExternalStorageDirectory()) : 0;
    }

    public static long getExtSDcardAvailableSize(Context context) {
        return isExternalMounted() ? available(Environment.getExternalStorageDirectory()) : 0;
    }

    private static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long total(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    private static long available(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
