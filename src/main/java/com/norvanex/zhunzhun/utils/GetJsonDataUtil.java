/*
 * Reads a text file from the app's assets and returns its whole content as one string.
 */
package com.norvanex.zhunzhun.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined with no separator, so a line break inside a string value is
                // lost. For example, the lines "a" and "b" become "ab".
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // After an error, the text read so far is returned; if the file could not be opened,
            // the result is "".
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
