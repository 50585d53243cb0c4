package com.valderia.core.utils.text;

import java.util.Map;

/**
 * Map helpers.
 */
public final class MapUtils {

    private MapUtils() {
    }

    /**
     * Puts the entry only when the map exists and the key is neither null nor empty; an empty
     * value is kept.
     */
    public static <V> void putMapNotEmptyKey(Map<String, V> map, String key, V value) {
        if (map == null || StringUtil.isEmpty(key)) {
            return;
        }
        map.put(key, value);
    }
}
