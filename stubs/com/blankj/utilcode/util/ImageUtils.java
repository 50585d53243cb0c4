/**
 * Stand-in for UtilCode's ImageUtils (com.blankj:utilcodex): save2Album writes the bitmap into the
 * public DCIM folder's app subfolder (or the app's own pictures folder if that is not writable) and
 * returns the file, or null when it fails.
 */
package com.blankj.utilcode.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {
    private ImageUtils() {}

    public static File save2Album(Bitmap src, Bitmap.CompressFormat format) {
        return save2Album(src, "", format);
    }

    public static File save2Album(Bitmap src, String dirName, Bitmap.CompressFormat format) {
        if (src == null || src.isRecycled()) return null;
        String ext = format == Bitmap.CompressFormat.JPEG ? "JPG" : format.name();
        String name = System.currentTimeMillis() + "_" + 100 + "." + ext;
        String sub = dirName == null || dirName.isEmpty() ? Utils.getApp().getPackageName() : dirName;
        File dir = new File(PathUtils.getExternalDcimPath(), sub);
        if (!dir.exists() && !dir.mkdirs()) {
            dir = new File(Utils.getApp().getFilesDir(), "Pictures");
            if (!dir.exists() && !dir.mkdirs()) return null;
        }
        File dest = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(dest)) {
            if (!src.compress(format, 100, out)) return null;
        } catch (IOException e) {
            return null;
        }
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest));
        Utils.getApp().sendBroadcast(scan);
        return dest;
    }
}
