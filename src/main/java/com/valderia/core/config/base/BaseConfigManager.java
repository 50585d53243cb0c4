/*
 * Loads a JSON settings asset once per instance and serves typed lookups from it. Subclasses only
 * name the file through getConfigFileName. Every getter goes through getPropertyContent, which
 * parses the asset on first use and keeps the result in jsonConfig. The getters swallow errors and
 * return null, an empty string or the caller's default instead.
 */
package com.valderia.core.config.base;

import android.content.Context;

import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.text.StringUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseConfigManager {
    /**
     * Null until the first load and never reset by this class afterwards, so a failed load stays
     * an empty object for the life of the instance.
     */
    public JSONObject jsonConfig = null;

    public boolean getBooleanConfig(String key, boolean key_default, Context context) {
        try {
            JSONObject propObj = getPropertyContent(context);
            if (propObj == null) {
                return key_default;
            }
            // optBoolean also accepts the strings "true" and "false"; any other value gives
            // key_default.
            return propObj.optBoolean(key.toString(), key_default);
        } catch (Exception ex) {
        }
        return key_default;
    }

    public JSONArray getJSONArrayConfig(String key, Context context) {
        try {
            JSONObject propObj = getPropertyContent(context);
            if (propObj == null) {
                return null;
            }
            return propObj.getJSONArray(key.toString());
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * jsonConfig is checked outside the lock and again inside it, so only one thread reads the
     * asset. The lock is the class object, which all subclasses share.
     */
    public JSONObject getPropertyContent(Context context) {
        if (this.jsonConfig != null) {
            return this.jsonConfig;
        }
        synchronized (BaseConfigManager.class) {
            if (this.jsonConfig != null) {
                return this.jsonConfig;
            }
            LogUtil.i(BaseConfigManager.class.getName() + "---getPropertyContent");
            InputStream propertyIS = null;
            StringBuilder strBuilder = new StringBuilder();
            try {
                propertyIS = context.getAssets().open(getConfigFileName());
            } catch (Throwable e) {

            }
            try {
                // fall back to the first asset whose name starts with the config file name
                if (propertyIS == null) {
                    String[] files = context.getAssets().list("");
                    String configResourse = null;
                    for (String f : files) {
                        if (f.startsWith(getConfigFileName())) {
                            configResourse = f;
                            break;
                        }
                    }
                    propertyIS = context.getAssets().open(configResourse);
                }
                // Lines are joined with no separator, so the lines {"game_id": and "12"} become
                // {"game_id":"12"}, and a line break inside a JSON string value is dropped.
                BufferedReader lineReader = new BufferedReader(new InputStreamReader(propertyIS));
                String itemLine;
                while ((itemLine = lineReader.readLine()) != null) {
                    strBuilder.append(itemLine);
                }

                String contentStr = strBuilder.toString();
                this.jsonConfig = new JSONObject(contentStr);
                LogUtil.i(BaseConfigManager.class.getName() + "---getPropertyContent finish:" + contentStr);
            } catch (Exception ex) {
                ex.printStackTrace();
                this.jsonConfig = new JSONObject();
            } finally {
                if (propertyIS != null) {
                    try {
                        propertyIS.close();
                    } catch (Exception e) {
                    }
                }
            }
            return this.jsonConfig;
        }
    }

    /**
     * A missing key yields an empty string from optString, not null.
     */
    public String getStringConfig(String key, Context context) {
        JSONObject propObj = getPropertyContent(context);
        if (propObj == null) {
            return null;
        }
        return propObj.optString(key.toString());
    }

    /**
     * A missing or non-array key throws inside the try and returns null rather than an empty list.
     */
    public List<String> getStringListConfig(String key, Context context) {
        try {
            JSONObject propObj = getPropertyContent(context);
            if (propObj == null) {
                return null;
            }
            JSONArray array = propObj.getJSONArray(key.toString());
            int count = array.length();
            List<String> result = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                result.add(array.getString(i));
            }
            return result;
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Blank values, including the empty string returned for a missing key, fall back to
     * value_default.
     */
    public String getStringConfig(String key, Context context, String value_default) {
        String value = getStringConfig(key, context);
        if (!StringUtil.isBlank(value)) {
            return value;
        }
        return value_default;
    }

    public abstract String getConfigFileName();
}
