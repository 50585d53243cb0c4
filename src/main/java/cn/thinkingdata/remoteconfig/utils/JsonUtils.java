package cn.thinkingdata.remoteconfig.utils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Config JSON helpers. A config comes with a "type" object naming each key's type (string, number,
 * boolean, json, array); processTypes turns the values into those types.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Copies every key of from into to (a shallow copy); keys of to not in from stay.
     */
    public static void copyConfig(JSONObject from, JSONObject to) throws JSONException {
        if (from == null || to == null) {
            return;
        }
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String key = it.next();
            to.put(key, from.opt(key));
        }
    }

    public static void merge(JSONObject from, JSONObject to) throws JSONException {
        copyConfig(from, to);
    }

    /**
     * Converts config's values in place to the types named in types. A value that does not convert
     * is left as it is; keys without a type are untouched.
     */
    public static void processTypes(JSONObject config, JSONObject types) {
        if (config == null || types == null) {
            return;
        }
        for (Iterator<String> it = types.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = config.opt(key);
            if (value == null) {
                continue;
            }
            try {
                Object converted = convert(value, types.optString(key));
                if (converted != null) {
                    config.put(key, converted);
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static Object convert(Object value, String type) throws JSONException {
        switch (type == null ? "" : type.toLowerCase()) {
            case "string":
                return value instanceof String ? value : value.toString();
            case "number":
                if (value instanceof Number) {
                    return value;
                }
                double number = Double.parseDouble(value.toString());
                return number == Math.rint(number) && Math.abs(number) < 9.0E15 ? (Object) (long) number : (Object) number;
            case "boolean":
                return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
            case "json":
            case "object":
                return value instanceof JSONObject ? value : new JSONObject(value.toString());
            case "array":
                return value instanceof JSONArray ? value : new JSONArray(value.toString());
            default:
                return null;
        }
    }

    /**
     * The stored form of a config: {"config": the values, "type": each key's type}, which
     * RemoteConfigManager.loadCachedConfig reads back.
     */
    public static JSONObject buildStorageJson(JSONObject config) throws JSONException {
        JSONObject values = new JSONObject();
        JSONObject types = new JSONObject();
        if (config != null) {
            for (Iterator<String> it = config.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = config.opt(key);
                values.put(key, value);
                types.put(key, typeOf(value));
            }
        }
        JSONObject result = new JSONObject();
        result.put("config", values);
        result.put("type", types);
        return result;
    }

    private static String typeOf(Object value) {
        if (value instanceof JSONObject) return "json";
        if (value instanceof JSONArray) return "array";
        if (value instanceof Boolean) return "boolean";
        if (value instanceof Number) return "number";
        return "string";
    }
}
