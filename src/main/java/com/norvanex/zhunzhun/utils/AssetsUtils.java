/*
 * Reads a text file from the app's assets line by line and returns its content as one string; on
 * an IOException the trace is printed and whatever was read so far, possibly nothing, is returned.
 */
package com.norvanex.zhunzhun.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetsUtils {
    public static String getFileContent(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager assets = context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assets.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    // readLine strips line breaks and none are added back, so the lines are joined
                    // end to end.
                    sb.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }
}
