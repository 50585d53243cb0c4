package cn.thinkingdata.remoteconfig.core;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支持链式取值的配置数据对象。
 *
 * <p>通过 TDRemoteConfig.getData() 获取本类实例，
 * 使用 {@link #get(String)} / {@link #get(int)} 方法链式取出具体配置项，
 * 最后通过 {@link #stringValue()} / {@link #objectValue()} 等方法获取最终值。</p>
 *
 * <h3>使用示例</h3>
 * <pre>
 * // 获取字段
 * TDRemoteConfig.getData().get("some_key").stringValue();
 * TDRemoteConfig.getData().get("some_key", "default").stringValue();
 *
 * // 获取嵌套字段
 * TDRemoteConfig.getData().get("config").get("key").stringValue();
 *
 * // 过滤 JSON 数组
 * TDRemoteConfig.getData().get("array 1").arrayWithFilter(value -> {
 *      return value.get("id").longValue() == 1;
 *  });
 * // 获取数值
 * double num = TDRemoteConfig.getData().get("number").doubleValue();
 * long l = TDRemoteConfig.getData().get("number").longValue();
 * boolean b = TDRemoteConfig.getData().get("number").booleanValue();
 *
 * // 获取 JsonObject
 * JSONObject object = TDRemoteConfig.getData().get("key").objectValue();
 *
 * // 获取 JsonArray
 * JSONArray array = TDRemoteConfig.getData().get("object 1").arrayValue();
 * for (int i = 0; i < array.length(); i++) {
 * }
 * </pre>
 *
 */
public class TDObject {

    /**
     * Path of keys and indexes taken so far; getDefaultValue replays it against defaultValues.
     */
    private final List<Object> keyList = new ArrayList<>();
    private Object configValues;
    private JSONObject defaultValues;

    /**
     * Carries no default values, so get never falls back to defaults. arrayWithFilter wraps each
     * element this way.
     */
    public TDObject(Object configValues){
        this.configValues = configValues;
        this.defaultValues = null;
    }

    /**
     * A null pair leaves both fields null, and every getter then returns null ("" for
     * configValue).
     */
    public TDObject(Pair<JSONObject, JSONObject> pair) {
        if (pair != null) {
            this.configValues = pair.first;
            this.defaultValues = pair.second;
        }
    }

    /**
     * 获取配置项的字符串值。
     *
     * @return 字符串值；配置不存在时返回 null
     */
    public String stringValue() {
        if (configValues == null) return null;
        if (configValues instanceof String) {
            return (String) configValues;
        }
        // Non-strings give their toString form, e.g. a JSONObject yields its JSON text and 5
        // yields "5".
        return configValues.toString();
    }

    /**
     * 获取配置项的字符串值，不存在时返回空字符串。
     *
     * @return 字符串值或空字符串
     */
    public String configValue() {
        return configValues == null? "": configValues.toString();
    }

    /**
     * 获取配置项的 JSON 对象值。
     *
     * @return JSONObject 对象；若配置不是 JSON 对象或解析失败，返回 null
     */
    public JSONObject objectValue() {
        try {
            if (configValues instanceof JSONObject) {
                return (JSONObject) configValues;
            }
            if (configValues instanceof String) {
                return new JSONObject(configValues.toString());
            }
        } catch (Exception ignored) {
        }
        return null;
    }
    /**
     * 获取配置项的 JSON 数组值。
     *
     * @return JSONArray 对象；若配置不是 JSON 数组或解析失败，返回 null
     */
    public JSONArray arrayValue() {
        try {
            if (configValues instanceof JSONArray) {
                return (JSONArray) configValues;
            }
            if (configValues instanceof String) {
                return new JSONArray(configValues.toString());
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 获取配置项的布尔值。
     *
     * @return 布尔值；无法转换时返回 null
     */
    public Boolean booleanValue() {
        try {
            if (configValues instanceof Boolean) {
                return (Boolean) configValues;
            }
            if (configValues instanceof String) {
                // parseBoolean gives false for any text other than "true" (ignoring case), so
                // "yes" yields false, not null.
                return Boolean.parseBoolean(configValues.toString());
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * 获取配置项的长整型值。
     *
     * @return Long 值；转换失败时返回 null
     */
    public Long longValue() {
        try {
            // Only Integer, Long and integer strings convert; a Double such as 1.5, or the string
            // "1.5", yields null.
            if (configValues instanceof Integer) {
                return ((Integer) configValues).longValue();
            }
            if (configValues instanceof Long) {
                return (Long) configValues;
            }
            if (configValues instanceof String) {
                return Long.valueOf(configValues.toString());
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 获取配置项的浮点值。
     *
     * @return Double 值；转换失败时返回 null
     */
    public Double doubleValue() {
        // Integer, Long, Double and numeric strings convert; any other type yields null.
        try {
            if (configValues instanceof Integer) {
                return ((Integer) configValues).doubleValue();
            }
            if (configValues instanceof Long) {
                return ((Long) configValues).doubleValue();
            }
            if (configValues instanceof Double) {
                return (Double) configValues;
            }
            if (configValues instanceof String) {
                return Double.valueOf(configValues.toString());
            }
        } catch (Exception ignored) {

        }
        return null;
    }


    // ==================== 链式取值 ====================

    /**
     * 按 key 取值，返回当前 TDObject 以便链式调用。
     *
     * <p>若当前持有 JSON Object，会从中按 key 取出子值；
     * 未取到时依次尝试默认配置值与传入的默认值。当前值为 null 时不做处理。</p>
     *
     * @param key 要取出的配置项 key
     * @return 当前 TDObject
     */
    public TDObject get(String key) {
        return get(key, null);
    }
    /**
     * Mutates this object and returns it, so one TDObject walks a single path and cannot be reused
     * for another key. Defaults fill in only for the first two levels. For
     * get("a").get("b").get("c"), a missing a or a.b is taken from defaults, but a missing a.b.c
     * only from defaultValue. After one fallback defaultValues is cleared, so later steps walk
     * inside the default subtree.
     */
    public TDObject get(String key, Object defaultValue) {
        if (this.configValues != null) {
            keyList.add(key);
            if (configValues instanceof JSONObject) {
                this.configValues = ((JSONObject) this.configValues).opt(key);
            }
            if (this.configValues == null && keyList.size() <= 2) {
                this.configValues = getDefaultValue();
                this.defaultValues = null;
            }
            if (this.configValues == null) {
                this.configValues = defaultValue;
            }
        }
        return this;
    }

    /**
     * 按索引取值，返回当前 TDObject 以便链式调用。
     *
     * <p>若当前持有 JSON Array，会从中按索引取出子值；
     * 未取到时依次尝试默认配置值与传入的默认值。当前值为 null 时不做处理。</p>
     *
     * @param index 要取出的配置项索引
     * @return 当前 TDObject
     */
    public TDObject get(int index) {
        return get(index, null);
    }
    public TDObject get(int index, Object defaultValue) {
        if (this.configValues != null) {
            // Every index is recorded in keyList, just as keys are.
            keyList.add(index);
            if (configValues instanceof JSONArray) {
                this.configValues = ((JSONArray) this.configValues).opt(index);
            }
            if (this.configValues == null && keyList.size() <= 2) {
                this.configValues = getDefaultValue();
                this.defaultValues = null;
            }
            if (this.configValues == null) {
                this.configValues = defaultValue;
            }
        }
        return this;
    }

    /**
     * 数组元素过滤条件。
     */
    public interface IFilter {
        /**
         * 判断当前元素是否满足过滤条件。
         *
         * @param value 当前遍历到的 JSON 元素包装为 TDObject
         * @return true 表示保留该元素，false 表示过滤掉
         */
        boolean filter(TDObject value);
    }

    /**
     * 根据用户定义的过滤条件，保留满足条件的 JSON 数组元素。
     * <ul>
     *   <li>若当前配置值不是 JSON Array，配置值被置为 null。</li>
     *   <li>配置值或 filter 为 null 时不做处理。</li>
     * </ul>
     *
     * @param filter 过滤器
     * @return 当前 TDObject
     */
    public TDObject arrayWithFilter(IFilter filter) {
        // Each element is wrapped without defaults and the filter sees the raw value; kept
        // elements stay in their original order.
        if (this.configValues == null || filter == null) return this;
        if (this.configValues instanceof JSONArray) {
            JSONArray result = new JSONArray();
            JSONArray array = (JSONArray) this.configValues;
            for (int i = 0; i < array.length(); i++) {
                Object object = array.opt(i);
                if (!filter.filter(new TDObject(object))) continue;
                result.put(object);
            }
            this.configValues = result;
            return this;
        }
        this.configValues = null;
        return this;
    }

    /**
     * Replays keyList from the root of defaultValues. A missing entry, or a key whose type does
     * not match the current node, ends the walk with null.
     */
    private Object getDefaultValue() {
        if (this.defaultValues == null) return null;
        Object curJson = this.defaultValues;
        for (int i = 0; i < keyList.size(); ++i) {
            Object jsonKey = keyList.get(i);
            if (jsonKey instanceof String) {
                String key = (String) jsonKey;
                if (curJson instanceof JSONObject) {
                    curJson = ((JSONObject) curJson).opt(key);
                } else {
                    curJson = null;
                }
            } else if (jsonKey instanceof Integer) {
                int index = (int) jsonKey;
                if (curJson instanceof JSONArray) {
                    curJson = ((JSONArray) curJson).opt(index);
                } else {
                    curJson = null;
                }
            }
            if (curJson == null) {
                break;
            }
        }
        return curJson;
    }

}
