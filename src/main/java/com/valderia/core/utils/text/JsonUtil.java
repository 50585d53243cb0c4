/*
 * Reads typed values out of JSON text or org.json objects, falling back to a caller-supplied
 * default for null, empty or unparsable input, a missing key or an unconvertible value. Each
 * String overload parses its text into a JSONObject and delegates to the JSONObject overload of
 * the same name, so both share defaults and edge cases. It also flattens an object into a string
 * map and writes a map out as JSON text with every value quoted. It reads a text file after
 * skipping a leading UTF-8 byte order mark. Parse and lookup errors are printed or logged rather
 * than thrown.
 */
package com.valderia.core.utils.text;

import com.valderia.core.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    /**
     * The named member is read as a string and re-parsed as an object by parseKeyAndValueToMap; a
     * missing member gives null text and so a null map.
     */
    public static Map<String, String> getMap(JSONObject param, String name) {
        String json = getString(param, name, null);
        return parseKeyAndValueToMap(json);
    }

    /**
     * Unlike most String overloads here, empty text gives an empty map rather than a fallback;
     * null or unparsable text gives null.
     */
    public static Map<String, String> getMap(String param, String name) {
        if (param == null) {
            return null;
        }
        if (param.length() == 0) {
            return new HashMap<String, String>();
        }
        try {
            return getMap(new JSONObject(param), name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean getBoolean(JSONObject param, String name, Boolean defaultValue) {
        // defaultValue must not be null: it is unboxed here, before the try block.
        boolean value = defaultValue;
        try {
            // A null param makes has() throw NullPointerException, which the broad catch turns
            // into the default, as it does for a member that cannot be read as a boolean.
            if (param.has(name)) {
                value = param.getBoolean(name);
            }
        } catch (Exception e) {
            // Element 0 of a fresh Throwable's stack trace names this method and line, so the log
            // shows where the lookup failed.
            LogUtil.e(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
        }
        return value;
    }

    public static boolean getBoolean(String param, String name, Boolean defaultValue) {
        if (StringUtil.isEmpty(param)) {
            return defaultValue;
        }
        try {
            return getBoolean(new JSONObject(param), name, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static int getInt(JSONObject param, String name, int defaultValue) {
        int value = defaultValue;
        try {
            if (param.has(name)) {
                // org.json converts the member to int by truncating fractions, so a member 3.9
                // yields 3.
                value = param.getInt(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
        }
        return value;
    }

    /**
     * Null, empty and unparsable text all fall back to defaultValue; only a parsed object reaches
     * the lookup.
     */
    public static int getInt(String param, String name, int defaultValue) {
        if (StringUtil.isEmpty(param)) {
            return defaultValue;
        }
        try {
            return getInt(new JSONObject(param), name, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static JSONArray getJSONArray(JSONObject param, String name, JSONArray defaultValue) {
        // A null param, an empty name, a missing key and a member that is not an array all return
        // defaultValue.
        if (param == null || StringUtil.isEmpty(name)) {
            return defaultValue;
        }
        try {
            if (param.has(name)) {
                return param.getJSONArray(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static JSONArray getJSONArray(String param, String name, JSONArray defaultValue) {
        if (StringUtil.isEmpty(param)) {
            return defaultValue;
        }
        try {
            return getJSONArray(new JSONObject(param), name, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static long getLong(JSONObject param, String name, long defaultValue) {
        long value = defaultValue;
        try {
            // As in getInt, a null param is caught as an exception and yields the default.
            if (param.has(name)) {
                value = param.getLong(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
        }
        return value;
    }

    public static long getLong(String param, String name, long defaultValue) {
        if (StringUtil.isEmpty(param)) {
            return defaultValue;
        }
        try {
            return getLong(new JSONObject(param), name, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static JSONObject getObject(JSONObject param, String name) {
        // Every failure path returns null, so callers cannot tell a missing key from a member that
        // is not an object.
        if (param == null || StringUtil.isEmpty(name)) {
            return null;
        }
        try {
            if (param.has(name)) {
                return param.getJSONObject(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject getObject(String param, String name) {
        if (StringUtil.isEmpty(param)) {
            return null;
        }
        try {
            return getObject(new JSONObject(param), name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getString(JSONObject param, String name, String defaultValue) {
        if (param == null || StringUtil.isEmpty(name)) {
            return defaultValue;
        }
        try {
            // Checking has() first lets a missing key return defaultValue without going through
            // the exception path.
            if (param.has(name)) {
                return param.getString(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getString(String param, String name, String defaultValue) {
        if (StringUtil.isEmpty(param)) {
            return defaultValue;
        }
        try {
            return getString(new JSONObject(param), name, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static Map<String, String> parseKeyAndValueToMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Map<String, String> maps = new HashMap<String, String>();
        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            // Each value is fetched as a string with an empty-string default, and
            // MapUtils.putMapNotEmptyKey decides which pairs are stored; an empty object gives an
            // empty map.
            String value = getString(jsonObject, key, "");

            MapUtils.putMapNotEmptyKey(maps, key, value);
        }
        return maps;
    }

    public static Map<String, String> parseKeyAndValueToMap(String param) {
        // Null or empty text gives null here, whereas getMap(String, String) returns an empty map
        // for empty text.
        if (StringUtil.isEmpty(param)) {
            return null;
        }
        try {
            return parseKeyAndValueToMap(new JSONObject(param));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every key and value goes through String.valueOf and JSONObject.quote, so all values become
     * JSON strings. A map {n=1, ok=true} becomes {"n":"1","ok":"true"}, and a null value becomes
     * "null" in quotes. Entry order follows the map's iteration order, and a null or empty map
     * gives {}.
     */
    public static String parseMapToJsonString(Map<String, Object> map) {
        if (map == null) {
            return "{}";
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        boolean isFirst = true;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // isFirst puts a comma before every entry except the first, so no trailing comma is
            // written.
            if (!isFirst) {
                stringBuilder.append(",");
            }
            stringBuilder.append(JSONObject.quote(String.valueOf(entry.getKey())))
                    .append(":")
                    .append(JSONObject.quote(String.valueOf(entry.getValue())));

            isFirst = false;
        }

        stringBuilder.append("}");

        return stringBuilder.toString();
    }

    /**
     * defaultValue is unboxed on each fallback path, so a null default throws there instead of
     * being returned.
     */
    public static double getDouble(JSONObject param, String key, Double defaultValue) {
        if (param == null || StringUtil.isEmpty(key)) {
            return defaultValue;
        }

        try {
            if (param.has(key)) {
                return param.getDouble(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return defaultValue;

    }

    public static double getDouble(String param, String key, Double defaultValue) {
        if (StringUtil.isEmpty(param)) {
            return defaultValue;
        }
        try {
            return getDouble(new JSONObject(param), key, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String[] getStringArray(JSONObject param, String key, String[] defaultValue) {
        if (param == null || StringUtil.isEmpty(key)) {
            return defaultValue;
        }
        try {
            // No has() check is made here, so a missing key throws JSONException and returns
            // defaultValue, as does a member that is not an array.
            JSONArray jsonArray = param.getJSONArray(key);
            if (jsonArray != null) {
                String[] conditionArray = new String[jsonArray.length()];
                for (int index = 0; index < jsonArray.length(); index++) {
                    // Any element that cannot be read as a string aborts the loop, and the partial
                    // array is dropped for defaultValue.
                    conditionArray[index] = jsonArray.getString(index);
                }

                return conditionArray;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String[] getStringArray(String param, String key, String[] defaultValue) {
        if (StringUtil.isEmpty(param)) {
            return defaultValue;
        }
        try {
            return getStringArray(new JSONObject(param), key, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static int[] getIntArray(JSONObject param, String key, int[] defaultValue) {
        if (param == null || StringUtil.isEmpty(key)) {
            return defaultValue;
        }
        try {
            JSONArray jsonArray = param.getJSONArray(key);
            if (jsonArray != null) {
                int[] conditionArray = new int[jsonArray.length()];
                for (int index = 0; index < jsonArray.length(); index++) {
                    // Elements truncate like getInt above. One unconvertible element, as in [1,
                    // "x"], discards the partial result and returns defaultValue.
                    conditionArray[index] = jsonArray.getInt(index);
                }

                return conditionArray;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Returns the whole file decoded with charsetName, minus a leading UTF-8 byte order mark. It
     * returns null when the file is missing or a read or close fails.
     */
    public static String readContentFormTextFile(String filePath, String charsetName) {

        //输入流会自动获取文本字节编码开头，但是不同编码类型跳过的字节数不同，
        //目前支持utf8，设置要跳过的字节数为3。
        final int PROBE_BYTE_SIZE = 3;
        // ISO-8859-1 maps each byte to the char of the same value, so the BOM bytes 0xEF 0xBB 0xBF
        // decode to exactly this string and a string compare checks the raw bytes.
        final String BOM_UTF8_STRING = "\u00EF\u00BB\u00BF";


        FileInputStream fileInputStream = null;
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;

        BufferedReader bufferedReader = null;

        StringBuilder stringBuilder = null;

        try {
            fileInputStream = new FileInputStream(filePath);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            // inputStream aliases the buffered stream, so the reader starts wherever the mark and
            // reset below leave it.
            inputStream = bufferedInputStream;

            byte[] buffer = new byte[PROBE_BYTE_SIZE];
            // mark(3) lets reset() rewind when the first bytes are not a BOM. A file shorter than
            // three bytes leaves zeros in the buffer, fails the compare and is rewound too.
            bufferedInputStream.mark(PROBE_BYTE_SIZE);
            bufferedInputStream.read(buffer);
            String beginString = new String(buffer, "ISO-8859-1");
            if (!beginString.equals(BOM_UTF8_STRING)) {
                bufferedInputStream.reset();
            }

            // charsetName must name a supported charset: Charset.forName throws an unchecked
            // exception for others, which the IOException handlers below do not catch.
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName(charsetName)));

            stringBuilder = new StringBuilder();

            // Reads in 4096-char chunks; byteRead counts chars, not bytes, and only that many are
            // appended from each chunk.
            char[] inputBuffer = new char[4096];
            int byteRead;
            while ((byteRead = bufferedReader.read(inputBuffer)) != -1) {
                stringBuilder.append(new String(inputBuffer, 0, byteRead));
            }
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
            stringBuilder = null;
        } catch (IOException ie) {
            ie.printStackTrace();
            stringBuilder = null;
        } finally {
            try {

                // Closing the reader closes the streams it wraps. The file stream is also closed
                // directly for the case where an exception came before the reader was built.
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                // a failed close also yields no content
                stringBuilder = null;
            }
        }

        return stringBuilder != null ? stringBuilder.toString() : null;
    }
}
