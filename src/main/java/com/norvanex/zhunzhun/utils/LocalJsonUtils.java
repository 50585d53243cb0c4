/*
 * Loads a whole asset into memory in 8 KB chunks and decodes it once at the end, so a multi-byte
 * UTF-8 character split across two chunks stays intact; callers cannot tell an empty file from a
 * failure, since both give "".
 */
package com.norvanex.zhunzhun.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads JSON files bundled in the app's assets.
 */
public class LocalJsonUtils {

    private LocalJsonUtils() {
    }

    /**
     * The UTF-8 text of assets/fileName, or "" when the file is missing or unreadable.
     */
    public static String getJson(Context context, String fileName) {
        if (context == null || fileName == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            // Closing in finally releases the asset stream on both the success and the IOException
            // path, and a failed close is ignored so it can't replace the text already read.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
