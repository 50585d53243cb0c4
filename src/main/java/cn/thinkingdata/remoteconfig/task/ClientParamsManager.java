package cn.thinkingdata.remoteconfig.task;

import android.content.SharedPreferences;

import cn.thinkingdata.remoteconfig.utils.ConfigPreferences;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client params: values the app sets on the device, sent with every fetch and read by strategy
 * rules. They are kept in the remote config preferences under "td_client_params". Callers hold
 * lock while they read or change params.
 */
public final class ClientParamsManager {

    private static final String KEY = "td_client_params";
    private static final ClientParamsManager INSTANCE = new ClientParamsManager();

    public final Object lock = new Object();
    public JSONObject params = new JSONObject();
    private boolean loaded;

    private ClientParamsManager() {
    }

    public static ClientParamsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the stored params once the preferences exist (after the first init). Values set before
     * that are kept over the stored ones.
     */
    public void loadParams() {
        if (loaded) {
            return;
        }
        SharedPreferences prefs = ConfigPreferences.getInstance().sharedPreferences;
        if (prefs == null) {
            return;
        }
        JSONObject stored;
        try {
            stored = new JSONObject(prefs.getString(KEY, "{}"));
        } catch (JSONException e) {
            stored = new JSONObject();
        }
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                stored.put(key, params.opt(key));
            } catch (JSONException ignored) {
            }
        }
        params = stored;
        loaded = true;
    }

    public void saveParams() {
        ConfigPreferences.getInstance().putString(KEY, params.toString());
    }
}
