/*
 * Loads a template's default parameters from a JSON file and passes them to
 * RemoteConfigManager.setDefaultParams. A path containing "/" is read from the file system and
 * anything else as an asset name: "defaults.json" comes from assets, while "/data/defaults.json"
 * comes from disk.
 */
package cn.thinkingdata.remoteconfig.core;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoadLocalConfigTask implements Runnable {

    public final String path;

    public final RemoteConfigCore2 core;

    public final RemoteConfigManager config;

    public LoadLocalConfigTask(RemoteConfigCore2 core, String path, RemoteConfigManager config) {
        this.core = core;
        this.path = path;
        this.config = config;
    }

    @Override
    public void run() {
        try {
            if (path.contains("/")) {
                config.setDefaultParams(new JSONObject(readFile(path)));
            } else {
                config.setDefaultParams(new JSONObject(readAsset(core.context, path)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 读取文件系统中的文件内容
    // Read the content of a file on the file system
    private static String readFile(String filePath) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String line;
            // Lines are joined without newlines; JSON needs no whitespace between tokens.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    // 读取 assets 中的文件内容
    // Read the content of a file in the assets
    private static String readAsset(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        // try-with-resources closes both the asset stream and the reader, even when opening or
        // reading fails.
        try (InputStream stream = context.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
