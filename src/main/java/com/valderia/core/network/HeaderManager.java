/*
 * Keeps one process-wide map of request headers describing the app and device; init fills it, and
 * putHeader and removeHeader edit it. getHeaderSign builds a signed copy for a request body. It
 * takes a fixed subset of the headers plus the body and joins them in sorted key order, then adds
 * a closing secret pair. The MD5 of that string goes into the copy as "sign", and the shared map
 * is left unchanged.
 */
package com.valderia.core.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valderia.core.utils.app.PackageUtil;
import com.valderia.core.utils.encrypt.MD5Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对url请求头的进行管理，包括加入session-token
 */
public class HeaderManager {

    /**
     * Public and also returned as-is by getHeadersMap, so any caller can change the shared
     * headers; ConcurrentHashMap rejects null keys and values, so a null channel passed to init
     * throws NullPointerException.
     */
    public Map<String, String> headers = new ConcurrentHashMap<>();

    public static final String HEADER_KEY_SESSION_TOKEN="session-token";

    private HeaderManager() {
    }

    /**
     * The singleton is created when this holder class is first loaded; the field is public and not
     * final, so code outside can replace it.
     */
    public static class Instance {
        public static HeaderManager instance = new HeaderManager();

        private Instance() {
        }
    }

    public static HeaderManager getInstance() {
        return Instance.instance;
    }

    /**
     * A null context returns with the map unchanged; calling again overwrites the same keys.
     */
    public void init(Context context, String channel) {
        if (context == null) {
            return;
        }
        headers.put("game-id", channel);
        headers.put("package-name", context.getPackageName());
        headers.put("pn", context.getPackageName());
        headers.put("system", "android");
        headers.put("os", "android");
        headers.put("package_version", String.valueOf(PackageUtil.getAppVersionCode(context)));
        headers.put("brand", Build.MANUFACTURER);
        headers.put("model", Build.MODEL);
        headers.put("system_vn", Build.VERSION.RELEASE);
    }

    /**
     * TreeMap sorts keys by code unit, so "_body" comes first and is followed by device-id,
     * game-id, package-name, session-token (when present) and system. init never sets "device-id",
     * so unless putHeader supplied it, the string contains "device-id=null".
     */
    public Map<String,String> getHeaderSign(String body) {
        Map<String, Object> headersSign = new TreeMap<>();
        headersSign.put("game-id", headers.get("game-id"));
        headersSign.put("package-name", headers.get("package-name"));
        headersSign.put("device-id", headers.get("device-id"));
        headersSign.put("system", headers.get("system"));

        headersSign.put("_body", body);

        // The session token is signed only when it is non-empty; otherwise it is left out of the
        // string.
        if (!TextUtils.isEmpty(headers.get("session-token"))){
            headersSign.put("session-token", headers.get("session-token"));
        }

        Set<String> keys = headersSign.keySet();

        StringBuilder element = new StringBuilder();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = headersSign.get(key);
            // Every pair ends with "&", so the secret pair appended next follows directly, e.g.
            // "_body=x&...&system=android&secret=...".
            element.append(key).append("=").append(value).append("&");
        }
        element.append("secret").append("=").append("YOUR_SIGN_SECRET");
        // Signs a copy so that "sign" never lands in the shared map and cannot go stale for the
        // next body.
        Map<String, String> newHeaders=new HashMap<>(headers);
        newHeaders.put("sign", MD5Util.getMD5String(element.toString()));
        return newHeaders;
    }

    public Map<String, String> getHeadersMap() {
        return headers;
    }

    /**
     * A null key or value throws NullPointerException from the ConcurrentHashMap.
     */
    public void putHeader(String key,String value){
        headers.put(key,value);
    }

    /**
     * Guarded because ConcurrentHashMap.remove(null) throws NullPointerException.
     */
    public void removeHeader(String key){
        if (key==null){
            return;
        }
        headers.remove(key);
    }
}
